/*
 * data is a primitive boolean, so it defaults to false.
 */
package com.dorraria.ykcs.http.result;

public class SimpleBooleanResult extends BaseResult {
    public boolean data;
}
