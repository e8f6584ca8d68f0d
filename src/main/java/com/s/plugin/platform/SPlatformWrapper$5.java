package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

    /**
     * Dismisses the dialog, asks the wrapper for its exit dialog through requestExitDialog, then
     * shows a short toast.
     */
    class RequestExitDialogListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        RequestExitDialogListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.requestExitDialog(wrapper);
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "请显示游戏退出对话框",
                    Toast.LENGTH_SHORT).show();
        }
    }
