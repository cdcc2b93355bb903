// Stand-in for the Tencent Open SDK's IUiListener (com.tencent.tauth), which no registry serves: how
// a QQ sign-in or QQ API call ends.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
