package com.s.plugin.platform;

import android.content.DialogInterface;

    class ExitConfirmListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        ExitConfirmListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * Dismisses the dialog and ends the game straight away, with no further confirmation.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.exitGame(wrapper);
        }
    }
