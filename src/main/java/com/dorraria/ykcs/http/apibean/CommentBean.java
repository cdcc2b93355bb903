/*
 * One comment entry: its date, the commenter's nickname, the text and the comment id.
 */
package com.dorraria.ykcs.http.apibean;

public class CommentBean {
	public String date;
	public String nickename;
	public String contentmsg;
	public String commentId;
}
