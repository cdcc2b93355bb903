// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: the account
// a platform holds. No account is ever authorised here, so it holds no user id, name or icon.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
