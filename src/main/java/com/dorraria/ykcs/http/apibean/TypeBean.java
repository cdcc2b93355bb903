package com.dorraria.ykcs.http.apibean;

/**
 * An entry of a dictionary list (languages, industries, document types): its id and the name shown.
 */
public class TypeBean {
	public String id;
	public String dicTtemName;
	/** The entry's code (V5's resume matches a profile's languages on it). */
	public String dicItemCode;

	public String getId() {
		return id;
	}

	public String getDicTtemName() {
		return dicTtemName;
	}
}
