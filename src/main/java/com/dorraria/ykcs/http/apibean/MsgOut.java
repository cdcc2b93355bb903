package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/**
 * One page of personal messages.
 */
public class MsgOut extends BaseOut {
	public ReturnData data;

	public class ReturnData {
		public ArrayList<MsgBean> list;
	}
}
