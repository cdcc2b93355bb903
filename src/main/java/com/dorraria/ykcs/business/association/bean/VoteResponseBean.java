/*
 * Response payload that holds a single integer upvote count.
 */
package com.dorraria.ykcs.business.association.bean;

public class VoteResponseBean {

    public int upvoteCount;
}
