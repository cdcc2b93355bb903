/*
 * Pairs a type ID with its display text, both as strings.
 */
package com.dorraria.ykcs.http.apibean;

public class NewsTypesBean {
	// 类型ID
	public String cateId;
	// 类型名字
	public String desc;
}
