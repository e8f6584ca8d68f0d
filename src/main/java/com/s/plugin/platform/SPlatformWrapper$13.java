package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.prompt.PromptMessages;

    class ExitPromptListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        ExitPromptListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * Dismisses this dialog, then opens the game exit prompt through showPrompt.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.showPrompt(wrapper, PromptMessages.gameExitPrompt());
        }
    }
