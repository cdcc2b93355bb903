/*
 * Wraps a list of TranslateBean entries under the nested data object.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/** 
* @description:稿件翻译友审列表
* 
*/

public class TranslateListOut extends BaseOut{
	public class ReturnData{
		public ArrayList<TranslateBean> list;
	}
	
	public ReturnData data;
}
