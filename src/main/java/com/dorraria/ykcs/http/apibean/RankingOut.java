/*
 * Returns a ranking list, a second list myList of the same row type, and the rules page address.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class RankingOut extends BaseOut{

	public class ReturnData{
		public ArrayList<RankingBean> infoList;
		public ArrayList<RankingBean> myList;
		public String activityUrl;//规则说明地址
	}
	
	public ReturnData data;
}
