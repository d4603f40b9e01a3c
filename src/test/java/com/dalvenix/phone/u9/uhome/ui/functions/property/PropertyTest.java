/*
 * Tests the property functions reached from the tile grid of function 600, each inside a Home that
 * loginHome gives. Most tests open a tile with tile(), which waits until the expected function
 * type is current. They then fill the next screen's form and check both what the screens show and
 * the records that rows reads back. Lists fill later than their screen opens, so list() waits for
 * a row count before use. Two tests change the store directly: one updates it, and one deletes a
 * record and inserts it back in a finally block.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import static com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.ActProp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Property tiles, repairs, feedback, appraisals, notices, company and fee payment. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    private static View screen(Home home) {
        return home.mCurentFunction.getView();
    }

    /**
     * Waits for the list to reach the given row count before returning it, since rows arrive after
     * the screen opens. The id is looked up in whatever screen is current.
     */
    private static ListView list(Home home, int id, int rows) {
        ListView lv = (ListView) screen(home).findViewById(id);
        waitRows(lv, rows);
        return lv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The first Repair record whose AppTitle is the given title; get(0) fails if no record
     * matches.
     */
    private static Map<String, String> repair(String title) {
        return rows("Repair", "AppTitle", title).get(0);
    }

    /** From the property tiles, tile i. */
    private static void tile(Home home, int i, int opens) {
        // Opens function 600 afresh on each call, taps tile i and waits for the function the tile
        // must open, so callers need not already be on the grid.
        GridView grid = (GridView) AppHarness.open(home, 600, null).getView().findViewById(R.id.wuye_grid);
        tap(grid, i);
        waitScreen(home, opens);
    }

    @Test
    public void tilesComeFromTheModelListAndLoadTheStaff() {
        Home home = loginHome();
        // Util.list is static and may keep what an earlier test loaded. Clearing it here makes the
        // wait below show that opening the tiles loads it again.
        Util.list = null;
        GridView grid = (GridView) AppHarness.open(home, 600, null).getView().findViewById(R.id.wuye_grid);
        String[] names = home.getResources().getStringArray(R.array.wuyemodel);
        assertEquals(names.length, grid.getAdapter().getCount());
        assertTrue(AppHarness.texts(grid.getAdapter().getView(2, null, grid)).contains(names[2]));
        assertTrue(AppHarness.waitFor(() -> Util.list != null && Util.list.size() == 3));
        tap(grid, 2);
        waitScreen(home, 602);
    }

    @Test
    public void repairsAreReportedEditedAndRated() {
        Home home = loginHome();
        tile(home, 0, 601);
        ListView lv = list(home, R.id.baoxiuliebiao, 2);
        click(screen(home).findViewById(R.id.woyaobaoxiu));
        waitScreen(home, 606);
        final Spinner type = (Spinner) screen(home).findViewById(R.id.baoxiuleixing);
        // The type choices load after the form opens. Selection 2 is only valid once all three are
        // present, and it is stored as AppType 公共设施, as checked below.
        assertTrue(AppHarness.waitFor(() -> type.getAdapter().getCount() == 3));
        type.setSelection(2);
        ((EditText) screen(home).findViewById(R.id.baoxiubiaoti)).setText("楼道灯不亮");
        ((EditText) screen(home).findViewById(R.id.baoxiushuoming)).setText("三楼楼道灯坏了");
        settle();
        click(screen(home).findViewById(R.id.quedingbaoxiu));
        waitScreen(home, 601);
        // The new report is expected first, at row 0, with the list grown from two rows to three.
        lv = list(home, R.id.baoxiuliebiao, 3);
        assertTrue(row(lv, 0).contains("楼道灯不亮"));
        assertEquals("公共设施", repair("楼道灯不亮").get("AppType"));

        // a new report (status 0) is edited from its detail
        tap(lv, 0);
        waitScreen(home, 609);
        click(screen(home).findViewById(R.id.weixiuxiugai));
        waitScreen(home, 606);
        final View form = screen(home);
        // An edited report shows weixiuzhong on the form and is confirmed with quedingwanbi, not
        // quedingbaoxiu.
        assertTrue(AppHarness.waitFor(() -> form.findViewById(R.id.weixiuzhong).getVisibility() == View.VISIBLE));
        ((EditText) form.findViewById(R.id.baoxiubiaoti)).setText("楼道灯不亮了");
        click(form.findViewById(R.id.quedingwanbi));
        waitScreen(home, 609);
        assertTrue(AppHarness.waitFor(() -> !rows("Repair", "AppTitle", "楼道灯不亮了").isEmpty()));

        // a report in hand (status 1) is ended with a rating
        home.back();
        waitScreen(home, 601);
        lv = list(home, R.id.baoxiuliebiao, 3);
        tap(lv, find(lv, "厨房水龙头漏水"));
        waitScreen(home, 609);
        // For a report in status 1, the same weixiuxiugai button reads 结束报修 and leads to 608
        // instead of 606.
        assertEquals("结束报修", text(screen(home), R.id.weixiuxiugai));
        click(screen(home).findViewById(R.id.weixiuxiugai));
        waitScreen(home, 608);
        ((RatingBar) screen(home).findViewById(R.id.pingjiaxing)).setRating(4);
        ((EditText) screen(home).findViewById(R.id.pingjianeirong)).setText("很及时");
        click(screen(home).findViewById(R.id.quedingpingjia));
        waitScreen(home, 609);
        // Rating ends the report: its status moves from 1 to 2, and the four stars set above are
        // stored as grade 4.
        assertEquals("2", repair("厨房水龙头漏水").get("AppStatus"));
        assertEquals("4", repair("厨房水龙头漏水").get("AppGrade"));
        assertEquals(View.VISIBLE, screen(home).findViewById(R.id.baoxiupingfeng).getVisibility());
    }

    @Test
    public void aRepairWithoutATitleIsRefused() {
        Home home = loginHome();
        AppHarness.open(home, 606, null);
        final Spinner type = (Spinner) screen(home).findViewById(R.id.baoxiuleixing);
        assertTrue(AppHarness.waitFor(() -> type.getAdapter().getCount() == 3));
        ((EditText) screen(home).findViewById(R.id.baoxiushuoming)).setText("没有标题");
        // Counting H0101's records before and after the click proves that the refused form stored
        // nothing.
        int before = rows("Repair", "AppHouseID", "H0101").size();
        click(screen(home).findViewById(R.id.quedingbaoxiu));
        assertTrue(waitPrompt("报修标题"));
        settle();
        assertEquals(606, home.mCurentFunction.getFunctionType());
        assertEquals(before, rows("Repair", "AppHouseID", "H0101").size());
    }

    @Test
    public void feedbackIsPostedAndAReplyShowsUnderIt() {
        Home home = loginHome();
        tile(home, 2, 602);
        list(home, R.id.xinshengliebiao, 1);
        click(screen(home).findViewById(R.id.fabiaoxinsheng));
        waitScreen(home, 607);
        ((EditText) screen(home).findViewById(R.id.xinshengbiaoti)).setText("垃圾分类");
        ((EditText) screen(home).findViewById(R.id.xinshengneirong)).setText("建议增加分类垃圾桶");
        ((Spinner) screen(home).findViewById(R.id.xinshengleixing)).setSelection(0);
        settle();
        click(screen(home).findViewById(R.id.quedingfabiao));
        waitScreen(home, 602);
        ListView lv = list(home, R.id.xinshengliebiao, 2);
        assertTrue(row(lv, 0).contains("垃圾分类"));
        // Spinner position 0 is stored as feedback type 1.
        assertEquals("1", rows("Feedback", "AppPOFFeedbackTitle", "垃圾分类").get(0).get("AppPOFFeedbackType"));

        tap(lv, find(lv, "快递柜"));
        waitScreen(home, 610);
        // answers is the ListView of screen 610, fetched before replying. The wait on it at the
        // end assumes that returning from 613 keeps this same ListView rather than building a new
        // one.
        final ListView answers = list(home, R.id.huifuliebiao, 1);
        assertTrue(AppHarness.texts(answers).contains("预计本月底安装完毕"));
        click(screen(home).findViewById(R.id.huifu));
        waitScreen(home, 613);
        ((EditText) screen(home).findViewById(R.id.huifuneirong)).setText("谢谢，请尽快安装");
        click(screen(home).findViewById(R.id.tijiaohuifu));
        waitScreen(home, 610);
        waitRows(answers, 2);
        assertTrue(AppHarness.waitFor(() -> find(answers, "谢谢，请尽快安装") >= 0));
    }

    @Test
    public void appraisalsAreAddedUpdatedAndLockedOnceFinal() {
        Home home = loginHome();
        tile(home, 3, 603);
        list(home, R.id.pingjialiebiao, 1);
        click(screen(home).findViewById(R.id.woyaopingjia));
        waitScreen(home, 611);
        ListView opts = list(home, R.id.fenshuliebiao, 3);
        // For i = 0, 1, 2 the ratings are 3 + i % 2, that is 3, 4, 3, so the stored total is 10.
        // They are set on views that getView builds with no convertView, and the assertion relies
        // on those ratings reaching the submitted appraisal.
        for (int i = 0; i < 3; i++) {
            ((RatingBar) opts.getAdapter().getView(i, null, opts).findViewById(R.id.xinxin)).setRating(3 + i % 2);
        }
        click(screen(home).findViewById(R.id.tijiaopingjia));
        waitScreen(home, 603);
        ListView lv = list(home, R.id.pingjialiebiao, 2);
        assertEquals("10", rows("Appraise", "AppPOAHouseID", "H0101").stream()
                .filter(r -> "0".equals(r.get("AppPOAStatus"))).findFirst().get().get("AppPOATotal"));

        tap(lv, 0);
        waitScreen(home, 611);
        ListView grades = list(home, R.id.fenshuliebiao, 3);
        ((RatingBar) grades.getAdapter().getView(0, null, grades).findViewById(R.id.xinxin)).setRating(5);
        // Raising the first score from 3 to 5 gives 5 + 4 + 3 = 12, still with status 0, which is
        // what the wait below looks for.
        click(screen(home).findViewById(R.id.tijiaopingjia));
        assertTrue(AppHarness.waitFor(() -> rows("Appraise", "AppPOAHouseID", "H0101").stream()
                .anyMatch(r -> "12".equals(r.get("AppPOATotal")) && "0".equals(r.get("AppPOAStatus")))));

        waitScreen(home, 603);
        lv = list(home, R.id.pingjialiebiao, 2);
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the month check reads the device clock
        click(screen(home).findViewById(R.id.woyaopingjia));
        // A second new appraisal in the current month is refused. The older 2014-05 entry then
        // opens without its submit button.
        assertTrue(waitPrompt("本月已经评价过了"));
        tap(lv, find(lv, "2014-05"));
        waitScreen(home, 611);
        list(home, R.id.fenshuliebiao, 3);
        assertEquals(View.GONE, screen(home).findViewById(R.id.tijiaopingjia).getVisibility());
    }

    @Test
    public void noticesOpenTheirText() {
        Home home = loginHome();
        tile(home, 4, 604);
        ListView lv = list(home, R.id.tongzhiliebiao, 2);
        assertTrue(row(lv, 0).contains("停水通知"));
        // find gives a negative index when no row holds the text, so this checks that 南郊停电通知 is
        // left out of the list.
        assertTrue(find(lv, "南郊停电通知") < 0);
        tap(lv, 0);
        waitScreen(home, 612);
        assertEquals("停水通知", text(screen(home), R.id.tongzhibiaoti));
        assertTrue(shadowOf((WebView) screen(home).findViewById(R.id.tongzhineirong)).getLastLoadDataWithBaseURL()
                .data.contains("管道检修"));
    }

    @Test
    public void companyShowsItsStaffAndOpensItsIntroduction() {
        Home home = loginHome();
        tile(home, 1, 605);
        // On screen 605 the function's view is itself the ListView, and jianjie is looked up
        // inside it. The company name is awaited before the staff rows.
        final ListView lv = (ListView) screen(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(lv).contains("翠苑物业服务有限公司")));
        waitRows(lv, 3);
        assertTrue(find(lv, "钱经理") >= 0);
        click(lv.findViewById(R.id.jianjie));
        waitScreen(home, 1161);
    }

    @Test
    public void feePaymentListsTheHousesMetersAndARowRefreshesThem() {
        Home home = loginHome();
        tile(home, 5, 614);
        final ListView lv = list(home, R.id.lv_watercoal, 1);
        assertTrue(AppHarness.texts(lv.getAdapter().getView(0, null, lv)).contains("W10101"));

        // Example: a stored value of 37 makes next 38, and the row must then show 38 m³. The store
        // is changed behind the app's back, and the row's refresh button must then bring the new
        // value to the screen.
        int value = Integer.parseInt(rows("EnergyMeter", "EnergySmartTableNumber", "W10101").get(0).get("EnergySmartTableValue"));
        final String next = String.valueOf(value + 1);
        AppHarness.server().store().update("EnergyMeter", "EnergySmartTableNumber", "W10101",
                java.util.Collections.singletonMap("EnergySmartTableValue", next));
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_cb));
        assertTrue(AppHarness.waitFor(() -> row(lv, 0).contains(next + " m³")));
        assertEquals(614, home.mCurentFunction.getFunctionType());
    }

    @Test
    public void feePaymentForAHouseWithNoEnergyAccountShowsTheServersMessage() {
        final Home home = loginHome();
        // The H0101 account record is copied before deletion and inserted back in finally, even
        // when an assertion fails, so the store holds it again after this test.
        Map<String, String> link = rows("EnergyAccount", "HouseID", "H0101").get(0);
        AppHarness.server().store().delete("EnergyAccount", "HouseID", "H0101");
        try {
            tile(home, 5, 614);
            assertTrue(waitPrompt("尚未关联水电煤账号"));
            // After the error the progress dialog must be cleared, and the list must still get an
            // adapter, with zero rows and the tv_nonetxt view shown.
            assertTrue(AppHarness.waitFor(() -> home.progressDialog == null));
            ListView lv = (ListView) screen(home).findViewById(R.id.lv_watercoal);
            assertTrue(AppHarness.waitFor(() -> lv.getAdapter() != null));
            assertEquals(0, lv.getCount());
            assertEquals(View.VISIBLE, screen(home).findViewById(R.id.tv_nonetxt).getVisibility());
        } finally {
            AppHarness.server().store().insert("EnergyAccount", link);
        }
    }
}
