package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.prompt.PromptMessages;

    class InitFailedListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        InitFailedListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * Resets sdkInitialized to false, then shows the init error again with a fixed message
         * instead of an SDK one.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.setSdkInitialized(wrapper, false);
            SPlatformWrapper.showInitError(wrapper, PromptMessages.fromMessage("初始化失败"));
        }
    }
