/*
 * Flat model grouping several ids and a check code. Any of them may be absent from a given
 * response.
 */
package com.dorraria.ykcs.model;

public class CommonBean {
    public int dubbingId;
    public int upvoteId;
    public String id;
    public String checkCode;
    public int favoriteId;
}
