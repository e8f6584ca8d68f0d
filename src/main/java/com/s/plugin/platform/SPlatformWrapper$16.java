package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

    class SwitchAccountListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        SwitchAccountListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        /**
         * The session is cleared before doLogin. The toast shows whether or not the 3 s throttle
         * in doLogin let the login through.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            SPlatformWrapper.clearLoginSession(wrapper);
            wrapper.doLogin();
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面",
                    Toast.LENGTH_LONG).show();
        }
    }
