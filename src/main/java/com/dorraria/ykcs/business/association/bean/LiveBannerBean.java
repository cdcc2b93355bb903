/*
 * Wraps a list of BannerBean entries under the field name banner.
 */
package com.dorraria.ykcs.business.association.bean;

import com.dorraria.ykcs.business.main.bean.BannerBean;

import java.util.List;

public class LiveBannerBean {
    public List<BannerBean> banner;
}
