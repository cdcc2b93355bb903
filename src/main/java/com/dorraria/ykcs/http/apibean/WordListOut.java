/*
 * Wraps a list of WordBean entries under the nested data object, on top of BaseOut.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/** 
* @description: 词汇列表返回
* 
*/

public class WordListOut extends BaseOut{
	public class ReturnData {
		public ArrayList<WordBean> list;
	}

	public ReturnData data;
}
