/*
 * Response payload holding a banner list and a video list. Each stays null when its key is absent
 * from the JSON.
 */
package com.dorraria.ykcs.http.response;

import com.dorraria.ykcs.model.BannerBean;
import com.dorraria.ykcs.model.VideoBean;

import java.util.ArrayList;

public class MainFragmentResponse {

    public ArrayList<BannerBean> banners;
    public ArrayList<VideoBean> videos;
}
