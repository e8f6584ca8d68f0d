/*
 * Runs a scripted session under Robolectric. The Activity wires a PlatformModule into
 * ModuleManager and starts the plugin's init. play then drives login, pay, account switch and exit
 * through the module, advancing the main looper where the SDK's dialogs need it. The Activity is
 * also the listener and prints each callback under its constant name.
 */
package com.s.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.s.core.module.ModuleManager;
import com.s.core.module.PlatformModule;
import com.sy.framework.SYSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a test: plays a game that sets the SDK going, then, as a player, logs in with -Daccount,
 * pays the order given by -DorderId, -Damount, -Dproduct and -Drole, switches account and exits,
 * printing each callback the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class GameActivity extends Activity implements SYSDKListener {
        private PlatformModule module;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            module = new PlatformModule();
            // Added before init because the plugin sends every report to the PlatformModule it
            // finds in ModuleManager; setting the listener first lets callbacks print as they
            // arrive.
            ModuleManager.getInstance().addModule(module);
            module.setListener(this);
            module.callFunction(module.getMethod("init", Activity.class), this);
        }

        @Override
        public void onCallBack(int action, Map<String, String> params) {
            String name = String.valueOf(action);
            // Scans the interface's constants for the one equal to the action, so 6 prints as
            // ACTION_PAY_SUCCESS and an unknown code prints as its number; getInt(null) works
            // because interface fields are static.
            for (Field field : SYSDKListener.class.getFields()) {
                try {
                    if (field.getInt(null) == action) {
                        name = field.getName();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            System.out.println(name + " " + params);
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, so its callbacks land before the next step.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void play() {
        PlatformModule module = Robolectric.buildActivity(GameActivity.class).setup().get().module;

        module.callFunction("doLogin");
        // The login dialog only appears after a two-second delay, so the clock is moved past it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText(System.getProperty("account", ""));
        click(login, AlertDialog.BUTTON_POSITIVE);

        Map<String, String> order = new HashMap<>();
        // A property that is not set gives null here; roleId and serverName are never put, so pay
        // stores them as null.
        order.put("orderId", System.getProperty("orderId"));
        order.put("amount", System.getProperty("amount"));
        order.put("productName", System.getProperty("product"));
        order.put("roleName", System.getProperty("role"));
        module.callFunction(module.getMethod("pay", Map.class), order);

        module.callFunction("doAccountSwitch");

        module.callFunction("doExit");
        // The positive button is the exit dialog's exit choice, which reports ACTION_EXIT and
        // finishes the Activity.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }
}
