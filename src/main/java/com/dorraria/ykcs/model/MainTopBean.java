/*
 * Top-of-home payload holding the banner list and the label list.
 */
package com.dorraria.ykcs.model;

import java.util.ArrayList;

public class MainTopBean {

    public ArrayList<BannerBean> banner;
    public ArrayList<LabelBean> label;
}
