package com.dorraria.ykcs.http.bean;

/**
 * gold": 72,
 * "source_language": 1,
 * "id": 4746,
 * "content": "日本",
 * "task_id": "671496",
 * "source_language_name": "中文"
 */
public class TranslationBean {
    /**
     * A mix of int and String ids. task_id is a String while id is an int.
     */
    public String source_language_name;
    public int source_language;
    public String task_id;
    public int id;
    public String content;
    public String source;
    public int gold;
}
