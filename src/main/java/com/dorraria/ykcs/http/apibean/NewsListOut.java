package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/** 
* @description: 首页新闻内容
* 
*/

public class NewsListOut extends BaseOut {
	/**
	 * topList holds pinned items and infoList holds the regular feed; both use NewsBean.
	 */
	public class ReturnData {

		public ArrayList<NewsBean>  topList;
		public ArrayList<NewsBean>  infoList;
		/** V5's news list and its carousel. */
		public ArrayList<IndustryBean> list;
		public ArrayList<IndustryBean> list2;
	}

	public ReturnData data;
}
