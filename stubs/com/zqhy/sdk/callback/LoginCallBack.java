// Stand-in for the channel SDK, which cannot be had here: only what SPlatformWrapper calls.
package com.zqhy.sdk.callback;

public interface LoginCallBack {
    void onLoginSuccess(String uid, String name, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();
}
