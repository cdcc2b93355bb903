/*
 * Result whose data is an ArrayList of Feedbackbean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.Feedbackbean;

import java.util.ArrayList;

public class FeedbackResult extends BaseResult {

	public ArrayList<Feedbackbean> data;
}
