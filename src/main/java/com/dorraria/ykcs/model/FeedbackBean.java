/*
 * One feedback entry: the user's content and the reply, each with its time as a string.
 */
package com.dorraria.ykcs.model;

public class FeedbackBean {


    public String feedbackTime;
    public String contentFeedback;
    public String responseFeedback;
    public String responseTime;
}
