// Stand-in for the old Sina Weibo SDK's WeiboException (com.sina.weibo.sdk.exception), which no
// registry serves: a failed sign-in or API call; for an API call its message is the JSON error
// that ErrorInfo.parse reads.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
