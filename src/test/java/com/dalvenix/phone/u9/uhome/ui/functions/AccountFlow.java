package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Store;

/** Steps the account and settings tests share. */
public final class AccountFlow {
    private static int users;

    private AccountFlow() {
    }

    /**
     * A house of its own, known to the house server and the cloud server alike (copies of
     * zhangsan, in the cloud's community TC001), for tests that change or log out their user.
     */
    static String newUser(String pwd) {
        Store st = AppHarness.server().store();
        String login = "1370000" + (1000 + ++users);
        Map<String, String> h = st.find("House", "HouseLoginName", "zhangsan");
        h.put("HouseID", st.nextId("H"));
        h.put("HouseLoginName", login);
        h.put("HouseLoginPwd", pwd);
        h.put("HouseKey", "");
        h.put("HouseCommunityID", "TC001");
        st.insert("House", h);
        Store coc = Tcc.coc();
        Map<String, String> t = coc.find("TccHouse", "H_LoginName", "zhangsan");
        String id = coc.nextId("");
        t.put("H_AutoID", id);
        t.put("H_LoginName", login);
        t.put("H_LoginPwd", pwd);
        t.put("H_TalkName", "7" + id);
        coc.insert("TccHouse", t);
        return login;
    }

    /** Waits until the cloud session (started by the logintcc broadcast) is this user's. */
    static boolean cloudSignedIn(String login) {
        final String id = Tcc.coc().find("TccHouse", "H_LoginName", login).get("H_AutoID");
        return AppHarness.waitFor(() -> TCSessionManager.get().getSession() != null
                && id.equals(TCSessionManager.get().getSession().getH_AutoID()));
    }

    static Map<String, String> house(String login) {
        return AppHarness.server().store().find("House", "HouseLoginName", login);
    }

    /**
     * Starts the app to Home as a fresh process would: statics an earlier test's app left behind
     * (the splash's ad list, the login, the cloud session) are cleared first.
     */
    static Home start() {
        Tcc.reset();
        Configs.ConADs = null;
        Configs.houseInfo = null;
        return AppHarness.startHome();
    }

    /** Starts the app and signs in on the login form of the main menu (the house, then the cloud). */
    static Home loggedIn(final String user, String pwd) {
        return logIn(start(), user, pwd);
    }

    /** Signs in on the login form of Home's main menu. */
    static Home logIn(Home home, final String user, String pwd) {
        menu(home, R.id.btnLogin);
        final LoginActivity login = AppHarness.launch(started(home));
        ((EditText) login.findViewById(R.id.edtLoginAccount)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        if (!AppHarness.waitFor(() -> login.isFinishing())) {
            throw new AssertionError("login failed for " + user + ": " + prompt());
        }
        settle();
        return home;
    }

    /** On a logged-out Home, the main menu offers 登录, and signing in there works. */
    static void logInAgain(Home home, String user, String pwd) {
        home.findViewById(R.id.btnMainMenu).performClick();
        if (ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).getVisibility() != View.VISIBLE) {
            throw new AssertionError("the main menu offers no 登录");
        }
        home.hideMainMenu();
        logIn(home, user, pwd);
    }

    /** Taps an entry of Home's main menu. */
    public static void menu(Home home, int buttonId) {
        home.findViewById(R.id.btnMainMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    static boolean waitForFunction(final Home home, final int type) {
        return AppHarness.waitFor(() -> home.mCurentFunction != null
                && home.mCurentFunction.getFunctionType() == type);
    }

    /** Waits until no wait prompt (ProgressDialog) is showing: the screen's calls have answered. */
    static void settle() {
        AppHarness.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog && d.isShowing());
        });
    }

    /** The text of the app's latest prompt (PromptTool's toast), or "". */
    static String prompt() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return "";
        }
        return ((TextView) t.getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list or grid whose text is the given one. */
    static void tapRow(final AdapterView<?> list, final String rowText) {
        AppHarness.waitFor(() -> list.getAdapter() != null && rows(list).contains(rowText));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHarness.texts(row).contains(rowText)) {
                list.performItemClick(row, i, i);
                AppHarness.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + rows(list));
    }

    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(AppHarness.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The next activity the app started from the given one (null if none). */
    static Intent started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
