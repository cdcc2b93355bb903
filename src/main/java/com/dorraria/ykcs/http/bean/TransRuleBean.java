/*
 * A gold rule string with its per-language TransLanRuleBean list, the same pair ArticleBean
 * carries.
 */
package com.dorraria.ykcs.http.bean;

import java.util.ArrayList;

public class TransRuleBean {
    public String gold_rule;
    public ArrayList<TransLanRuleBean> language_list;
}
