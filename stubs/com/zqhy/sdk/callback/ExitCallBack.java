// Stand-in for the channel SDK, which cannot be had here: only what SPlatformWrapper calls.
package com.zqhy.sdk.callback;

public interface ExitCallBack {
    void onExit();

    void onContinueGame();

    void onCancel();
}
