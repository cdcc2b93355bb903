/*
 * Holds news types as a list of lists, so the types arrive already split into inner lists.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class NewsTypesListOut extends BaseOut {
	public class ReturnData {
		public ArrayList<ArrayList<NewsTypesBean>> list;

	}

	public ReturnData data;
}
