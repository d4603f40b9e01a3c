package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.GatewayDevice;

/** Shared steps of the smart-home tests (house H0901, sunba). */
final class SmartFlow {
    private SmartFlow() {
    }

    /** Starts the gateway stand-in and the app with a saved account, and waits for the login. */
    static Home loginHome() {
        GatewayDevice.start();
        Configs.houseInfo = null;
        Configs.ConADs = null; // the splash waits for the ads only while none are loaded

        RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).edit()
                .putString("loginName", "sunba").putString("loginPwd", "888888").commit();
        Home home = AppHarness.startHome();
        assertTrue(waitFor(() -> Configs.houseInfo != null));
        settle();
        return home;
    }

    /** Lets posted messages and short worker replies finish. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock included, until cond holds (at most 15 s). */
    static boolean waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The texts of the views under v; for a list or grid, of every row its adapter makes. */
    static String texts(View v) {
        if (!(v instanceof AdapterView) || ((AdapterView<?>) v).getAdapter() == null) {
            return AppHarness.texts(v);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
            sb.append(AppHarness.texts(row((AdapterView<?>) v, i)));
        }
        return sb.toString();
    }

    /** Row i of a list or grid as its adapter makes it. */
    static View row(AdapterView<?> list, int i) {
        return ((android.widget.Adapter) list.getAdapter()).getView(i, null, (ViewGroup) list);
    }

    /** Waits until the texts under v contain s. */
    static void waitText(final View v, final String s) {
        assertTrue("no \"" + s + "\" in:\n" + texts(v), waitFor(() -> texts(v).contains(s)));
    }

    /** The position of the row whose texts contain s. */
    static int position(AdapterView<?> list, String s) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHarness.texts(row(list, i)).contains(s)) {
                return i;
            }
        }
        throw new AssertionError("no item \"" + s + "\" in " + texts(list));
    }

    /** Taps the item of a list/grid whose texts contain s. */
    static void tapItem(AdapterView<?> list, String s) {
        int pos = position(list, s);
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks v and runs what it posted at once (before the answers of the calls it started). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: the app's own toast view (txt_toast) or a plain one. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(com.dalvenix.phone.u9.uhome.R.id.txt_toast) != null) {
            return ((android.widget.TextView) t.getView().findViewById(com.dalvenix.phone.u9.uhome.R.id.txt_toast)).getText().toString();
        }
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A row of the SOAP stand-in's table where column equals value (null when none). */
    static Map<String, String> row(String table, String column, String value) {
        return AppHarness.server().store().find(table, column, value);
    }

    /** Waits until the row's column reads expected. */
    static void waitRow(String table, String column, String value, String col, String expected) {
        assertTrue(table + "." + col + " != " + expected + ": " + row(table, column, value),
                waitFor(() -> expected.equals(row(table, column, value).get(col))));
    }
}
