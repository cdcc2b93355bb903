/*
 * Reply listing document types as TypeBean entries in data.list.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class DocTypeOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public ArrayList<TypeBean> list;
	}
}
