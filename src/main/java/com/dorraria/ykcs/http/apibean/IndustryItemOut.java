package com.dorraria.ykcs.http.apibean;

/**
 * Single industry item, carried as an IndustryBean.
 */
public class IndustryItemOut extends BaseOut{
	public IndustryBean data;
}
