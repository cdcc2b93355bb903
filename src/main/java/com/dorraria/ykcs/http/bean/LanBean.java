/*
 * A selectable language: id, name and a checked flag.
 */
package com.dorraria.ykcs.http.bean;

public class LanBean {
    public String langName;
    public int langId;
    public boolean isChecked;

    public LanBean() {
    }

    /**
     * Sets only id and name; isChecked keeps its default of false.
     */
    public LanBean(int lanId, String lanName) {
        this.langId = lanId;
        this.langName = lanName;
    }
}
