package com.dorraria.ykcs.business.test.bean;

import java.util.List;

/**
 * Progress of the interpretation tests of one language (getTestProgress).
 */
public class TestProgressBean {
    public List<ProgressInfoListBean> progressInfoList;

    public static class ProgressInfoListBean {
        public String questionBussEnum; // LISTEN, LIFE, BUSSINESS
        public String progressStatus; // OPEN, ONCE_MORE, JUDGE, PASS, NO_PASS, NO_OPEN, ONGOING ...
        public String statusDesc;
        public String hasRecord; // "0" = no recording to listen to
    }
}
