package com.brirolor.phone.u9.uhome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUD;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test steps of the government-affairs screens: reaching them from the app's start, waiting, tapping. */
final class GovApp {
    private GovApp() {
    }

    /**
     * From the launcher to Home, then the main menu's 智慧政务 item, logging in (with
     * loginAfterTo 1204) when no one is; returns the affairs screen it opens.
     */
    static MainActivity open() {
        // OPEN-BEGIN
        home = AppHarness.startHome();
        Intent next = tapAffairs();
        if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            check(next.getIntExtra("loginAfterTo", -1) == 1204, "loginAfterTo");
            LoginActivity login = AppHarness.launch(next);
            ((EditText) login.findViewById(R.id.edtLoginAccount)).setText("zhangsan");
            ((EditText) login.findViewById(R.id.edtLoginPwd)).setText("123456");
            login.findViewById(R.id.btnLogin).performClick();
            next = AppHarness.nextStarted();
        }
        check(MainActivity.class.getName().equals(next.getComponent().getClassName()), "affairs screen: " + next);
        check(next.getIntExtra("main", 0) == 1, "main=1");
        MainActivity main = AppHarness.launch(next);
        idle();
        return main;
        // OPEN-END
    }

    /** The Home that open() started. */
    static Home home;

    /** Taps the 智慧政务 item of Home's main menu; returns the activity it starts. */
    static Intent tapAffairs() {
        final AdapterView<?> grid = (AdapterView<?>) home.mCurentFunction.getView().findViewById(R.id.grid_home);
        // the menu shows the server's item "社区活动" as 智慧政务
        check(AppHarness.waitFor(() -> position(grid, "智慧政务") >= 0), "main menu item");
        int pos = position(grid, "智慧政务");
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        return AppHarness.nextStarted();
    }

    private static int position(AdapterView<?> grid, String text) {
        Adapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, grid)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the main looper, moving the clock on, until cond holds (at most 15 s). */
    static boolean waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Lets posted and delayed work run for a while (1.2 s of the looper's clock). */
    static void idle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void check(boolean ok, String what) {
        if (!ok) {
            throw new AssertionError("failed: " + what);
        }
    }

    /** The screen now shown in the shell's content. */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ignored_view);
    }

    /** Waits until the current screen is of class c and its data arrived (no loading HUD). */
    static <T extends Fragment> T await(MainActivity main, final Class<T> c) {
        check(waitFor(() -> c.isInstance(current(main)) && current(main).getView() != null
                && (SimpleHUD.dialog == null || !SimpleHUD.dialog.isShowing())), "screen " + c.getSimpleName());
        idle();
        return c.cast(current(main));
    }

    /** All texts shown under a view, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The text of the app's last toast, or "". */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : texts(t.getView());
    }

    /** A row of the stand-in server's store (to compare what screens show with the server's data). */
    static java.util.Map<String, String> row(String table, String column, String value) {
        // STORE-BEGIN
        return AppHarness.server().store().find(table, column, value);
        // STORE-END
    }

    /** The message of the HUD now shown, or "" (none). */
    static String hud() {
        return SimpleHUD.dialog == null ? "" : texts(SimpleHUD.dialog.findViewById(R.id.hud_message));
    }

    /** Taps row position of a list as a user would (headers count). */
    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The texts of every row of an adapter view's adapter, rows separated by "|". */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            sb.append(texts(a.getView(i, null, (ViewGroup) list)).replace('\n', ' ').trim()).append('|');
        }
        return sb.toString();
    }

    /** The row view position of an adapter view's adapter. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }
}
