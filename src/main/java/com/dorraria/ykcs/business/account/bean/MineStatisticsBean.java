package com.dorraria.ykcs.business.account.bean;

/**
 * Plain counters for the profile page, each defaulting to zero when not set.
 */
public class MineStatisticsBean {

    public int articleCount; //文章
    public int fansCount;//粉丝
    public int followCount;//关注
    public int collectCount;//收藏
}
