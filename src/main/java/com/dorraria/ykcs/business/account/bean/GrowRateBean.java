/*
 * Holds a growth summary whose levelList gives one GrowDetailBean per level.
 */
package com.dorraria.ykcs.business.account.bean;

import java.util.List;

public class GrowRateBean {

    /**
     * 总体成长率
     */
    public float rateOfProgress;

    /**
     * 成长等级
     */
    public int level;


    /**
     * 累计获得总积分
     */
    public int amount;

    /**
     * 等级列表
     */
    public List<GrowDetailBean> levelList;
}
