/*
 * Result whose data is a single UserBean object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.UserBean;

public class ResetPasswordResult extends BaseResult {
    public UserBean data;
}
