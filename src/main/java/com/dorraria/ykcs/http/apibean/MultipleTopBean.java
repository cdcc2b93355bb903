package com.dorraria.ykcs.http.apibean;

/**
 * An entry of MultipleListOut (no member of it is read yet).
 */
public class MultipleTopBean {
}
