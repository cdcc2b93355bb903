/*
 * Plain data holder for one growth entry: index, name and maximum growth rate.
 */
package com.dorraria.ykcs.business.account.bean;

public class GrowDetailBean {

    public int index;

    public String name;

    public float maxGrowRate;

}
