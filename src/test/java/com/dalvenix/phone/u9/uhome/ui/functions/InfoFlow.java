package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
        Home home = AppHarness.startHome();
        home.findViewById(R.id.btnMainMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(menuButtonId).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        final LoginActivity login = AppHarness.launch(request);
        ((EditText) login.findViewById(R.id.edtLoginAccount)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        if (!AppHarness.waitFor(() -> login.isFinishing())) {
            throw new AssertionError("login did not finish");
        }
        ShadowActivity sl = shadowOf(login);
        shadowOf(home).receiveResult(request, sl.getResultCode(), sl.getResultIntent());
        return home;
    }

    /** Waits until Home shows the function. */
    public static boolean waitForFunction(final Home home, final int functionType) {
        return AppHarness.waitFor(() -> home.mCurentFunction != null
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
