/*
 * Result whose data is a single HelpTransBean object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.HelpTransBean;

public class HelpTransTaskDetailResult extends BaseResult {

    public HelpTransBean data;

}
