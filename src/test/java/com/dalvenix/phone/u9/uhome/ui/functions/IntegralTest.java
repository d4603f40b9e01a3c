/*
 * Tests the points log, function 1140, reached from user info for the seeded account. The first
 * page shows 15 rows, newest first. The next page is fetched only the second time the list comes
 * to rest at its bottom. That page adds 3 rows, after which the footer says everything is loaded.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points log (1140): 15 records a page, the next page after two stops at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    /**
     * The adapter also counts the footer, so it is subtracted to leave only data rows.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** The list comes to rest at its last row (what its scroll listener hears). */
    private static void stopAtBottom(Home home, ListView lv) {
        // A 4000-pixel-tall layout makes every row, so the last visible position is the last row
        // when the scroll callback is called directly.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        ((Integral) home.mCurentFunction).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void logIsPagedAndTheLastPageSaysAllIsLoaded() {
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        AccountFlow.menu(home, R.id.lloUserInfo);
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        home.mCurentFunction.getView().findViewById(R.id.point).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1140));
        final ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.integral_list);
        assertTrue(AppHarness.waitFor(() -> rows(lv) == 15));
        // Newest first: 2014-08-18 is an exchange of 10 points.
        String first = AppHarness.texts(lv.getAdapter().getView(0, null, lv));
        assertTrue(first, first.contains("积分兑换") && first.contains("-10") && first.contains("2014-08-18"));

        // The first stop at the bottom loads nothing; the second fetches page two, giving 15 + 3 =
        // 18 rows.
        stopAtBottom(home, lv);
        assertEquals(15, rows(lv));
        stopAtBottom(home, lv);
        assertTrue(AppHarness.waitFor(() -> rows(lv) == 18));
        // Position 18 is the footer, right after data rows 0 to 17.
        View footer = lv.getAdapter().getView(18, null, lv);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(home.getString(R.string.yi_geng_xin_suo_you_), AppHarness.texts(footer).trim());
    }
}
