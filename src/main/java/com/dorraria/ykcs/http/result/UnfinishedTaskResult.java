/*
 * Holds at most one unfinished conversation and one unfinished microtask; either reference stays
 * null when unset.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.bean.TimelyBean;

public class UnfinishedTaskResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public TimelyBean unfinish_conversation;
        public HelpTransBean unfinish_microtask;
    }

}
