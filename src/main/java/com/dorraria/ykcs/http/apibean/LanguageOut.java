/*
 * Language reply that may fill either of two lists: infoList of LanguageBean entries or list of
 * TypeBean entries.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class LanguageOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<LanguageBean> infoList;
		// the dictionary's languages (HTTPURL_LANGUAGE)
		public ArrayList<TypeBean> list;
	}
}
