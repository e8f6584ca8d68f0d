package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

    /**
     * Dismisses the dialog and only shows a toast, with no call into the wrapper.
     */
    class CancelExitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        CancelExitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "取消退出，不作处理",
                    Toast.LENGTH_SHORT).show();
        }
    }
