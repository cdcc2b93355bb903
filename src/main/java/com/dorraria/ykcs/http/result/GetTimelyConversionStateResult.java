/*
 * Reports a conversation state as int ing plus a conversation_id string.
 */
package com.dorraria.ykcs.http.result;

public class GetTimelyConversionStateResult extends BaseResult {

    /**
     * STATE_CLOSE 0 and STATE_TALKING 1 share the int type of ing.
     */
    public static final int STATE_CLOSE = 0;
    public static final int STATE_TALKING = 1;

    public ReturnData data;

    public class ReturnData {
        public int ing;
        public String conversation_id;
    }

}
