package com.dorraria.ykcs.common.bean;

/**
 * App update info. Versions are numbers such as 720; 0 = none.
 */
public class UpdateApkBean {
    private int currentVersion; // newest version
    private int adapterVersion; // versions below it must update
    private String downloadURL;
    private String updateContent;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
