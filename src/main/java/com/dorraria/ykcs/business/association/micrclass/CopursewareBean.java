package com.dorraria.ykcs.business.association.micrclass;

/**
 * One courseware file of a live class (getWareList).
 */
public class CopursewareBean {
    private String wordName;
    private String wordUrl;
    private String fileType; // extension: ppt, pptx, doc, docx, pdf ...

    public String getWordName() {
        return wordName;
    }

    public String getWordUrl() {
        return wordUrl;
    }

    public String getFileType() {
        return fileType;
    }
}
