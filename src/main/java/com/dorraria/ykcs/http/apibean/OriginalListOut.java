/*
 * Wraps a list of OriginalBean items; that class declares no fields, so each entry holds no data
 * of its own.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class OriginalListOut extends BaseOut{
	public class ReturnData{
		public ArrayList<OriginalBean> list;
	}
	
	public ReturnData data;
}
