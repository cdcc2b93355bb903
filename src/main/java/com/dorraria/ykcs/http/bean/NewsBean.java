/*
 * A news item with title, introduction, source, image, like count, date, keyword, share data and
 * detail page address, every field a string.
 */
package com.dorraria.ykcs.http.bean;

/**
 * 新闻 标准制定 sb世面
 */
public class NewsBean {
    public String id;
    public String title;
    public String introduce;
    /**
     * 1111
     */
    public String infoFrom;
//    class="news_img" _src 的图片地址
    public String picUrl;
    /**
     * 6
     */
    public String likeCount;
    /**
     * 2017-04-19  code 无用
     */
    public String createDate;
    public String keyword;

    public String shareUrl;
    public String shareInfo;
    public String detailUrl;
}
