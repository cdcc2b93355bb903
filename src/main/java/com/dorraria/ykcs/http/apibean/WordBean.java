package com.dorraria.ykcs.http.apibean;

/**
 * An entry of WordListOut, my glossary (V5's WordListActivity): a word with its explanation and languages
 * (type "1"), or the index letter it is sorted under (type "0", the letter in word).
 */
public class WordBean {
	public String id;
	public String type;
	public String word;
	public String des;
	public String srclan;
	public String targetlan;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getWord() {
		return word;
	}

	public String getDes() {
		return des;
	}

	public String getSrclan() {
		return srclan;
	}

	public String getTargetlan() {
		return targetlan;
	}
}
