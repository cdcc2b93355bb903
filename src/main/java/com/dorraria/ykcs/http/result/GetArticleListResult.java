/*
 * Wraps an article list together with a dateTime string inside a nested data object.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ArticleBean;

import java.util.ArrayList;

public class GetArticleListResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public String dateTime;
        public ArrayList<ArticleBean> articleList;
    }
    
}
