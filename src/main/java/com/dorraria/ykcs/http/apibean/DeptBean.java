package com.dorraria.ykcs.http.apibean;

/**
 * A department the user belongs to and the user's authentication state there (auth: 0 none, 1 passed, 2 refused, 3 checking).
 */
public class DeptBean {
	public String id;
	public String name;
	public String auth;
}
