/*
 * Task list reply that carries two GoldTaskBean lists: the general infoList and expList.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class GoldTaskOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<GoldTaskBean> infoList;
		/**专属任务**/
		public ArrayList<GoldTaskBean> expList;
	}
}
