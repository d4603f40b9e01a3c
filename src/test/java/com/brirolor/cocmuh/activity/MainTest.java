/*
 * Opens the intercom home as liming and checks the ad pager, the ads cached in AdInfosDB, the
 * background TCMHService, and the notice list with its details page. setUp only resets state. The
 * intercom login inside each test brings the service up, and tearDown stops the services.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.db.AdInfosDB;
import com.brirolor.cocmuh.model.AdInfo;
import com.brirolor.cocmuh.server.TCMHService;
import com.brirolor.cocmuh.view.AutoScrollViewPager;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The intercom home (ads, tabs, its service); notices and a notice's details. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    @Test
    public void homeShowsTheImageAdsOfTheHousesAreaAndStartsTheService() {
        MainActivity main = Tcc.intercom("liming", "123456");
        AutoScrollViewPager ads = (AutoScrollViewPager) main.findViewById(R.id.vp_main_ad);
        Tcc.until("ads", () -> ads.getVisibility() == View.VISIBLE && ads.getAdapter() != null);
        // The pager's adapter reports a large even count, not the number of ads. Integer.MAX_VALUE
        // is 2147483647, which is odd, so the expected value is 2147483647 minus 1, that is
        // 2147483646.
        assertEquals(Integer.MAX_VALUE - Integer.MAX_VALUE % 2, ads.getAdapter().getCount());
        // Three ads are cached for the house's area, but only two of them are image ads. The pager
        // was only checked for being shown, so these counts come from the database.
        List<AdInfo> cached = new AdInfosDB(main).queryAllAD();
        assertEquals(3, cached.size());
        assertEquals(2, new AdInfosDB(main).queryAllImgAD().size());
        assertTrue(Tcc.running(TCMHService.class));

        // Tab 3 opens no screen here; it only shows the main_order toast.
        Tcc.click(main, R.id.a_main_tab3);
        Tcc.toast(main.getString(R.string.main_order));
    }

    @Test
    public void noticesAreListedNewestFirstAndOpenWithTheirText() {
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.click(main, R.id.a_main_tab2);
        MessageCenterActivity center = Tcc.next(MessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.a_listbody_list);
        // The list fills asynchronously. Exactly two notices must arrive before row 0 is read, and
        // row 0 must be the newer one, Water cut on Friday, dated 2015-03-20 10:15:00.
        Tcc.until("notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String first = AppHarness.texts(list.getAdapter().getView(0, null, list));
        // The row text is passed as the failure message, so a mismatch shows what row 0 actually
        // held.
        assertTrue(first, first.contains("Water cut on Friday") && first.contains("2015-03-20 10:15:00"));

        Tcc.pick(list, "Lift check");
        MessageDetailsActivity details = Tcc.next(MessageDetailsActivity.class);
        assertEquals("Lift check", ((TextView) details.findViewById(R.id.item_msg_title)).getText().toString());
        WebView web = (WebView) details.findViewById(R.id.a_details_web);
        // The details page loads its text into the WebView with loadDataWithBaseURL, and the
        // shadow records the last such call. That call is awaited before the body is checked.
        Tcc.until("details", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Lifts in Building 1"));
    }
}
