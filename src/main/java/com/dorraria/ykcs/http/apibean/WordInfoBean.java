package com.dorraria.ykcs.http.apibean;

/** 
* @description: 单词列表返回实体
* 
*/

public class WordInfoBean {
	
	//单词ID
	public String wordId;
	//单词 
	public String word;
	//源语言
	public String srclan;
	//目标语言
	public String targetlan;
	//描述
	public String des;
}
