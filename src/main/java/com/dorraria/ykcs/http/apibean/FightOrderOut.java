/*
 * Order reply with its own top-level msg next to BaseOut's fields, plus task, customer and message
 * details in data.
 */
package com.dorraria.ykcs.http.apibean;

public class FightOrderOut extends BaseOut{
	public ReturnData data;
	public String msg;
	public class ReturnData{
		public String task_id;
		public String customer_id;
		public String customer_nickname;
		public String message;
		public String first_sentence;
	}
}
