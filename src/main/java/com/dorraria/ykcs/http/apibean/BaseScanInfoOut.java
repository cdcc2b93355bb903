package com.dorraria.ykcs.http.apibean;

/**
 * Scan result; result is one of msg, timeout or succeed, as listed below.
 */
public class BaseScanInfoOut {
	/**msg：信息不对
	 timeout：已失效
	 succeed：成功*/
	public String result;
}
