/*
 * Drives the government-affairs MainActivity through its right menu to the community home page,
 * and through that page's bottom bar to the left user menu, checking what each one shows. homePage
 * is the shared route: it waits for the affairs screen, opens the right menu with the MENU key,
 * taps the first row and returns the HomeFragment once every menu has closed. Two tests log out,
 * one from the left menu and one from the host Home's user-info screen. Both then hand over to
 * lisiSeesHerOwnAreasAndNoWeather, which edits the server's store, logs a second account in and
 * restores the store in a finally block. Login, house and weather state lives in static Configs
 * fields of both the affairs module and the host app, so the tests check or reset them after each
 * logout.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.MainMenuFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The right menu to the home page (ads 56, tiles, service phone, bottom bar) and the left menu. */
@RunWith(RobolectricTestRunner.class)
public class GovMenusTest {

    /**
     * Needs a logged-in MainActivity and returns with no menu showing, so callers start from a
     * closed shell on the community home page.
     */
    static HomeFragment homePage(MainActivity main) {
        GovApp.await(main, GovernmentAffairsFragment.class);
        // The MENU key opens the right menu here; the assertion below pins its three rows in
        // order, and row 0 is the home-page entry tapped next.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        FunctionFragment right = (FunctionFragment) main.getSupportFragmentManager().findFragmentById(R.id.secondarymenu_frame);
        ListView items = (ListView) right.getView().findViewById(R.id.listView);
        assertEquals("U家首页|社区生活|限时抢购|", GovApp.rows(items));
        items.performItemClick(GovApp.row(items, 0), 0, 0);
        HomeFragment home = GovApp.await(main, HomeFragment.class);
        // Tapping a row switches the screen and also closes the sliding menu; a menu left open
        // would fail this check.
        assertFalse(main.menu.isAllMenuShowing());
        return home;
    }

