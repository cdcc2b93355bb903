/*
 * Bundles startup values: toast, advertisement and banner adverts, version info, article types,
 * and several url and rule strings.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.AdvertBean;
import com.dorraria.ykcs.http.bean.ArticleTypeBean;
import com.dorraria.ykcs.http.bean.VersionBean;

import java.util.ArrayList;

public class GetWelcomResult extends BaseResult {
    
    
    public ReturnData data;
    
    /*返回的data数据*/
    public class ReturnData {
        /**
         * toast, advertisement and each bannerList entry all use AdvertBean.
         */
        public AdvertBean toast;
        public VersionBean version;
        public AdvertBean advertisement;
        public String goldmallUrl;
        public ArrayList<AdvertBean> bannerList;
        public ArrayList<ArticleTypeBean> articleTypeList;
        /**
         * The remaining fields are plain strings; no format is checked here.
         */
        public String appImg;
        public String signUrl;
        public String translationRule;
        public String translationCourse;
        public String leaderboardRule;
        public String leaderboardUrl;
        public String allLeaderboardUrl;
    	public String termsOfService;
    }
}
