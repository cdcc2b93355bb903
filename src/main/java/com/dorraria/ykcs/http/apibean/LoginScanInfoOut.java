/*
 * Scan-login reply that adds a token to the inherited result string.
 */
package com.dorraria.ykcs.http.apibean;

public class LoginScanInfoOut extends BaseScanInfoOut{
	public String token;
}
