package com.brarilin.framework.core;

/**
 * <pre>
 *     Description: 定义事件Id
 * </pre>
 */
public interface RxEventId {

    /**
     * Values compared against RxEvent.id. They must differ from each other and from -1, which
     * RxEventDecoConsumer rejects.
     */
    int EventId_1 = 1;

    int EventId_2 = 2;

    int EventId_3=3;

    //登录成功
    int EventId_LoginSuc=4;

    //文章详情事件
    int EventId_ARTICLE_DETAIL=5;

    //搜索列表
    int EVENTID_SEARCH_LIST=6;

    int TO_CALL = 7;

    int Live_Refresh = 8;

}
