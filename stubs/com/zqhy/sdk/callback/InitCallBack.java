// Stand-in for the channel SDK, which cannot be had here: only what SPlatformWrapper calls.
package com.zqhy.sdk.callback;

public interface InitCallBack {
    void onInitWarning(String msg);

    void onInitSuccess();

    void onInitFailure(String msg);
}
