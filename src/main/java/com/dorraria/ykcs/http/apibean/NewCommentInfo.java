/*
 * Pairs one task ID with the list of new comment strings for it.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class NewCommentInfo {
	public String taskid;// 题目ID
	public ArrayList<String> commentlist;// 新评论列表
}
