/*
 * Drives community information in Home under Robolectric. It covers the categories grid (400), a
 * category's list (412) with a footer row and a title-menu filter, the detail (418) with next and
 * previous, and paging started from the list's scroll listener. Tests log in through
 * InfoFlow.menuAfterLogin and reach a list by a grid tap or one of Home's quick buttons. Some
 * tests first insert many Information rows into the harness server's store and delete them in
 * finally, so later tests meet the seed data again. List counts here include the footer row, so n
 * items read as n + 1, and the first page of a long list holds 100 rows.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.InfoFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/** Community information: categories, lists with paging and filter, details. */
@RunWith(RobolectricTestRunner.class)
public class CommunityInformationTest {

    /** The list; its getCount() moves only when the screen tells it of new rows. */
    private static ListView infoList(Home home) {
        return (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequinfo_list);
    }

    private static String rows(ListView lv) {
        InfoFlow.layout(lv);
        return AppHarness.texts(lv);
    }

    private static String shownHtml(Home home) {
        WebView web = (WebView) home.mCurentFunction.getView().findViewById(R.id.webDetail);
        // Returns "" until the WebView has been given HTML, so waitFor conditions can call
        // contains before the first load.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The categories grid (type 3 only), reached from the main menu; a tap opens its list. */
    private static Home preferentialList() {
        final Home home = InfoFlow.menuAfterLogin(R.id.btnMenuRight2, "zhangsan", "123456");
        assertTrue(InfoFlow.waitForFunction(home, 400));
        final GridView grid = (GridView) home.mCurentFunction.getView().findViewById(R.id.gv_she_qu_zixun);
        assertTrue(InfoFlow.waitFor(() -> grid.getCount() == 3));
        InfoFlow.layout(grid);
        String cells = AppHarness.texts(grid);
        // The grid must list exactly the three type-3 categories in this order. Tapping cell 0
        // switches to 412 at once, without a wait.
        assertEquals("优惠信息\n社区公告\n物业通知\n", cells);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(412, home.mCurentFunction.getFunctionType());
        assertEquals("优惠信息", home.txtTitle.getText().toString());
        return home;
    }

    @Test
    public void categoriesGridShowsCommunityInformationTypesOnly() {
        preferentialList();
    }

    @Test
    public void listShowsTheCategoryNewestFirstAndTheTitleMenuFiltersIt() {
        final Home home = preferentialList();
        assertTrue(InfoFlow.waitFor(() -> infoList(home).getCount() == 3)); // 2 rows + footer
        // Newest first: the 2014-08-12 item comes before the 2014-08-10 one, and each row reads
        // caption then time.
        assertEquals("翠苑餐厅午餐套餐\n2014-08-12 11:30\n华联超市周末八折\n2014-08-10 09:00\n",
                rows(infoList(home)));

        home.spinner.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView types = (ListView) menu.findViewById(R.id.lv_type);
        InfoFlow.layout(types);
        assertEquals("超市优惠\n餐饮优惠\n", AppHarness.texts(types));
        // Choosing the first sub-type must close the menu, retitle Home and leave only that
        // sub-type's row.
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertFalse(menu.isShowing());
        assertEquals("超市优惠", home.txtTitle.getText().toString());
        assertEquals("华联超市周末八折\n2014-08-10 09:00\n", rows(infoList(home)));
    }

    @Test
    public void detailShowsTheItemAndStepsToTheNextAndPrevious() {
        final Home home = preferentialList();
        assertTrue(InfoFlow.waitFor(() -> infoList(home).getCount() == 3));
        ListView lv = infoList(home);
        InfoFlow.layout(lv);
        // Tapping the first (newest) row opens 418 for it. "down" then steps to the next older
        // item and hides itself there because that item is the last, and "up" steps back.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(418, home.mCurentFunction.getFunctionType());
        assertTrue(InfoFlow.waitFor(() -> shownHtml(home).contains("午餐套餐15元")));
        assertEquals("翠苑餐厅午餐套餐", home.txtTitle.getText().toString());

        View down = home.mCurentFunction.getView().findViewById(R.id.down);
        down.performClick();
        assertTrue(InfoFlow.waitFor(() -> shownHtml(home).contains("全场八折")));
        assertEquals("华联超市周末八折", home.txtTitle.getText().toString());
        assertEquals(View.GONE, down.getVisibility());
        home.mCurentFunction.getView().findViewById(R.id.up).performClick();
        assertTrue(InfoFlow.waitFor(() -> shownHtml(home).contains("午餐套餐15元")));
    }

    @Test
    public void aLongListLoadsItsNextPageAfterTwoStopsAtTheBottom() {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i < 100; i++) {
            row.put("CC_AutoID", "ICP" + i);
            row.put("CC_CTTypeID", "IT0201");
            row.put("CC_CommunityID", "C0001");
            row.put("CC_Caption", "通知" + i);
            row.put("CC_Context", "<p>通知" + i + "</p>");
            // Times run one per hour, 24 per day, from 2014-07-01 00:00. For example, i = 25 gives
            // 07-02 01:00 and i = 99 gives 07-05 03:00, so 通知0 is the oldest notice.
            row.put("CC_CreateTime", String.format("2014-07-%02d %02d:00", 1 + i / 24, i % 24));
            row.put("CC_UpdateTime", "");
            row.put("CC_Enable", "1");
            AppHarness.server().store().insert("Information", row);
        }
        final Home home = InfoFlow.menuAfterLogin(R.id.btnMenuRight2, "zhangsan", "123456");
        assertTrue(InfoFlow.waitForFunction(home, 400));
        home.findViewById(Home.QUICK_BTN_TYPE_SHEQU_GONGGAO).performClick();
        assertEquals("社区公告", home.txtTitle.getText().toString());
        assertTrue(InfoFlow.waitFor(() -> infoList(home).getCount() == 101)); // 100 rows + footer
        ListView lv = infoList(home);
        InfoFlow.layout(lv);
        View footer = lv.getAdapter().getView(100, null, lv);
        assertEquals("↑上拉获取更多数据↑", ((TextView) footer.findViewById(R.id.footview_text)).getText().toString());

        // The listener is read from AbsListView's private mOnScrollListener field so the test can
        // report scroll states to it directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        lv.setSelection(100);
        InfoFlow.layout(lv);
        // The first idle stop at the footer must load nothing, leaving 101. Only the second stop
        // fetches the next page, giving 102 rows plus the footer, with the newest item first and
        // 通知0 last.
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(101, lv.getAdapter().getCount());
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(InfoFlow.waitFor(() -> infoList(home).getCount() == 103));
        assertEquals("中秋联欢会报名", ((InformationCenter) infoList(home).getItemAtPosition(0)).getcC_Caption());
        assertEquals("通知0", ((InformationCenter) infoList(home).getItemAtPosition(101)).getcC_Caption());

        // The title menu then filters both pages: 停水停电 holds the 100 notices and IC0004.
        home.spinner.performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type);
        InfoFlow.layout(types);
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertEquals("停水停电", home.txtTitle.getText().toString());
        assertEquals(102, infoList(home).getCount()); // 101 rows + footer
    }

    @Test
    public void aChosenCategoryPagesOnToItsLastRow() {
        // 物业通知: 260 items over three pages, every third one of its sub-category 物业公告 (IT0301).
        List<String> ids = propertyNews("IPN", 260, i -> i % 3 == 0 ? "IT0301" : "PropertyNews");
        try {
            Home home = propertyNewsList();
            chooseType(home, 0);
            assertEquals("物业公告", home.txtTitle.getText().toString());
            // Worked counts: IPN0..IPN99 fill the first page, and i % 3 == 0 picks 34 of them (0,
            // 3, ..., 99), so 34 rows plus the footer. IPN100..IPN199 add 33 (102, ..., 198) for
            // 67, and the last page's 21 make 88.
            assertEquals(35, infoList(home).getCount()); // 34 rows + footer
            pageOn(home, 67);
            // The last page brings IPN201..IPN258's 20 物业公告 and the seed's 电梯年检公告.
            pageOn(home, 88);
            // The 物业公告 items are newest first, so 物业258, the oldest inserted item of that
            // sub-type, sits just before the seed item at the end.
            assertEquals("物业258", ((InformationCenter) infoList(home).getItemAtPosition(86)).getcC_Caption());
            assertEquals("电梯年检公告", ((InformationCenter) infoList(home).getItemAtPosition(87)).getcC_Caption());
        } finally {
            remove(ids);
        }
    }

    @Test
    public void anotherSubTypeChosenAfterPagingShowsAllItsRowsAndPagesOn() {
        Map<String, String> type = new LinkedHashMap<String, String>();
        type.put("CT_AutoID", "IT0302");
        type.put("CT_ParentID", "PropertyNews");
        type.put("CT_CommunityID", "");
        type.put("CT_SortName", "物业维修");
        type.put("CT_Type", "3");
        // A second sub-type under PropertyNews with CT_Type 3 is added, so the title menu offers
        // 物业公告 at index 0 and 物业维修 at index 1. It is deleted in finally.
        AppHarness.server().store().insert("InfoType", type);
        // Two pages shared by 物业公告 and 物业维修, then a third of 物业维修 only.
        List<String> ids = propertyNews("IPR", 210, i -> i % 2 == 0 && i < 200 ? "IT0301" : "IT0302");
        try {
            Home home = propertyNewsList();
            chooseType(home, 0);
            // The first page, IPR0..IPR99, holds 50 even-numbered 物业公告. Paging on adds the 50 from
            // IPR100..IPR199 for 100.
            assertEquals(51, infoList(home).getCount()); // 50 rows + footer
            pageOn(home, 100);
            chooseType(home, 1);
            assertEquals("物业维修", home.txtTitle.getText().toString());
            // Switching to 物业维修 must show the 100 odd-numbered items of the two pages already
            // loaded (101 with the footer). Paging on must then reach IPR200..IPR209 for 110.
            assertEquals(101, infoList(home).getCount());
            pageOn(home, 110);
        } finally {
            remove(ids);
            AppHarness.server().store().delete("InfoType", "CT_AutoID", "IT0302");
        }
    }

    /** n items of 物业通知, IPn0 the newest, each of the sub-type that typeOf gives; their ids. */
    private static List<String> propertyNews(String prefix, int n, IntFunction<String> typeOf) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("CC_AutoID", prefix + i);
            row.put("CC_CTTypeID", typeOf.apply(i));
            row.put("CC_CommunityID", "");
            row.put("CC_Caption", "物业" + i);
            row.put("CC_Context", "<p>物业" + i + "</p>");
            // IPn0 is 2014-09-30 23:00 and each next item is an hour older, so i = 259 gives 09-20
            // 04:00 and the set is newest-first by index.
            row.put("CC_CreateTime", String.format("2014-09-%02d %02d:00", 30 - i / 24, 23 - i % 24));
            row.put("CC_UpdateTime", "");
            row.put("CC_Enable", "1");
            AppHarness.server().store().insert("Information", row);
            ids.add(prefix + i);
        }
        return ids;
    }

    private static void remove(List<String> ids) {
        for (String id : ids) {
            AppHarness.server().store().delete("Information", "CC_AutoID", id);
        }
    }

    /** 物业通知 from Home's quick button, its first page loaded. */
    private static Home propertyNewsList() {
        final Home home = InfoFlow.menuAfterLogin(R.id.btnMenuRight2, "zhangsan", "123456");
        assertTrue(InfoFlow.waitForFunction(home, 400));
        home.findViewById(Home.QUICK_BTN_TYPE_UHOME_TONGZHI).performClick();
        // The quick button opens 物业通知 directly. Its first page of 100 rows plus the footer shows
        // that loading has finished.
        assertTrue(InfoFlow.waitFor(() -> infoList(home).getCount() == 101)); // 100 rows + footer
        return home;
    }

    /** The title menu's sub-type i. */
    private static void chooseType(Home home, int i) {
        home.spinner.performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type);
        InfoFlow.layout(types);
        // Clicks the laid-out child at i, so the menu must be laid out for that child to exist.
        types.performItemClick(types.getChildAt(i), i, 0);
    }

    /** Two stops at the bottom of the list; then it shows that many rows. */
    private static void pageOn(final Home home, int rows) {
        ListView lv = infoList(home);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        // Selecting the last position puts the footer in view. Two idle stops are needed because
        // the first one loads nothing, as the long-list test shows.
        lv.setSelection(lv.getCount() - 1);
        InfoFlow.layout(lv);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The message names the expected row count when the wait times out.
        assertTrue("rows " + rows, InfoFlow.waitFor(() -> infoList(home).getCount() == rows + 1));
    }
}
