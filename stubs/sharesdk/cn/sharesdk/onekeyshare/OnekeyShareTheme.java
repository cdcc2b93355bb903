// Stand-in for ShareSDK's OnekeyShareTheme (cn.sharesdk.onekeyshare), which no registry serves: the
// look of the share editor.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
