/*
 * Holds a tag name with a checked flag and extra text; a new tag starts unchecked with elseContent
 * null, because the constructor sets only the name.
 */
package com.dorraria.ykcs.business.im.bean;

public class TagBean {

    /**
     * Defaults to false until setChecked runs.
     */
    private boolean isChecked;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setElseContent(String elseContent) {
        this.elseContent = elseContent;
    }

    private String tagName;
    private String elseContent;

    public TagBean(String tagName) {
        this.tagName = tagName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTagName() {
        return tagName;
    }

    public String getElseContent() {
        return elseContent;
    }
}
