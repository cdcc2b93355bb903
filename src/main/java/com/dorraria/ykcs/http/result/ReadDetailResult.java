/*
 * Result whose data is a single ReadBean object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ReadBean;

public class ReadDetailResult extends BaseResult {
    public ReadBean data;
}
