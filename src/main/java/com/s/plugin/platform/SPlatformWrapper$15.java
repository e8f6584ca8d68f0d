package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.prompt.PromptMessages;

    class SwitchPromptListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        SwitchPromptListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * Dismisses the dialog and opens the account switch prompt. No session is cleared at this
         * step.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.showAccountSwitchPrompt(wrapper, PromptMessages.switchAccountPrompt());
        }
    }
