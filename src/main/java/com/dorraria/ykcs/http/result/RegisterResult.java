/*
 * Nested data object carries only an id string.
 */
package com.dorraria.ykcs.http.result;

public class RegisterResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String id;
    }
}
