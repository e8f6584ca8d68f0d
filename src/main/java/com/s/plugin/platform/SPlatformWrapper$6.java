package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

    /**
     * Dismisses the dialog, calls allowExit on the wrapper, and then shows a short toast telling
     * the player to exit.
     */
    class AllowExitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        AllowExitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.allowExit(wrapper);
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "请退出游戏",
                    Toast.LENGTH_SHORT).show();
        }
    }
