package com.dorraria.ykcs.business.account.bean;

/**
 * Answer of getWorkExperience (me/translator/getWorkExperience). Nothing in the app reads it yet.
 */
public class NewWorkExperienceBean {
}
