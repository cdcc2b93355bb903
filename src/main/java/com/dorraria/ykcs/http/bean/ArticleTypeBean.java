/*
 * Category of an article; TYPE_OF_ALL is the string id "0" that bigTypeId can be compared against.
 */
package com.dorraria.ykcs.http.bean;

public class ArticleTypeBean {
    public static final String TYPE_OF_ALL = "0";
    /**
     * 0
     */
    public String bigTypeId;
    /**
     * 基本数据
     * 尚未做
     */
    public String bigTypeName;
    public String smallTypeStr;
}
