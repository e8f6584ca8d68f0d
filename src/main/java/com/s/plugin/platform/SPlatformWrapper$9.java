package com.s.plugin.platform;

import android.content.DialogInterface;

    /**
     * Only dismisses the dialog; no wrapper method is called from here.
     */
    class DismissOnlyListener2 implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        DismissOnlyListener2(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }
