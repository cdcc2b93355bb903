/*
 * Holds the banner and activity lists, both public and null until assigned.
 */
package com.dorraria.ykcs.business.main.bean;

import java.util.List;

public class IndexHeadBean {
    public List<BannerBean> banner;
    public List<ActivityBean> activity;

}
