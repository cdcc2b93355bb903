package com.dorraria.ykcs.business.account.bean;

/**
 * Answer of getServiceType (/me/translator/getCustomizeTags). Nothing in the app reads it yet.
 */
public class ServiceTypeBean {
}
