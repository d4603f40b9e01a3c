/*
 * Drives Home through the group-buy screens under Robolectric. It covers the deal list (501)
 * opened with a category in its bundle, the deal detail (502), its HTML description (504), the
 * order forms (503 from the detail, 510 from the description), my orders (506) and the buy-count
 * list (511). The helpers deals(), detail() and order() walk these screens in that order and wait
 * at each step. Assertions compare what is shown with rows of the harness server's store, such as
 * GBBuy, GBInfo, House and SnSent.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import static com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.ActProp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Deals, deal detail, orders, my orders and buy counts. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    private static ListView deals(Home home, int rows) {
        Bundle b = new Bundle();
        b.putString("type", "GZGBT2013071800001");
        AppHarness.open(home, 501, b);
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.pull_down_listview);
        waitRows(lv, rows);
        return lv;
    }

    /** The detail of deal t from the deal list, with its countdown running. */
    private static View detail(Home home, String t) {
        ListView lv = deals(home, 3);
        tap(lv, find(lv, t));
        waitScreen(home, 502);
        final View v = home.mCurentFunction.getView();
        // The end-time text only holds "秒" once the countdown has written a remaining time, so
        // returning earlier would let callers read the detail before it is filled.
        assertTrue(AppHarness.waitFor(
                () -> ((TextView) v.findViewById(R.id.txt_activity_endTime)).getText().toString().contains("秒")));
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void order(Home home, int screen, String phone) {
        waitScreen(home, screen);
        View form = home.mCurentFunction.getView();
        ((EditText) form.findViewById(R.id.edt_myPhoneNo)).setText(phone);
        click(form.findViewById(R.id.btn_number));
        countDialog(2);
        // Only form 503 gets the checkbox tick and form 510 is submitted without it. The points
        // test shows an order from 503 taking 100 points from the house.
        if (screen == 503) {
            ((android.widget.CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        }
        click(form.findViewById(R.id.btn_ok));
    }

    @Test
    public void dealsShowOpenDealsWithPointsAndFilterByCategory() {
        Home home = loginHome();
        ListView lv = deals(home, 3);
        settle();
        assertEquals(3, lv.getAdapter().getCount());
        // The detail test shows 30.0元 against 40.0元 for this deal, and 30 / 40 = 0.75 is the
        // "7.5折" its row must show.
        assertTrue(row(lv, find(lv, "新鲜草莓")).contains("7.5折"));
        assertTrue(find(lv, "未发布的团购") < 0);
        // Configs.jifen is filled asynchronously, so the test waits for it and then expects
        // exactly the HouseIntegral string of house H0101.
        assertTrue(AppHarness.waitFor(() -> Configs.jifen != null));
        assertEquals(AppHarness.server().store().find("House", "HouseID", "H0101").get("HouseIntegral"), Configs.jifen);

        click(home.spinner);
        ListView types = (ListView) lastDialog().findViewById(R.id.lv_type);
        // The title spinner's dialog lists three categories. Picking index 2 must leave the single
        // deal "抽纸" and retitle Home with the category name.
        assertEquals(3, types.getAdapter().getCount());
        tap(types, 2);
        assertTrue(AppHarness.waitFor(() -> lv.getAdapter().getCount() == 1));
        assertTrue(row(lv, 0).contains("抽纸"));
        assertEquals("家居日用", home.txtTitle.getText().toString());
    }

    @Test
    public void detailCountsDownOnTheServerClockAndOpensOnlyWhileTheDealRuns() {
        Home home = loginHome();
        View v = detail(home, "新鲜草莓");
        assertEquals("30.0元", text(v, R.id.txt_now_price));
        assertEquals("40.0元", text(v, R.id.txt_total_price));
        // The expected buyer count is the sum of GBBNO over all GBBuy rows of GB0001, as buyCount
        // computes it, followed by "人".
        final String count = AppAsserts.buyCount("GB0001") + "人";
        assertTrue(AppHarness.waitFor(() -> text(v, R.id.txt_people_count).equals(count)));
        // The sign-up button must become visible for this running deal, while for "端午粽子" below it
        // must end up hidden.
        assertTrue(AppHarness.waitFor(() -> v.findViewById(R.id.btn_baoming).getVisibility() == View.VISIBLE));
        click(v.findViewById(R.id.txt_chakan_detail));
        waitScreen(home, 504);
        View html = home.mCurentFunction.getView();
        assertTrue(shadowOf((WebView) html.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
                .contains("当天采摘"));
        assertEquals(View.VISIBLE, html.findViewById(R.id.btn_baoming).getVisibility());

        // Two backs leave 504 and then 502, landing on the deal list again.
        home.back();
        home.back();
        waitScreen(home, 501);
        View closed = detail(home, "端午粽子");
        assertTrue(AppHarness.waitFor(() -> closed.findViewById(R.id.btn_baoming).getVisibility() == View.GONE));
    }

    @Test
    public void ordersWithPointsAndPlainOrdersAreListedInMyOrders() {
        Home home = loginHome();
        int points = Integer.parseInt(AppHarness.server().store().find("House", "HouseID", "H0101").get("HouseIntegral"));
        View v = detail(home, "新鲜草莓");
        click(v.findViewById(R.id.btn_baoming));
        order(home, 503, "13600000006");
        waitScreen(home, 502);
        // The stored HouseIntegral must fall by exactly 100 after this 503 order, compared as the
        // decimal string that String.valueOf gives.
        assertEquals(String.valueOf(points - 100),
                AppHarness.server().store().find("House", "HouseID", "H0101").get("HouseIntegral"));

        click(v.findViewById(R.id.txt_chakan_detail));
        waitScreen(home, 504);
        click(home.mCurentFunction.getView().findViewById(R.id.btn_baoming));
        // The second order goes through the description screen's button to form 510, which reports
        // "报名成功" and returns to 504 rather than 502.
        order(home, 510, "13600000007");
        assertTrue(waitPrompt("报名成功"));
        waitScreen(home, 504);
        home.back();
        waitScreen(home, 502);
        click(home.mCurentFunction.getView().findViewById(R.id.txt_tuan_gou_ji_lv));
        waitScreen(home, 506);
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequinfo_list);
        waitRows(lv, 2);
        assertTrue(find(lv, "13600000006") >= 0);
        assertTrue(find(lv, "13600000007") >= 0);
        assertTrue(row(lv, 0).contains("未支付"));
    }

    @Test
    public void myOrdersResendTheSnCode() {
        Home home = loginHome();
        detail(home, "抽纸");
        click(home.mCurentFunction.getView().findViewById(R.id.txt_tuan_gou_ji_lv));
        waitScreen(home, 506);
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequinfo_list);
        waitRows(lv, 1);
        // The row is built fresh from the adapter, so its resend control is clicked without the
        // list being laid out. One SnSent row must then exist for that code.
        View r = lv.getAdapter().getView(find(lv, "31415926"), null, lv);
        click(r.findViewById(R.id.txt_resend_sbn));
        assertTrue(waitPrompt("重发成功"));
        assertEquals(1, rows("SnSent", "GBBSN", "31415926").size());
    }

    @Test
    public void buyCountsOpenTheirDeal() {
        Home home = loginHome();
        AppHarness.open(home, 511, null);
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.huishenghuo_listview);
        waitRows(lv, 1);
        // a deal whose detail does not parse opens nothing
        String price = rows("GBInfo", "GBInfoID", "GB0002").get(0).get("GBInfoPrice");
        AppHarness.server().store().update("GBInfo", "GBInfoID", "GB0002", java.util.Collections.singletonMap("GBInfoPrice", ""));
        try {
            tap(lv, find(lv, "抽纸"));
            assertTrue(waitPrompt("暂无团购信息"));
            settle();
            assertEquals(511, home.mCurentFunction.getFunctionType());
        } finally {
            AppHarness.server().store().update("GBInfo", "GBInfoID", "GB0002", java.util.Collections.singletonMap("GBInfoPrice", price));
        }
        tap(lv, find(lv, "抽纸"));
        waitScreen(home, 502);
        assertEquals("抽纸 12包", text(home.mCurentFunction.getView(), R.id.txt_title));
        // Opened from the buy counts, the detail records 511 as its parent type.
        assertEquals(511, home.mCurentFunction.getParentType());
    }

    @Test
    public void anOrderWithAWrongPhoneNumberIsRefused() {
        Home home = loginHome();
        View v = detail(home, "新鲜草莓");
        click(v.findViewById(R.id.btn_baoming));
        int before = rows("GBBuy", "GBInfoID", "GB0001").size();
        order(home, 503, "12345");
        assertTrue(waitPrompt("请输入正确的手机号码"));
        // A five-digit phone number must be refused with a prompt and add no GBBuy row for GB0001.
        assertEquals(before, rows("GBBuy", "GBInfoID", "GB0001").size());
    }

    /** Counts from the stand-in's store. */
    static final class AppAsserts {
        /**
         * Sums GBBNO over the deal's GBBuy rows, parsing each value as a float and truncating it
         * to int, so "2.0" and "1" give 3. A row without GBBNO makes Float.parseFloat throw
         * NullPointerException.
         */
        static int buyCount(String deal) {
            int n = 0;
            List<Map<String, String>> all = rows("GBBuy", "GBInfoID", deal);
            for (Map<String, String> o : all) {
                n += (int) Float.parseFloat(o.get("GBBNO"));
            }
            return n;
        }
    }
}
