/*
 * Nested data object wraps one ArrayList of String values.
 */
package com.dorraria.ykcs.http.result;

import java.util.ArrayList;

public class StringArrayResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public ArrayList<String> list;
    }
}
