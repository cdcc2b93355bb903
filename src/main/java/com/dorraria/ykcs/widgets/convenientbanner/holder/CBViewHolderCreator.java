/*
 * Produces holder objects of the type parameter, one per createHolder call.
 */
package com.dorraria.ykcs.widgets.convenientbanner.holder;

/**
 * 创建Holder的接口
 */

public interface CBViewHolderCreator<Holder> {

	public Holder createHolder();
}
