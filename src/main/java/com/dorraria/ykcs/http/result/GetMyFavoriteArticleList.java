/*
 * Nested ReturnDada type wraps a single list of ArticleBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ArticleBean;

import java.util.ArrayList;

public class GetMyFavoriteArticleList extends BaseResult {
    public ReturnDada data;

    public class ReturnDada {
        public ArrayList<ArticleBean> list;
    }

}
