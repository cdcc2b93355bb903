/*
 * One education level given as an id string and a display name.
 */
package com.dorraria.ykcs.http.apibean;

public class EducationBean {
	public String education;
	public String education_name;

//   "education": "1",
//   "education_name": "大专"
}
