package com.dorraria.ykcs.http.apibean;

/**
 * Single industry item, carried as a NewsBean.
 */
public class IndustryItemOut extends BaseOut{
	public NewsBean data;
}
