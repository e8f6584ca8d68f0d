package com.s.plugin.platform;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

    /**
     * Handles the demo account dialog. The typed id is saved to preferences and then submitted as
     * the login uid.
     */
    class DemoAccountListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;
        private final EditText accountInput;
        private final SharedPreferences.Editor editor;

        DemoAccountListener(SPlatformWrapper aWrapper, EditText input, SharedPreferences.Editor editor) {
            wrapper = aWrapper;
            this.accountInput = input;
            this.editor = editor;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Input is trimmed, so a blank or whitespace-only entry only shows a toast and no
            // login happens.
            String id = accountInput.getText().toString().trim();
            if (id == null || id.length() == 0) {
                Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                        "请输入账号", Toast.LENGTH_SHORT).show();
            } else {
                // commit writes synchronously, so the id is stored before submitLogin runs. The
                // next dialog can read it back under this key.
                editor.putString("_DemoUserName_",id);
                editor.commit();
                Map<String, String> params = new HashMap();
                params.put("uid",id);
                SPlatformWrapper.submitLogin(wrapper,params);
            }
        }
    }
