/*
 * Tests the community introduction screen and the page and map screens it opens, inside a
 * logged-in Home. Each test starts from introduction() and then follows Home.mCurentFunction as
 * clicks change it. Values set when a screen opens are checked at once, while results that come
 * later are awaited through InfoFlow.waitFor.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.InfoFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The community introduction (1160), its web page (1161) and its map (1162). */
@RunWith(RobolectricTestRunner.class)
public class CommunityMapTest {

    /**
     * Logs in as zhangsan through btnMenuRight4 and waits for function 1160 to become current. The
     * grid's adapter fills later, so its count of two is awaited before any text is read.
     */
    private static Home introduction() {
        final Home home = InfoFlow.menuAfterLogin(R.id.btnMenuRight4, "zhangsan", "123456");
        assertTrue(InfoFlow.waitForFunction(home, 1160));
        final View screen = home.mCurentFunction.getView();
        final GridView grid = (GridView) screen.findViewById(R.id.ci_gridview);
        assertTrue(InfoFlow.waitFor(() -> grid.getAdapter().getCount() == 2));
        // A GridView makes its item views only during layout, so this step is what lets the two
        // grid labels appear in texts.
        InfoFlow.layout(screen);
        // The expected string holds one text per line, including the leading space of both grid
        // labels. Every test calls this method, so a change to any of these texts fails them all.
        assertEquals("翠苑小区\n0571-88880001\n小区简介\n小区地图\n 小区绿化\n 健身设施\n", AppHarness.texts(screen));
        return home;
    }

    private static String page(Home home) {
        WebView web = (WebView) home.mCurentFunction.getView().findViewById(R.id.wv_community_remark);
        // Reads the HTML the page received through loadDataWithBaseURL, as Robolectric records it.
        // If the page was never loaded that way, the getter returns null and this throws
        // NullPointerException.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void introductionShowsTheCommunityAndOpensItsTextAndRemarks() {
        Home home = introduction();
        home.mCurentFunction.getView().findViewById(R.id.ci_introduce).performClick();
        assertEquals(1161, home.mCurentFunction.getFunctionType());
        assertTrue(page(home).contains("建于1998年"));

        home.back();
        assertEquals(1160, home.mCurentFunction.getFunctionType());
        GridView grid = (GridView) home.mCurentFunction.getView().findViewById(R.id.ci_gridview);
        // Position 1 is the second grid label, so the page shown must be that item's remark.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1161, home.mCurentFunction.getFunctionType());
        assertTrue(page(home).contains("露天健身区"));
    }

    @Test
    public void mapFindsTheCommunityAddressPlacesAndBusLines() {
        final Home home = introduction();
        home.mCurentFunction.getView().findViewById(R.id.ci_map).performClick();
        assertEquals(1162, home.mCurentFunction.getFunctionType());
        final View map = home.mCurentFunction.getView();
        // On opening, the community's point is looked up.
        assertEquals("30.2906", ((EditText) map.findViewById(R.id.lat)).getText().toString());
        // The latitude is already filled when the screen opens, but the address for that point
        // arrives later and is awaited.
        assertTrue(InfoFlow.waitFor(() -> "杭州市西湖区翠苑小区".equals(InfoFlow.prompt())));

        ((EditText) map.findViewById(R.id.city)).setText("南京");
        ((EditText) map.findViewById(R.id.geocodekey)).setText("夫子庙");
        map.findViewById(R.id.geocode).performClick();
        assertTrue(InfoFlow.waitFor(() -> "32.0224".equals(((EditText) map.findViewById(R.id.lat)).getText().toString())));
        // Longitude is read without waiting, which holds only if the geocode result fills latitude
        // and longitude in the same step.
        assertEquals("118.7897", ((EditText) map.findViewById(R.id.lon)).getText().toString());

        ((EditText) map.findViewById(R.id.city)).setText("杭州");
        ((EditText) map.findViewById(R.id.searchkey)).setText("K21");
        map.findViewById(R.id.search).performClick();
        assertTrue(InfoFlow.waitFor(() -> "K21路".equals(InfoFlow.prompt())));
        assertEquals(View.VISIBLE, map.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void aPointFarFromEveryKnownPlaceHasNoAddress() {
        final Home home = introduction();
        home.mCurentFunction.getView().findViewById(R.id.ci_map).performClick();
        final View map = home.mCurentFunction.getView();
        assertTrue(InfoFlow.waitFor(() -> "杭州市西湖区翠苑小区".equals(InfoFlow.prompt())));
        ((EditText) map.findViewById(R.id.lat)).setText("45.0");
        // Only the latitude changes, from 30.2906 to 45.0, with the longitude left as the
        // community's. That point must match no known place, so the reverse lookup gives the
        // no-result prompt.
        map.findViewById(R.id.reversegeocode).performClick();
        assertTrue(InfoFlow.waitFor(() -> "抱歉，未能找到结果".equals(InfoFlow.prompt())));
    }

    /** The station name the map's info window shows, or "" while none is shown. */
    private static String station(View map) {
        // Reads the private infoWindow field of the map behind bmapView, and then that window's
        // view field, by reflection. Renaming either field breaks this helper. A null window gives
        // an empty name.
        Object window = ReflectionHelpers.getField(((MapView) map.findViewById(R.id.bmapView)).getMap(), "infoWindow");
        return window == null ? "" : ((TextView) ReflectionHelpers.getField(window, "view")).getText().toString();
    }

    @Test
    public void nextAndPreviousStepThroughTheBusLineStations() {
        final Home home = introduction();
        home.mCurentFunction.getView().findViewById(R.id.ci_map).performClick();
        final View map = home.mCurentFunction.getView();
        assertTrue(InfoFlow.waitFor(() -> "杭州市西湖区翠苑小区".equals(InfoFlow.prompt())));
        ((EditText) map.findViewById(R.id.city)).setText("杭州");
        ((EditText) map.findViewById(R.id.searchkey)).setText("K21");
        map.findViewById(R.id.search).performClick();
        assertTrue(InfoFlow.waitFor(() -> "K21路".equals(InfoFlow.prompt())));
        View pre = map.findViewById(R.id.pre);
        View next = map.findViewById(R.id.next);
        // Trace: pre before any step shows no window; next shows the first station, and next again
        // the second. The two pre presses then end on the first station, so pre never goes before
        // the first station or clears the window.
        pre.performClick();
        assertEquals("", station(map));
        next.performClick();
        assertEquals("翠苑小区", station(map));
        next.performClick();
        assertEquals("黄龙体育中心", station(map));
        pre.performClick();
        pre.performClick();
        assertEquals("翠苑小区", station(map));
    }
}
