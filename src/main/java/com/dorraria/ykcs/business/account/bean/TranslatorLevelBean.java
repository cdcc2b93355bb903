/*
 * Holds one array of TranslatorAbleBean entries in its list field.
 */
package com.dorraria.ykcs.business.account.bean;

import com.dorraria.ykcs.common.bean.TranslatorAbleBean;

public class TranslatorLevelBean {
    public TranslatorAbleBean[] list;
}
