/*
 * Carries a list of plain rule text strings in its data object.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class OrderRuleOut extends BaseOut {
	public class ReturnData {
		public ArrayList<String> infoList;
	}

	public ReturnData data;
}
