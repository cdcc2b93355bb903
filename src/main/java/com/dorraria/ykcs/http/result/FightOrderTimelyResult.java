/*
 * Result whose data is a single TimelyBean object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.TimelyBean;

public class FightOrderTimelyResult extends BaseResult {
    public TimelyBean data;
}
