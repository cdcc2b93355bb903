// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: a share target
// known by its name (SinaWeibo.NAME, QQ.NAME, ...). No platform client or authorised account is
// there, so nothing is ever shared through it.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What a share would send; the app's ShareContentCustomizeCallback may change it. */
    public static class ShareParams {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }
}
