package com.dorraria.ykcs.http.apibean;

/**
 * An entry of TranslateListOut (no member of it is read yet).
 */
public class TranslateBean {
}
