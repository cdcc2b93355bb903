/*
 * One language given as an id and a display name.
 */
package com.dorraria.ykcs.http.apibean;

public class LanguageBean {
	  public String langId;
	  public String langName;
}
