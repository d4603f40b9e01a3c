/*
 * Drives Home through the community activity screens under Robolectric. A six-tile grid (500)
 * opens a type's list (507), a list row opens the detail (508), and the detail's sign-up button
 * opens the form (509). The helpers list() and detail() chain these steps and wait at each one, so
 * the detail tests start from a logged-in Home whose sign-up state has already arrived. Each test
 * checks what the screens show and also what the harness server's store holds afterwards, mostly
 * MovementSignUp rows keyed by activity id and house H0101.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import static com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.ActProp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity tiles, list, detail and sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivitiesTest {

    /** Opens the activity list of a type and returns it, loaded. */
    private static ListView list(Home home, String type, int rows) {
        Bundle b = new Bundle();
        b.putString("type", type);
        // Screen 507 takes the activity type from the bundle's "type" key. rows is handed to
        // waitRows, so the caller decides how many rows must be loaded before the list is
        // returned.
        AppHarness.open(home, 507, b);
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequinfo_list);
        waitRows(lv, rows);
        return lv;
    }

    /** From the list of a type, the detail of the activity titled t, its sign-up state loaded. */
    private static View detail(Home home, String type, String t) {
        ListView lv = list(home, type, 1);
        tap(lv, find(lv, t));
        waitScreen(home, 508);
        final View v = home.mCurentFunction.getView();
        // Waits until either the sign-up button or the signed-up details block is hidden, which is
        // the sign that the sign-up query has answered. Checks made before that could read the
        // detail before its state is applied.
        assertTrue(AppHarness.waitFor(() -> v.findViewById(R.id.btn_baoming).getVisibility() == View.GONE
                || v.findViewById(R.id.llo_user_info).getVisibility() == View.GONE));
        settle();
        return v;
    }

    @Test
    public void tilesOpenTheActivityListOfTheirType() {
        Home home = loginHome();
        GridView grid = (GridView) AppHarness.open(home, 500, null).getView().findViewById(R.id.gv_she_qu_zixun);
        // The grid must hold six tiles, and tile 4 must carry the label "问题活动", which the tapped
        // list then shows as Home's title.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(AppHarness.texts(grid.getAdapter().getView(4, null, grid)).contains("问题活动"));
        tap(grid, 4);
        waitScreen(home, 507);
        assertEquals("问题活动", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequinfo_list);
        waitRows(lv, 1);
        assertTrue(row(lv, 0).contains("停车问题座谈会"));
    }

    @Test
    public void listShowsOnlyItsTypeWithPassedAndOngoingState() {
        Home home = loginHome();
        // an empty choice flag is an activity without options, still listed
        AppHarness.server().store().update("Movement", "AppMCID", "MC0002",
                java.util.Collections.singletonMap("AppMCIsSingleChoice", ""));
        // Exactly two rows are expected for this type, so a row from another type, or a dropped
        // row, changes the count.
        ListView lv = list(home, "GZMCT2013071800001", 2);
        assertEquals(2, lv.getAdapter().getCount());
        int past = find(lv, "春季消防演练");
        int next = find(lv, "小区夏季义诊");
        // Past and ongoing state are told apart by the resource id each state icon was created
        // from: wybx_completed for the past activity and activity_proceed for the ongoing one.
        assertEquals(R.drawable.wybx_completed, icon(lv, past));
        assertEquals(R.drawable.activity_proceed, icon(lv, next));
    }

    /**
     * Builds a fresh row view for position i and returns the resource id Robolectric recorded for
     * its state image, so the check works whichever rows are laid out.
     */
    private static int icon(ListView lv, int i) {
        ImageView iv = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_state);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheSignUpAndChangesTheHeadcountAndQuits() {
        Home home = loginHome();
        View v = detail(home, "GZMCT2013071800002", "停车问题座谈会");
        // each getView (back's too) queries the sign-up again: overlapping replies must not crash
        for (int k = 0; k < 60; k++) {
            for (int i = 0; i < 16; i++) {
                home.mCurentFunction.getView();
            }
            // Running the main looper for 100 ms of wall-clock time between rounds lets replies
            // from earlier queries land while later ones are still outstanding, 60 × 16 = 960
            // queries in all.
            long end = System.currentTimeMillis() + 100;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
        settle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.llo_user_info).getVisibility());
        assertEquals("赵六", ((TextView) v.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("2", ((TextView) v.findViewById(R.id.txt_people)).getText().toString());

        click(v.findViewById(R.id.btn_modify_count));
        countDialog(1);
        assertTrue(waitPrompt("修改成功"));
        // Worked case: after countDialog(1), the MovementSignUp row of house H0101 for MC0003 must
        // read "3", one more than the 2 shown before. findFirst().get() fails the test if that row
        // is missing.
        assertEquals("3", rows("MovementSignUp", "AppMCSUMCID", "MC0003").stream()
                .filter(r -> "H0101".equals(r.get("AppMCSUHouseID"))).findFirst().get().get("AppMCSUSignUpNumber"));

        click(v.findViewById(R.id.btn_exit));
        // Quitting must bring the sign-up button back and delete H0101's row for MC0003; rows of
        // other houses are not checked.
        assertTrue(AppHarness.waitFor(() -> v.findViewById(R.id.btn_baoming).getVisibility() == View.VISIBLE));
        assertTrue(rows("MovementSignUp", "AppMCSUMCID", "MC0003").stream()
                .noneMatch(r -> "H0101".equals(r.get("AppMCSUHouseID"))));
    }

    @Test
    public void signUpFormSendsTheChosenOptionAndTheDetailThenShowsIt() {
        final Home home = loginHome();
        View v = detail(home, "GZMCT2013071800001", "小区夏季义诊");
        click(v.findViewById(R.id.btn_baoming));
        waitScreen(home, 509);
        View form = home.mCurentFunction.getView();
        assertEquals("赵六", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        // The options are built at runtime: the first child of checkBox_content must be a
        // RadioGroup holding one button per option, two for this activity, and the second is
        // checked.
        RadioGroup group = (RadioGroup) ((LinearLayout) form.findViewById(R.id.checkBox_content)).getChildAt(0);
        assertEquals(2, group.getChildCount());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        click(form.findViewById(R.id.btn_count));
        countDialog(2);
        click(form.findViewById(R.id.btn_ok));

        waitScreen(home, 508);
        final View back = home.mCurentFunction.getView();
        assertTrue(AppHarness.waitFor(() -> back.findViewById(R.id.llo_user_info).getVisibility() == View.VISIBLE
                && "2".contentEquals(((TextView) back.findViewById(R.id.txt_people)).getText())));
        // The saved row must carry "下午场" in its remark, which ties the stored remark to the option
        // checked on the form.
        assertTrue(rows("MovementSignUp", "AppMCSUMCID", "MC0001").stream().anyMatch(
                r -> "H0101".equals(r.get("AppMCSUHouseID")) && r.get("AppMCSURemark").contains("下午场")));
    }

    @Test
    public void signUpWithoutANameIsRefused() {
        Home home = loginHome();
        View v = detail(home, "GZMCT2013071800003", "旧衣物捐赠");
        click(v.findViewById(R.id.btn_baoming));
        waitScreen(home, 509);
        View form = home.mCurentFunction.getView();
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        click(form.findViewById(R.id.btn_count));
        countDialog(1);
        click(form.findViewById(R.id.btn_ok));
        assertTrue(waitPrompt("请输入姓名"));
        settle();
        // A refused form must stay on 509 and write no MovementSignUp row for MC0004.
        assertEquals(509, home.mCurentFunction.getFunctionType());
        assertTrue(rows("MovementSignUp", "AppMCSUMCID", "MC0004").isEmpty());
    }
}
