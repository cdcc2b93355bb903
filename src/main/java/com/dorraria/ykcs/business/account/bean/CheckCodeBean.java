package com.dorraria.ykcs.business.account.bean;

/**
 * Answer of getCheckCode (SMS check code sent). The caller only needs the success; no field is read.
 */
public class CheckCodeBean {
}
