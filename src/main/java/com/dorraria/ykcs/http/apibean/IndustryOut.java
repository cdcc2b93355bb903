/*
 * Reply listing industries as TypeBean entries in data.list, the same shape as DocTypeOut.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class IndustryOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<TypeBean> list;
	}
}
