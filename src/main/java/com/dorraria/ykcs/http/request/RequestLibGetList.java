/*
 * Paged library query filtered by name, type, language and the hotNew flag.
 */
package com.dorraria.ykcs.http.request;

public class RequestLibGetList extends RequestBase {
    public String name;
    public int pageNum;
    public int pageSize;
    public String type;//类型，0字幕，1视频
    public String language;
    public int hotNew;//热门，1榜单

    /**
     * Argument order differs from field order: pageNum and pageSize come first, and lang fills the
     * language field.
     */
    public RequestLibGetList(int pageNum, int pageSize, String name, String type, String lang,int hotNew) {
        this.name = name;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
        this.language = lang;
        this.hotNew = hotNew;
    }
}
