package com.dorraria.ykcs.http.apibean;

/**
 * An entry of WordListOut (no member of it is read yet).
 */
public class WordBean {
}