    @Test
    public void rightMenuOpensTheHomePageAndItsBottomBarTheLeftMenu() {
        MainActivity main = GovApp.open();
        View home = homePage(main).getView();
        assertEquals("U家", GovApp.text(main.topBar, 4).getText().toString());
        ViewFlow ads = (ViewFlow) home.findViewById(R.id.viewflow);
        // The ad carousel fills asynchronously, so the test polls until the three house ads
        // appear, then checks that ads of other device ids are absent.
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(ads).contains("社区团购|物业通知|社区生活|")), "house ads of AD_DevID 56");
        assertFalse(GovApp.rows(ads).contains("欢迎使用U家")); // AD_DevID 12
        assertFalse(GovApp.rows(ads).contains("政务服务上线")); // AD_DevID 60
        assertEquals(7, ((GridView) home.findViewById(R.id.grid_home)).getAdapter().getCount());
        GovApp.check(GovApp.waitFor(() -> GovApp.texts(home).contains("客服:0571-96310")), "service phone");

        // The bottom bar's item is looked up by view id 0; while logged in it opens the left menu,
        // and after logout the same view shows the login label checked below.
        home.findViewById(0).performClick(); // bottom bar item 0: 个人中心
        assertTrue(main.menu.isMenuShowing());
        MainMenuFragment left = (MainMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        String menu = GovApp.rows((ListView) left.getView().findViewById(R.id.lv_user));
        // the header shows the weather of the house's community
        assertTrue(menu, menu.startsWith("【杭州】 多云 24℃~33℃ 张三 翠苑小区1幢1单元101|翠苑小区 小区电话:0571-88880001|翠苑物业 物业客服:0571-88880002|"));

        // switching account logs out on the server and forgets the saved login
        left.getView().findViewById(R.id.ll_switching_account).performClick();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("已退出登录")), "logged out");
        // Logout clears the house info of the imported affairs-module Configs and empties the
        // loginName saved in the "cfg" preferences.
        assertNull(Configs.houseInfo);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).getString("loginName", ""));
        // in the whole app: the menu closes on the home page, and 智慧政务 asks for a login again
        assertFalse(main.menu.isAllMenuShowing());
        assertTrue(GovApp.current(main) instanceof HomeFragment);
        // the home page shown takes the logged-out look
        assertTrue(GovApp.texts(home.findViewById(0)).contains("用户登录"));
        assertFalse(GovApp.texts(home).contains("客服:0571-96310"));
        // This is the host app's Configs, a different class from the imported one, so the house
        // info must be cleared in both.
        assertNull(com.dalvenix.phone.u9.uhome.config.Configs.houseInfo);
        // tapAffairs yields the intent that the host's 智慧政务 entry starts; once logged out, it
        // names LoginActivity instead of the affairs screen.
        assertEquals(LoginActivity.class.getName(), GovApp.tapAffairs().getComponent().getClassName());
    }

    @Test
    public void theNextAccountSeesItsOwnAreasAndNoWeatherOfTheLast() {
        MainActivity main = GovApp.open(); // zhangsan, in Hangzhou
        GovApp.await(main, GovernmentAffairsFragment.class);
        // Waiting for the weather makes sure the first account's data is loaded before logout, so
        // the later check that none of it reaches the next account means something.
        GovApp.check(GovApp.waitFor(() -> Configs.weather != null), "zhangsan's weather");
        MainMenuFragment left = (MainMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        left.getView().findViewById(R.id.ll_switching_account).performClick();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("已退出登录")), "logged out");
        lisiSeesHerOwnAreasAndNoWeather();
    }

    @Test
    public void aLogoutInUserInfoLeavesTheNextAccountNoAreasOrWeatherOfTheLast() {
        MainActivity main = GovApp.open(); // zhangsan, in Hangzhou
        GovApp.await(main, GovernmentAffairsFragment.class);
        GovApp.check(GovApp.waitFor(() -> Configs.weather != null), "zhangsan's weather");
        // GovApp.home is the host Home activity; this route logs out through Home's menu dialog
        // instead of the affairs left menu.
        Home home = GovApp.home; // back in UHome: 个人信息 → 退出登录
        home.findViewById(R.id.btnMainMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lloUserInfo).performClick();
        // Home's screen switches are observed through the function type of mCurentFunction: first
        // the user-info screen, then the home screen after the exit button.
        GovApp.check(GovApp.waitFor(() -> home.mCurentFunction.getFunctionType() == Home.FUNCTION_TYPE_USER_INFO), "个人信息");
        home.mCurentFunction.getView().findViewById(R.id.bt_exit_login).performClick();
        GovApp.check(GovApp.waitFor(() -> home.mCurentFunction.getFunctionType() == Home.FUNCTION_TYPE_HOME), "logged out");
        lisiSeesHerOwnAreasAndNoWeather();
    }

    /** lisi logs in from 智慧政务: the items of her own area, and no weather in the left menu. */
    private static void lisiSeesHerOwnAreasAndNoWeather() {
        // lisi's community (C0002, the area 南京市) with an item and, here, no weather data
        Store store = AppHarness.server().store();
        // The weather row of community C0002 is saved before it is deleted, so the finally block
        // can put it back for later tests.
        Map<String, String> weather = GovApp.row("GovWeather", "CommID", "C0002");
        store.delete("GovWeather", "CommID", "C0002");
        // Item 101 serves as a template: all its columns are copied, then the id, area and title
        // are replaced, giving an item 901 in area A32.
        Map<String, String> item = new HashMap<>(GovApp.row("GovInfo", "G_zxid", "101"));
        item.put("G_zxid", "901");
        item.put("G_zxareaid", "A32");
        item.put("G_zxtitle", "南京市民卡办理");
        store.insert("GovInfo", item);
        try {
            // Login starts from the affairs entry's intent, which leads to LoginActivity while
            // nobody is logged in; after the login click, the next started activity is the affairs
            // MainActivity.
            LoginActivity login = AppHarness.launch(GovApp.tapAffairs());
            ((EditText) login.findViewById(R.id.edtLoginAccount)).setText("lisi");
            ((EditText) login.findViewById(R.id.edtLoginPwd)).setText("654321");
            login.findViewById(R.id.btnLogin).performClick();
            MainActivity next = AppHarness.launch(AppHarness.nextStarted());
            View page = GovApp.await(next, GovernmentAffairsFragment.class).getView();
            AdapterView<?> latest = (AdapterView<?>) page.findViewById(R.id.lv_government_affairs);
            GovApp.check(GovApp.waitFor(() -> GovApp.rows(latest).contains("南京市民卡办理")), "lisi's items");
            // An item from the previous account's area must not show up in this account's list.
            assertFalse(GovApp.rows(latest).contains("社区服务满意度调查"));
            MainMenuFragment menu = (MainMenuFragment) next.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
            String header = GovApp.rows((ListView) menu.getView().findViewById(R.id.lv_user));
            // The header must begin with the account's name and contain no '【', the bracket that
            // opens the weather part of the header when weather exists, as in the first test.
            assertTrue(header, header.startsWith("李四") && !header.contains("【"));
        } finally {
            // Cleanup runs even when an assertion fails: it restores the weather row and removes
            // item 901 so the store is as the other tests expect.
            store.insert("GovWeather", weather);
            store.delete("GovInfo", "G_zxid", "901");
            com.dalvenix.phone.u9.uhome.config.Configs.houseInfo = null; // the next test logs zhangsan in
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheHomePage() {
        MainActivity main = GovApp.open();
        homePage(main);
        // On the home page, the first back only warns with a toast and keeps the activity; the
        // second back finishes it.
        main.onBackPressed();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("再按一次退出APP")), "first back warns");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
