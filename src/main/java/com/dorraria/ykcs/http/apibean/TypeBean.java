package com.dorraria.ykcs.http.apibean;

/**
 * An entry of a dictionary list (languages, industries, document types): its id and the name shown.
 */
public class TypeBean {
	public String id;
	public String dicTtemName;
}
