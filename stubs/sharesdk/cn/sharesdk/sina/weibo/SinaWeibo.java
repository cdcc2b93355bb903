// Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo), which no registry serves: its name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
