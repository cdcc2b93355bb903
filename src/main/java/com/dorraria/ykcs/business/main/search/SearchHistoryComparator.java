package com.dorraria.ykcs.business.main.search;

import com.dorraria.ykcs.business.main.bean.SearchHistoryBean;

import java.util.Comparator;

//历史记录比较器 内容相同视为相等，否则按时间降序
public class SearchHistoryComparator implements Comparator<SearchHistoryBean> {
    public SearchHistoryComparator() {
    }

    @Override
    public int compare(SearchHistoryBean arg1, SearchHistoryBean arg2) {
        // Equal trimmed content counts as the same entry whatever the time. Otherwise the newer
        // time sorts first, and entries of the same time by their content.
        if (arg1.content.trim().equals(arg2.content.trim())) {
            return 0;
        }
        return arg2.time > arg1.time ? 1 : (arg2.time < arg1.time ? -1 : arg1.content.trim().compareTo(arg2.content.trim()));
    }
}
