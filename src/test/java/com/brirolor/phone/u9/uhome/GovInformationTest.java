/*
 * Walks from the affairs home's rl_gf_more link to the information screen, whose tabs are areas.
 * It checks that the first area's list loads 20 rows, then the remaining 2 of its 22 after a pull
 * up at the bottom. Tapping a row's type opens the type screen, with its own tabs and a first page
 * of 10 items. pull imitates the drag with only a down and an up event, without move events.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationListFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationTypeFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationTypeListFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Information by area (tabs, 20 a page, pull up for more) and by type. */
@RunWith(RobolectricTestRunner.class)
public class GovInformationTest {

    @Test
    public void listsInformationByAreaWithPagingAndByType() {
        MainActivity main = GovApp.open();
        GovApp.await(main, GovernmentAffairsFragment.class);
        // rl_gf_more is looked up from the activity, since the home fragment's view lives inside
        // it.
        main.findViewById(R.id.rl_gf_more).performClick();
        GovernmentInformationFragment info = GovApp.await(main, GovernmentInformationFragment.class);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) info.getView().findViewById(R.id.pagerSlidingTabStrip);
        assertEquals("翠苑街道\n西湖区\n杭州市\n", GovApp.texts(tabs));

        GovernmentInformationListFragment page = (GovernmentInformationListFragment)
                info.getChildFragmentManager().getFragments().get(0);
        final ListView list = (ListView) page.getView().findViewById(R.id.lv_integral_record);
        // A first page of 20 out of the area's 22 items.
        GovApp.check(GovApp.waitFor(() -> list.getAdapter().getCount() == 20), "first page of 20");
        // at the end of the list, pulling up loads the next page: the last 2 of the street's 22 items
        list.setSelection(19);
        GovApp.idle();
        // -400 drags 400 pixels upward, from y 500 to y 100.
        pull((PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view), -400);
        GovApp.check(GovApp.waitFor(() -> list.getAdapter().getCount() == 22), "second page");
        assertTrue(GovApp.rows(list).endsWith("【通知公告】 老年人免费体检通知|【通知公告】 社区垃圾分类宣传周|"));

        // 【type】 of a row opens the information of that type, with the types beside it as tabs
        View row = list.getAdapter().getView(21, null, list);
        row.findViewById(R.id.tv_type).performClick();
        GovernmentInformationTypeFragment type = GovApp.await(main, GovernmentInformationTypeFragment.class);
        // The view with id 4 in the top bar shows the area of the tapped row.
        assertEquals("翠苑街道", GovApp.text(main.topBar, 4).getText().toString());
        // Type pages are child fragments added after the screen appears, so they are awaited
        // before get(0).
        GovApp.check(GovApp.waitFor(() -> type.getChildFragmentManager().getFragments().size() > 0), "type pages");
        assertEquals("通知公告\n政策法规\n办事指南\n",
                GovApp.texts(type.getView().findViewById(R.id.pagerSlidingTabStrip)));
        GovernmentInformationTypeListFragment typePage = (GovernmentInformationTypeListFragment)
                type.getChildFragmentManager().getFragments().get(0);
        final ListView typeList = (ListView) typePage.getView().findViewById(R.id.lv_integral_record);
        // Pages of this list hold 10 rows.
        GovApp.check(GovApp.waitFor(() -> typeList.getAdapter().getCount() == 10), "first 10 notices");
        assertTrue(GovApp.rows(typeList).startsWith("燃气安全提示 翠苑街道发布|暑期托管班"));
    }

    /** A finger drag over the layout (dy < 0: up). */
    static void pull(View v, int dy) {
        // Both events share down time t, and the up comes 300 ms later at y 500 + dy, so a
        // negative dy is an upward drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }
}
