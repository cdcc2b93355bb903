package com.dorraria.ykcs.http.apibean;

/** 
* @description:原创列表
* 
*/
public class OriginalBean {
	
}
