/*
 * Reply after the egg action, giving the award type, the running total as a string and a list of
 * strings.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class HitGoldEggOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public String awardtype;//  金币、有道币类型
		public String usertreasure;//	积分总数
		public ArrayList<String> virtualType;
	}
}
