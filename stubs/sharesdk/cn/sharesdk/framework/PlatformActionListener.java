// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which no registry serves:
// how a share or other platform action ends.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
