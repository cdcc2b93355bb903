/*
 * Holds article detail: pageview count, sentence paragraphs, per-language completion list,
 * translation rules and a collection flag.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.LanguageTransBean;
import com.dorraria.ykcs.http.bean.SentenceBean;
import com.dorraria.ykcs.http.bean.TransRuleBean;

import java.util.ArrayList;

public class GetArticleDetailResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public int pageview;
        public ArrayList<SentenceBean> paragraph_list;
        public ArrayList<LanguageTransBean> completionRate;
        public TransRuleBean translation_rules;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        public boolean collection;
    }
    
}
