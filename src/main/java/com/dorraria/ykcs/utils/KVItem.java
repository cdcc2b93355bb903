/*
 * Pairs a key with a value; toString returns only the value, so text rendering of an item shows
 * just the value.
 */
package com.dorraria.ykcs.utils;

/**
 * 键值对，主要用于数据展示
 */
public class KVItem {

	public String key;
	public String value;

	@Override
	public String toString() {
		return value;
	}

	public void setItem(String k,String v) {
		this.key = k;
		this.value = v;
	}

}
