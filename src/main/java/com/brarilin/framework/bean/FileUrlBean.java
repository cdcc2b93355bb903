/*
 * Carries the picture addresses of a JSON object's fileUrl array.
 */
package com.brarilin.framework.bean;

import java.util.List;

/**
 * H5 传来的图片地址列表，如 {"fileUrl":["http://…/1.jpg","http://…/2.jpg"]}
 */
public class FileUrlBean {
    private List<String> fileUrl;

    public List<String> getFileUrl() {
        return fileUrl;
    }
}
