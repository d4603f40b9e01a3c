package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the information / utilities tests share: reaching a screen from the main menu. */
public final class InfoFlow {
    private InfoFlow() {
    }

    /**
     * Starts the app logged out, taps a main-menu entry, signs in on the login screen it opens and
     * hands the login result back to Home, which then opens the entry's screen.
     */
    public static Home menuAfterLogin(int menuButtonId, String user, String pwd) {
        Configs.houseInfo = null;
        Configs.ConADs = null; // the splash goes on to Home only while no ads are kept from a start before
        final Home home = AppHarness.startHome();
        waitFor(() -> true);
        home.findViewById(R.id.btnMainMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(menuButtonId).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        final LoginActivity login = AppHarness.launch(request);
        ((EditText) login.findViewById(R.id.edtLoginAccount)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        if (!waitFor(() -> login.isFinishing())) {
            throw new AssertionError("login did not finish");
        }
        ShadowActivity sl = shadowOf(login);
        shadowOf(home).receiveResult(request, sl.getResultCode(), sl.getResultIntent());
        return home;
    }

    /**
     * Like AppHarness.waitFor, but turns the main looper only while no web-service worker runs:
     * Home.hidePrompt clears the progress dialog from the worker thread while the main thread may
     * be building it (Home's HANDLER_MSG_SHOW_PROGRESS), so the two must not overlap.
     */
    public static boolean waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
                if (wsWorkerRunning()) {
                    continue;
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    public static boolean wsWorkerRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement f : stack) {
                if (f.getClassName().endsWith(".WSHelper") && f.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until Home shows the function. */
    public static boolean waitForFunction(final Home home, final int functionType) {
        return waitFor(() -> home.mCurentFunction != null
                && home.mCurentFunction.getFunctionType() == functionType);
    }

    /** Lays a view out on a 480x1600 screen, so lists and grids make their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** The text of the app's latest prompt (PromptTool's toast), or "". */
    public static String prompt() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return "";
        }
        return ((TextView) t.getView().findViewById(R.id.txt_toast)).getText().toString();
    }
}
