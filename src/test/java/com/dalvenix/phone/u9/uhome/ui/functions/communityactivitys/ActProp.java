package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Shared steps of the activities, group-buy and property tests (house H0101, zhaoliu). */
public final class ActProp {
    private ActProp() {
    }

    /** Starts the app with a saved account, so Home logs in by itself, and waits for the login. */
    public static Home loginHome() {
        Configs.houseInfo = null;
        Configs.ConADs = null; // a set ad list keeps the splash from moving on (start-core slip)
        RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).edit()
                .putString("loginName", "zhaoliu").putString("loginPwd", "666666").commit();
        final Home home = AppHarness.startHome();
        assertTrue(AppHarness.waitFor(() -> Configs.houseInfo != null));
        settle();
        return home;
    }

    /** Lets posted messages and short worker replies finish. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the screen of that id is shown. */
    public static void waitScreen(final Home home, final int id) {
        assertTrue("screen " + id, AppHarness.waitFor(
                () -> home.mCurentFunction != null && home.mCurentFunction.getFunctionType() == id));
    }

    /** Waits until the list has at least n rows (footers not counted). */
    public static void waitRows(final ListView lv, final int n) {
        assertTrue("rows " + n, AppHarness.waitFor(() -> lv.getAdapter() != null
                && lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount() >= n));
    }

    /** The texts of row i as the adapter draws it. */
    public static String row(ListView lv, int i) {
        return AppHarness.texts(lv.getAdapter().getView(i, null, lv));
    }

    /** The first row whose texts contain s, or -1. */
    public static int find(ListView lv, String s) {
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            if (row(lv, i).contains(s)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps row i of a list or grid as the user does. */
    public static void tap(AdapterView<?> lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View v) {
        assertTrue(v.isShown() || v.getVisibility() == View.VISIBLE);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's last prompt (its one reused toast), or "". */
    public static String prompt() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    public static boolean waitPrompt(final String s) {
        return AppHarness.waitFor(() -> prompt().contains(s));
    }

    /** In the open count dialog: taps plus n times, then OK. */
    public static void countDialog(int plus) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < plus; i++) {
            d.findViewById(R.id.img_addcount).performClick();
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The stand-in's rows of a table whose column equals value. */
    public static List<Map<String, String>> rows(String table, String column, String value) {
        return AppHarness.server().store().findAll(table, column, value);
    }
}
