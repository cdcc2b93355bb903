/*
 * Reply listing GetTelMoneyBean options in data.list, alongside the usual status fields.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class GetTelMoneyOut  extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public ArrayList<GetTelMoneyBean> list;
	}
}
