/*
 * Wraps a list of PlanningBean entries, each with a title, picture, page link and sharing text and
 * address.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/**
 * 活动方案
 * @ClassName: PlanningOut 
 *
 */
public class PlanningOut  extends BaseOut{

	public class ReturnData{
		public ArrayList<PlanningBean> infoList;
	}
	public ReturnData data;
}
