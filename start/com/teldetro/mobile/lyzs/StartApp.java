/*
 * Runs the app from a command line by handing the nested Session class to JUnitCore, so
 * Robolectric's runner can host MainActivity. main owns the SdkServer and its customer-service
 * entry for game id 1001, and turns JUnit failures into the exit status. Session sets the activity
 * up and waits, then replays the steps one by one against the newest dialog, settling and printing
 * after each. show keeps counters of log lines and toasts already printed, so each report shows
 * only what is new.
 */
package com.teldetro.mobile.lyzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.SdkServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README). It starts the SDK server stand-in, points nof.server at it, and
 * starts MyApplication and MainActivity under Robolectric, the app's host here. It lets the splash
 * pass and prints what the app shows: the SDK's log lines, the dialog that is open and the
 * WebView's URL. The system property "steps" goes on from there as a person would, one step after
 * another, separated by ";": "register NAME PASSWORD", "login NAME PASSWORD",
 * "realname NAME IDCARD", "logout".
 */
public class StartApp {

    public static void main(String[] args) {
        SdkServer server = SdkServer.start();
        server.setCustomerService("1001", "400-000-0000", "800000000");
        int failures = 0;
        // Each failure, such as an exception thrown inside a step, is printed, and any one of them
        // makes the exit code 1.
        for (Failure f : JUnitCore.runClasses(Session.class).getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            failures++;
        }
        server.stop();
        System.exit(failures == 0 ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private MainActivity activity;
        private int logsShown;
        private int toastsShown;

        @Test
        public void run() throws Exception {
            // setup() runs create, start, postCreate, resume and visible in one call; settle(4000)
            // then gives the splash and SDK init four seconds of real time.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(4000);
            show("started");
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                String[] words = step.trim().split("\\s+");
                // An empty or all-blank step, such as the single "" that the default property
                // gives or the piece between ";;", trims and splits to one empty word and is
                // skipped.
                if (words[0].isEmpty()) {
                    continue;
                }
                // Every step acts on the newest dialog, so the steps must follow the screens;
                // "register" clicks the register button and then types into that same Dialog
                // object without fetching it again. A step with too few words throws
                // ArrayIndexOutOfBoundsException, which ends the run as a JUnit failure.
                Dialog dialog = ShadowDialog.getLatestDialog();
                switch (words[0]) {
                    case "register":
                        click(dialog, "jyw_account_login_reg");
                        type(dialog, "jyw_account_register_account", words[1]);
                        type(dialog, "jyw_account_register_password", words[2]);
                        click(dialog, "jyw_register_button");
                        break;
                    case "login":
                        type(dialog, "jyw_account_login_account", words[1]);
                        type(dialog, "jyw_account_login_password", words[2]);
                        click(dialog, "jyw_account_login_log");
                        break;
                    case "realname":
                        type(dialog, "jyw_realname_edit", words[1]);
                        type(dialog, "jyw_idCard", words[2]);
                        click(dialog, "jyw_fcm_confirm_btn");
                        break;
                    case "logout":
                        // Logout calls NofPlatform directly instead of clicking in a dialog; the
                        // settle below runs the looper so the posted call and its answers are
                        // handled.
                        activity.runOnUiThread(() -> com.teldetro.gamesdk.NofPlatform.getInstance().nofLogout(activity));
                        break;
                    default:
                        System.out.println("unknown step: " + step);
                        // Skips the settle and show, so an unknown step prints only this line.
                        continue;
                }
                settle(5000);
                show(step.trim());
            }
        }

        private static void type(Dialog dialog, String id, String text) {
            ((EditText) dialog.findViewById(NofUtils.addRInfo("id", id))).setText(text);
        }

        /**
         * Looks the view up by the id that NofUtils.addRInfo gives for the name.
         */
        private static void click(Dialog dialog, String id) {
            dialog.findViewById(NofUtils.addRInfo("id", id)).performClick();
        }

        /** Lets the main looper and the SDK's background requests run for a while. */
        private static void settle(long millis) throws InterruptedException {
            // Wall-clock bound: the looper is idled about every 20 ms, so main-thread callbacks
            // from the SDK's background requests run as they arrive.
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        private void show(String after) {
            System.out.println("==== after: " + after);
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("nof");
            // Only entries past logsShown are printed, so each report lists what the latest step
            // added.
            for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
                System.out.println("log: " + item.msg);
            }
            logsShown = logs.size();
            // Only the newest toast is printed: if the count went from 1 to 3, only the third
            // toast's text appears, and toastsShown becomes 3.
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A latest dialog that was dismissed counts as none.
            if (dialog != null && dialog.isShowing()) {
                StringBuilder texts = new StringBuilder();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                // Prints the simple class name followed by each visible text in brackets, for
                // example "dialog: NofLoginDialog [a] [b]".
                System.out.println("dialog: " + dialog.getClass().getSimpleName() + texts);
            } else {
                System.out.println("dialog: none");
            }
            // The first content child is the splash until the WebView replaces it; any non-WebView
            // view prints "(splash)".
            View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("webview: " + (page instanceof WebView ? ((WebView) page).getUrl() : "(splash)"));
        }

        private static void collectTexts(View view, StringBuilder out) {
            // A hidden view's whole subtree is skipped, even children that are themselves marked
            // VISIBLE.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Empty TextViews, empty EditText fields among them, are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
