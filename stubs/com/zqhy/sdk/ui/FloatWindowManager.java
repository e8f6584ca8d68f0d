// Stand-in for the channel SDK, which cannot be had here: only what SPlatformWrapper calls.
// The float window is not drawn; its state is kept so a run can read it.
package com.zqhy.sdk.ui;

import android.content.Context;

public class FloatWindowManager {
    private static FloatWindowManager instance;

    public boolean shown;
    public boolean destroyed;

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void showFloat() {
        shown = true;
    }

    public void hideFloat() {
        shown = false;
    }

    public void destroyFloat() {
        shown = false;
        destroyed = true;
    }
}
