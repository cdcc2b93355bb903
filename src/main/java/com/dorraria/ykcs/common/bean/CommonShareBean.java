/*
 * Describes one share target as a platform key, an icon resource id and a display name, all set
 * together by the constructor but left as public fields.
 */
package com.dorraria.ykcs.common.bean;

public class CommonShareBean {
    public String platform;
    public int iconId;
    public String platformName;

    public CommonShareBean(String platform, int iconId, String platformName) {
        this.platform = platform;
        this.iconId = iconId;
        this.platformName = platformName;
    }

}
