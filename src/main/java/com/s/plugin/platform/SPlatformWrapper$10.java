package com.s.plugin.platform;

import android.content.DialogInterface;

    class RetryInitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        RetryInitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * Sets sdkInitialized to true first, and then runs initSdk through the wrapper.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.setSdkInitialized(wrapper, true);
            SPlatformWrapper.initSdk(wrapper);
        }
    }
