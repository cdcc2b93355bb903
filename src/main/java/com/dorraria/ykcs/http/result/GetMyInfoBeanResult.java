/*
 * Result whose data is a single MyInfoBean object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.MyInfoBean;

public class GetMyInfoBeanResult extends BaseResult{
	public MyInfoBean data;
}
