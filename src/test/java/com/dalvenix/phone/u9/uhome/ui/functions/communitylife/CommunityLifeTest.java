/*
 * Drives the community-life screens of Home under Robolectric. It covers provider types and
 * specials (300), providers and their goods (302), goods details (304 and GoodsDetailTwo), bundles
 * (335), recommendations (336), the cart (305), order lists and details, coupons and ratings.
 * @Before clears house H0001's cart and two Configs caches, logs in as zhangsan through the main
 * menu and LoginActivity, and hands the login result back to Home, so each test starts on 300 with
 * its grid loaded. Helpers find views in the current screen or Home's frame, click adapter rows,
 * and read the harness server's store to check what the app sent.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import static com.dalvenix.phone.u9.uhome.AppHarness.texts;
import static com.dalvenix.phone.u9.uhome.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.InfoFlow;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/** Community life: providers, goods, specials, bundles, cart, orders, coupons, evaluation. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLifeTest {
    private Home home;
    /**
     * The harness server's store is shared across tests, which is why the cart, a provider row and
     * a handler are reset or restored.
     */
    private final Store store = AppHarness.server().store();

    /** From the app's start: main menu, "community life", log in as zhangsan, back on Life (300). */
    @Before
    public void logInToLife() {
        // Clears house H0001's cart so cart counts, totals and the empty-cart checks start from
        // nothing.
        store.delete("LifeCart", "ShoppingCartHouseID", "H0001");
        // These static caches outlive a test. addToCart then relies on Configs.houseInfo being set
        // again by the login below.
        Configs.houseInfo = null;
        Configs.ConADs = null;
        home = AppHarness.startHome();
        home.findViewById(R.id.btnMainMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMenuLeft2).performClick();
        // The menu's second left button starts LoginActivity; the test captures that Intent and
        // launches it itself.
        Intent request = shadowOf(home).getNextStartedActivity();
        final LoginActivity login = AppHarness.launch(request);
        ((EditText) login.findViewById(R.id.edtLoginAccount)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(waitFor(login::isFinishing));
        // The login result is handed back to Home by hand before Home is expected on screen 300
        // with its grid loaded.
        shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(waitFor(() -> home.mCurentFunction.getFunctionType() == 300
                && grid(R.id.gv_she_qu_sheng_huo).getCount() > 0));
    }

    @Test
    public void lifeListsTheProviderTypesAndTheSpecialOffersInTwoTabs() {
        // Three provider types are shown and 家政服务 is not. Tile 2 opens the specials in a two-tab
        // HotSaleList.
        assertEquals(3, grid(R.id.gv_she_qu_sheng_huo).getCount());
        assertTrue(shows("便利超市") && shows("生鲜果蔬") && shows("U家特惠"));
        assertFalse(shows("家政服务"));

        click(R.id.gv_she_qu_sheng_huo, 2);
        assertTrue(home.mCurentFunction instanceof HotSaleList);
        assertTrue(waitFor(() -> grid(R.id.hs_listView).getCount() == 2 && shows("纸巾") && shows("苹果")));
        assertFalse(shows("车厘子"));
        ((TabHost) view(R.id.tabhost)).setCurrentTab(1);
        // Tab 1 must replace the first tab's goods with another set, showing 车厘子 and no longer 纸巾.
        assertTrue(waitFor(() -> shows("车厘子") && !shows("纸巾")));
    }

    @Test
    public void aTypeListsItsProvidersAndAProviderShowsItsDetails() {
        click(R.id.gv_she_qu_sheng_huo, 0);
        assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
        // 关门小店 must be left out of the provider list.
        assertTrue(shows("翠苑便利店") && shows("邻家日用") && !shows("关门小店"));

        openShop();
        view(R.id.iv_merchant_infomation).performClick();
        assertEquals(303, home.mCurentFunction.getFunctionType());
        assertTrue(shows("0571-88880001") && shows("配送每天00:00-23:59") && shows("王店长"));
        view(R.id.tv_marchant_phone).performLongClick();
        // A long click on the phone number starts ACTION_DIAL with a tel: URI of that number
        // rather than calling it.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
        // The window-recommendation heading carries the count, and its two items show after
        // opening it.
        assertEquals("橱窗推荐(2)", text(R.id.cctj_txtnum));
        view(R.id.gp_tj).performClick();
        assertTrue(waitFor(() -> grid(R.id.gv_recommend).getCount() == 2 && shows("可乐")));
    }

    /** A fee per item with no minimum is not free delivery; types that fail to load say so. */
    @Test
    public void aShopsDeliveryFeeAndFailedTypes() {
        Map<String, String> fee = new HashMap<String, String>();
        fee.put("ProDeliverGoodsType", "2");
        fee.put("ProDeliverStartPrice", "0");
        fee.put("ProDeliverPrice", "3");
        // A copy of the provider row is kept before updating it, so finally can put every field
        // back. The SearchMerchandiseTypeByProviderID handler is saved for the same reason.
        Map<String, String> was = new HashMap<String, String>(store.find("LifeProvider", "ProviderID", "P0001"));
        // Delivery type 2 with start price 0 and price 3 must read as the 3.00 fee message on both
        // the goods page and the provider info, not as free delivery.
        store.update("LifeProvider", "ProviderID", "P0001", fee);
        standin.Handler types = AppHarness.server().handler(null, "SearchMerchandiseTypeByProviderID");
        try {
            click(R.id.gv_she_qu_sheng_huo, 0);
            assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
            openShop();
            assertEquals("本店商品需额外支3.00元配送费", text(R.id.tv_ps));
            view(R.id.iv_merchant_infomation).performClick();
            assertEquals("本店商品需额外支3.00元配送费", text(R.id.tv_ps));

            // Replacing the handler with one that throws makes the type query fail. Tapping the
            // provider must then show an "操作失败" prompt and clear Home's progress dialog.
            AppHarness.server().register(null, "SearchMerchandiseTypeByProviderID", c -> {
                throw new IllegalStateException("down");
            });
            // Two backs return from the provider info and the goods to the provider list.
            home.back();
            home.back();
            assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
            click(R.id.shang_jia_listview, 0);
            assertTrue(waitFor(() -> lastPrompt().startsWith("操作失败") && home.progressDialog == null));
        } finally {
            AppHarness.server().register(null, "SearchMerchandiseTypeByProviderID", types);
            store.update("LifeProvider", "ProviderID", "P0001", was);
        }
    }

    @Test
    public void goodsPageOnPullUpFilterByCategoryAndSearchByName() {
        click(R.id.gv_she_qu_sheng_huo, 0);
        assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
        openShop();
        // The first page holds 10 goods, and the footer still offers more.
        assertEquals("↑上拉获取更多数据↑", text(R.id.footview_text));
        assertTrue(text(R.id.tv_ps).contains("20.00"));
        assertTrue(waitFor(() -> text(R.id.tv_remark).startsWith("本店新开张")));

        ScrollView scroll = (ScrollView) view(R.id.gridViewScroll);
        // Scrolls to the bottom, since content height minus viewport height is the largest scroll
        // offset. The ACTION_UP that follows must then bring the next page.
        scroll.scrollTo(0, view(R.id.gridViewScrollLinear).getHeight() - scroll.getHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(waitFor(() -> grid(R.id.gv_shops_goods).getCount() == 12));
        // All 12 of the shop's goods are now loaded and the footer says so.
        assertEquals("已更新所有数据", text(R.id.footview_text));

        home.spinner.performClick();
        Dialog menu = dialogWith(R.id.lv_type);
        ListView types = (ListView) menu.findViewById(R.id.lv_type);
        // The item click is passed a null view, so the menu's listener must rely only on the
        // position; index 2 is 零食.
        types.performItemClick(null, 2, 0);
        assertTrue(waitFor(() -> grid(R.id.gv_shops_goods).getCount() == 4 && shows("坚果") && !shows("可乐")));
        assertEquals("零食", home.txtTitle.getText().toString());

        home.findViewById(R.id.sp_search_icon).performClick();
        // The search icon in Home's title bar opens search screen 334, which lists matching goods
        // by name.
        assertEquals(334, home.mCurentFunction.getFunctionType());
        ((EditText) view(R.id.gs_gname)).setText("茶");
        view(R.id.gs_search).performClick();
        assertTrue(waitFor(() -> grid(R.id.gv_shops_goods).getCount() == 1 && shows("绿茶")));
    }

    @Test
    public void goodsDetailCountsDownTakesAQuantityAndAddsToTheCart() {
        click(R.id.gv_she_qu_sheng_huo, 0);
        assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
        openShop();
        openGoods(0, "可乐");
        assertEquals("U家价", text(R.id.th_text_tv));
        // Two img_addcount presses and OK must end at "3" on the button and in the cart row.
        view(R.id.bt_good_count).performClick();
        AlertDialog count = (AlertDialog) dialogWith(R.id.img_addcount);
        count.findViewById(R.id.img_addcount).performClick();
        count.findViewById(R.id.img_addcount).performClick();
        count.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "3".equals(text(R.id.bt_good_count))));
        view(R.id.bt_add_gwc).performClick();
        // Adding to the cart returns to the goods list (302) and writes the chosen quantity to the
        // store.
        assertTrue(waitFor(() -> home.mCurentFunction.getFunctionType() == 302));
        assertEquals("3", cartRow("M0001").get("ShoppingCartMerNum"));

        // skipTo(300) jumps straight to the life screen. The special offer then opens
        // GoodsDetailTwo, which shows a countdown in days, hours, minutes and seconds.
        home.skipTo(300);
        assertTrue(waitFor(() -> grid(R.id.gv_she_qu_sheng_huo).getCount() == 3));
        click(R.id.gv_she_qu_sheng_huo, 2);
        assertTrue(waitFor(() -> grid(R.id.hs_listView).getCount() == 2));
        click(R.id.hs_listView, 0);
        assertTrue(home.mCurentFunction instanceof GoodsDetailTwo);
        assertEquals("距离特惠结束时间还有", text(R.id.th_timetext));
        assertTrue(text(R.id.th_djs).matches("\\d+天\\d+小时\\d+分\\d+秒"));
        view(R.id.bt_add_gwc).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction.getFunctionType() == 301));
        // The cart line keeps the special price as a two-decimal string.
        assertEquals("9.90", cartRow("M0014").get("ShoppingCartMerPrice"));
    }

    @Test
    public void bundlesAddTheTickedMembersAndWindowRecommendationsList() {
        click(R.id.gv_she_qu_sheng_huo, 0);
        assertTrue(waitFor(() -> grid(R.id.shang_jia_listview).getCount() == 2));
        openShop();
        openGoods(0, "可乐");
        // The bundle heading carries the count 1.
        assertEquals("人气组合(1)", text(R.id.rqzh_txtnum));
        view(R.id.good_pa).performClick();
        assertEquals(335, home.mCurentFunction.getFunctionType());
        assertTrue(waitFor(() -> grid(R.id.pa_listview).getCount() == 1 && shows("10.00")));
        AdapterView<?> members = (AdapterView<?>) view(R.id.pa_gridview);
        // Ticking member 1 must raise the total to 16.50. Adding then writes that member (M0009)
        // and the base goods M0001, the latter tagged with bundle TC0001.
        members.performItemClick(members.getChildAt(1), 1, 0);
        assertEquals("16.50", text(R.id.tv_allprice));
        view(R.id.bt_add_gwc).performClick();
        assertTrue(waitFor(() -> cartRow("M0009") != null));
        assertEquals("TC0001", cartRow("M0001").get("ShoppingCartTCAutoID"));

        home.back();
        // back leaves 335 for the goods detail (304) of 可乐, whose recommendation button opens 336.
        assertTrue(waitFor(() -> home.mCurentFunction.getFunctionType() == 304 && shows("可乐")));
        view(R.id.good_tj).performClick();
        assertEquals(336, home.mCurentFunction.getFunctionType());
        assertTrue(waitFor(() -> grid(R.id.gv_recommend).getCount() == 2 && shows("橙汁")));
    }

    @Test
    public void cartTotalsTheTickedShopRefusesBelowTheMinimumAndSubmitsAnOrder() {
        addToCart("M0004", "1");
        home.findViewById(Home.QUICK_BIN_TYPE_SHOPPING_CART).performClick();
        assertTrue(waitFor(() -> grid(R.id.lv_shopping_cart).getCount() == 1 && shows("矿泉水")));
        view(R.id.none_car).performClick();
        // One bottle at 2.00 is ticked. Submitting it must be refused for the shop's minimum and
        // keep the cart on 305.
        assertTrue(waitFor(() -> "2.00".equals(text(R.id.tv_allprice))));
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> lastPrompt().contains("最低消费")));
        assertEquals(305, home.mCurentFunction.getFunctionType());

        addToCart("M0011", "2");
        home.findViewById(R.id.btnRefresh).performClick();
        // Refresh reloads the cart so the line added through addToCart appears; the title then
        // counts 2 lines.
        assertTrue(waitFor(() -> "购物车(2)".equals(home.txtTitle.getText().toString())));
        view(R.id.none_car).performClick();
        // Worked subtotal: 1 × 2.00 plus 2 × 12.00 gives 26.00, which clears the 20.00 minimum, so
        // submitting opens the order list and empties the cart.
        assertTrue(waitFor(() -> "26.00".equals(text(R.id.xj_price))));
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView
                && grid(R.id.lv_shopping_order_list).getCount() > 1));
        assertTrue(store.findAll("LifeCart", "ShoppingCartHouseID", "H0001").isEmpty());
    }

    @Test
    public void aShopsTotalEqualToItsMinimumIsOrdered() {
        addToCart("M0004", "10"); // 翠苑便利店: 20.00, its minimum
        home.findViewById(Home.QUICK_BIN_TYPE_SHOPPING_CART).performClick();
        assertTrue(waitFor(() -> grid(R.id.lv_shopping_cart).getCount() == 1 && shows("矿泉水")));
        view(R.id.none_car).performClick();
        assertTrue(waitFor(() -> "20.00".equals(text(R.id.tv_allprice))));
        // A total equal to the minimum, 10 × 2.00 = 20.00, must be accepted rather than refused as
        // below it.
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView));
        assertTrue(store.findAll("LifeCart", "ShoppingCartHouseID", "H0001").isEmpty());
    }

    @Test
    public void aLaterLineTickedAloneAfterARefusedOneBecomesAnOrderOfThatLine() {
        addToCart("M0004", "1");
        addToCart("M0011", "2");
        home.findViewById(Home.QUICK_BIN_TYPE_SHOPPING_CART).performClick();
        assertTrue(waitFor(() -> grid(R.id.lv_shopping_cart).getCount() == 1 && shows("巧克力")));
        ListView cartLines = (ListView) view(R.id.car_gridview);
        cartLines.getChildAt(0).findViewById(R.id.none_car).performClick();
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> lastPrompt().contains("最低消费")));
        cartLines.getChildAt(0).findViewById(R.id.none_car).performClick();
        cartLines.getChildAt(1).findViewById(R.id.none_car).performClick();
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView
                && grid(R.id.lv_shopping_order_list).getCount() > 1));
        // The first listed order is taken as the new one. Its detail rows must hold only M0011,
        // and M0004 must stay in the cart.
        String no = ((OrderList) grid(R.id.lv_shopping_order_list).getItemAtPosition(0)).getOrderID();
        List<Map<String, String>> lines = store.findAll("LifeOrderDetail", "DetailID", no);
        assertEquals(1, lines.size());
        assertEquals("M0011", lines.get(0).get("DetailMerID"));
        assertNotNull(cartRow("M0004"));
    }

    @Test
    public void eachTickedShopIsCheckedAndOrderedOnItsOwn() {
        addToCart("M0013", "1"); // 邻家日用: no minimum
        addToCart("M0004", "1"); // 翠苑便利店: 2.00 of its minimum 20
        final int before = store.findAll("LifeOrder", "OrderHouseID", "H0001").size();
        home.findViewById(Home.QUICK_BIN_TYPE_SHOPPING_CART).performClick();
        assertTrue(waitFor(() -> grid(R.id.lv_shopping_cart).getCount() == 2));
        // The cart lists the two shops as rows. The list is laid out so getChildAt finds both, and
        // each shop's tick is pressed.
        ListView shops = (ListView) view(R.id.lv_shopping_cart);
        InfoFlow.layout(shops);
        for (int i = 0; i < 2; i++) {
            shops.getChildAt(i).findViewById(R.id.none_car).performClick();
        }
        final List<String> prompts = new ArrayList<String>(); // the app's one toast shows each in turn
        // PromptTool shows every message through one static TextView, so a later text replaces an
        // earlier one. The watcher records each text as it is set, so the refusal can still be
        // found after the order message.
        TextView toast = ReflectionHelpers.getStaticField(PromptTool.class, "mTextView");
        toast.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                prompts.add(s.toString());
            }
        });
        view(R.id.bt_cart_submit).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView
                && grid(R.id.lv_shopping_order_list).getCount() > 1));
        assertTrue(prompts.toString(), prompts.contains("[翠苑便利店]没有符合最低消费!"));
        List<Map<String, String>> orders = store.findAll("LifeOrder", "OrderHouseID", "H0001");
        // Only the shop with no minimum is ordered: exactly one new LifeOrder row, read at index
        // before, holding only M0013.
        assertEquals(before + 1, orders.size());
        List<Map<String, String>> lines = store.findAll("LifeOrderDetail", "DetailID", orders.get(before).get("OrderID"));
        assertEquals(1, lines.size());
        assertEquals("M0013", lines.get(0).get("DetailMerID"));
    }

    @Test
    public void homeSelectsTheWholeCartAndDeletesTheSelection() {
        addToCart("M0004", "1");
        addToCart("M0013", "1");
        home.findViewById(Home.QUICK_BIN_TYPE_SHOPPING_CART).performClick();
        assertTrue(waitFor(() -> grid(R.id.lv_shopping_cart).getCount() == 2));
        // btnDelete_icon_none selects every cart line, shown by btnDelete_icon_on becoming
        // visible. Deleting asks for confirmation before the cart is emptied.
        home.btnDelete_icon_none.performClick();
        assertTrue(waitFor(() -> home.btnDelete_icon_on.getVisibility() == View.VISIBLE));
        home.btnDelete_icon.performClick();
        ((AlertDialog) dialogWith(R.id.dialog_body)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> view(R.id.car_null).getVisibility() == View.VISIBLE));
        assertTrue(store.findAll("LifeCart", "ShoppingCartHouseID", "H0001").isEmpty());
    }

    @Test
    public void ordersPageOnTheSecondStopAtTheBottomAndTakeACoupon() throws InterruptedException {
        home.findViewById(Home.QUICK_BIN_TYPE_OEDER_LIST).performClick();
        final ListView orders = (ListView) view(R.id.lv_shopping_order_list);
        // The first page holds 15 orders plus the footer.
        assertTrue(waitFor(() -> orders.getAdapter().getCount() == 15 + 1));
        final int all = store.findAll("LifeOrder", "OrderHouseID", "H0001").size();
        orders.setSelection(orders.getCount() - 1);
        // The result is not asserted; this only gives the list time to lay out its last row.
        waitFor(() -> orders.getLastVisiblePosition() == orders.getCount() - 1);
        OrderListView screen = (OrderListView) home.mCurentFunction;
        // The screen is its own scroll listener. The first idle stop at the bottom must not load;
        // only the second one does.
        screen.onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(15 + 1, orders.getAdapter().getCount());
        screen.onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits up to 100 × 20 ms for the app's web-service worker to start, then up to 500 × 20
        // ms for it to finish. It sleeps the test thread rather than idling the main looper.
        for (int i = 0; i < 100 && !InfoFlow.wsWorkerRunning(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 500 && InfoFlow.wsWorkerRunning(); i++) {
            Thread.sleep(20);
        }
        // the page has come and its notice not yet run: the list's data must not have changed under it
        assertEquals(orders.getCount(), orders.getAdapter().getCount());
        // Once the notice runs, the list holds every H0001 order plus the footer.
        assertTrue(waitFor(() -> orders.getAdapter().getCount() == all + 1));
        // The footer row is no order: a tap on it opens nothing.
        orders.performItemClick(null, orders.getCount() - 1, 0);
        assertTrue(home.mCurentFunction instanceof OrderListView);

        View row = orderRow(orders, "SL0002");
        row.findViewById(R.id.rl_coupon).performClick();
        assertTrue(waitFor(() -> dialogWith(R.id.cdialog_listView) != null
                && ((ListView) dialogWith(R.id.cdialog_listView).findViewById(R.id.cdialog_listView)).getCount() == 2));
        // The coupon dialog for SL0002 lists two coupons. Choosing index 1 and confirming must
        // store CP-0001 on the order, and the refreshed row must show CP-0001 with 32.00.
        Dialog coupons = dialogWith(R.id.cdialog_listView);
        ((ListView) coupons.findViewById(R.id.cdialog_listView)).performItemClick(null, 1, 0);
        coupons.findViewById(R.id.btn_cdialog).performClick();
        assertTrue(waitFor(() -> "CP-0001".equals(store.find("LifeOrder", "OrderID", "SL0002").get("OrderSL_CouponNum"))));
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView
                && ((ListView) view(R.id.lv_shopping_order_list)).getAdapter().getCount() > 1));
        assertTrue(waitFor(() -> {
            // orderRow throws AssertionError until SL0002 is in the reloaded list, and that error
            // is read as not loaded yet.
            try {
                String row2 = texts(orderRow((ListView) view(R.id.lv_shopping_order_list), "SL0002"));
                return row2.contains("CP-0001") && row2.contains("32.00");
            } catch (AssertionError notYet) {
                return false;
            }
        }));
    }

    @Test
    public void aCouponGoesToTheOrderWhoseCouponsWereOpenedLast() {
        home.findViewById(Home.QUICK_BIN_TYPE_OEDER_LIST).performClick();
        final ListView orders = (ListView) view(R.id.lv_shopping_order_list);
        assertTrue(waitFor(() -> orders.getAdapter().getCount() > 1));
        // Coupons are opened for SL0012 and closed unused, then opened for SL0018. The chosen
        // coupon must go to SL0018 only, and SL0012 must keep an empty coupon number.
        orderRow(orders, "SL0012").findViewById(R.id.rl_coupon).performClick();
        assertTrue(waitFor(() -> dialogWith(R.id.cdialog_listView) != null));
        dialogWith(R.id.cdialog_listView).findViewById(R.id.btn_cdialog_close).performClick();
        orderRow(orders, "SL0018").findViewById(R.id.rl_coupon).performClick();
        assertTrue(waitFor(() -> dialogWith(R.id.cdialog_listView) != null));
        Dialog coupons = dialogWith(R.id.cdialog_listView);
        ((ListView) coupons.findViewById(R.id.cdialog_listView)).performItemClick(null, 0, 0);
        coupons.findViewById(R.id.btn_cdialog).performClick();
        assertTrue(waitFor(() -> listed("SL0018").contains("CP-0005")));
        assertEquals("", store.find("LifeOrder", "OrderID", "SL0012").get("OrderSL_CouponNum"));
    }

    @Test
    public void anOrderLineIsRatedOnceThenReadOnlyAndAnEmptyCommentIsRefused() {
        home.findViewById(Home.QUICK_BIN_TYPE_OEDER_LIST).performClick();
        final ListView orders = (ListView) view(R.id.lv_shopping_order_list);
        assertTrue(waitFor(() -> orders.getAdapter().getCount() > 1));
        int pos = orderPosition(orders, "SL0001");
        orders.performItemClick(null, pos, 0);
        assertTrue(home.mCurentFunction instanceof OederDetailView);
        assertTrue(waitFor(() -> shows("可乐") && shows("巧克力")));
        assertEquals(1 + 1, ((ListView) home.mCurentFunction.getView()).getCount());

        lineIcon("巧克力").performClick();
        assertTrue(home.mCurentFunction instanceof OrderDetailEvaluate);
        assertEquals("巧克力", text(R.id.txtTitle));
        ((RatingBar) view(R.id.pingjiaxing)).setRating(4);
        // A rating without comment text must be refused with "请输入评价" and leave the stored star at
        // "0" for line SL0001#2.
        view(R.id.quedingpingjia).performClick();
        assertTrue(waitFor(() -> "请输入评价".equals(lastPrompt())));
        assertEquals("0", store.find("LifeOrderDetail", "DetailKey", "SL0001#2").get("SLDE_SL_EvaluateStar"));

        ((EditText) view(R.id.pingjianeirong)).setText("很新鲜");
        view(R.id.quedingpingjia).performClick();
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OederDetailView && shows("巧克力")));
        // After a valid rating the app returns to the order detail and stores star 4. Reopening
        // the line shows the rating and text with the submit button gone, so a line is rated only
        // once.
        assertEquals("4", store.find("LifeOrderDetail", "DetailKey", "SL0001#2").get("SLDE_SL_EvaluateStar"));
        lineIcon("巧克力").performClick();
        assertEquals(View.GONE, view(R.id.quedingpingjia).getVisibility());
        assertEquals(4f, ((RatingBar) view(R.id.pingjiaxing)).getRating(), 0f);
        assertEquals("很新鲜", text(R.id.pingjianeirong));
    }

    @Test
    public void theOrderDetailFooterConfirmsOrCancelsTheOrderAsTheListThenShows() {
        home.findViewById(Home.QUICK_BIN_TYPE_OEDER_LIST).performClick();
        assertTrue(waitFor(() -> !listed("SL0016").isEmpty()));
        openOrder("SL0016");
        // Confirming SL0016 and cancelling SL0014 from the detail footer must each show in the
        // order list's state text.
        view(R.id.bt_ensure_order).performClick();
        assertTrue(waitFor(() -> listed("SL0016").contains("已支付确认订单")));
        openOrder("SL0014");
        view(R.id.bt_cancel_order).performClick();
        assertTrue(waitFor(() -> listed("SL0014").contains("买家已取消购买")));
    }

    @Test
    public void anUnpaidAndACancelledOrderShowTheListsStateInTheDetail() {
        home.findViewById(Home.QUICK_BIN_TYPE_OEDER_LIST).performClick();
        String[][] cases = {{"SL0002", home.getString(R.string.deng_dai_shang_jia_que_ren)},
                {"SL0009", home.getString(R.string.mai_jia_yi_qu_xiao_gou_mai)}};
        for (String[] c : cases) {
            // Each round waits until the list is current again and shows the state before opening
            // the order, since the previous round left the detail with back().
            assertTrue(waitFor(() -> home.mCurentFunction instanceof OrderListView && listed(c[0]).contains(c[1])));
            openOrder(c[0]);
            assertEquals(c[1], text(R.id.tv_order_detail_state));
            home.back();
        }
    }

    // ---- helpers ----

    /** The view of the current screen, else of Home around it (title bar, footers). */
    private View view(int id) {
        // Looks in the current screen's view first, then in its root view, which holds Home's
        // title bar and footers.
        View v = home.mCurentFunction.getView().findViewById(id);
        return v != null ? v : home.mCurentFunction.getView().getRootView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private AdapterView<?> grid(int id) {
        return (AdapterView<?>) view(id);
    }

    /**
     * Matches a substring anywhere in the screen's texts, so a hit may come from a longer text.
     */
    private boolean shows(String s) {
        return texts(home.mCurentFunction.getView()).contains(s);
    }

    private void click(int id, int position) {
        // Clicks with a null view, which relies on the adapter view's listener using only the
        // position.
        grid(id).performItemClick(null, position, 0);
    }

    /** From the provider list: the first provider's goods (302), loaded. */
    private void openShop() {
        click(R.id.shang_jia_listview, 0);
        assertEquals(302, home.mCurentFunction.getFunctionType());
        // Ten goods make up the first page of the first provider.
        assertTrue(waitFor(() -> grid(R.id.gv_shops_goods).getCount() == 10));
    }

    private void openGoods(int position, String name) {
        click(R.id.gv_shops_goods, position);
        assertEquals(304, home.mCurentFunction.getFunctionType());
        // Waits until the detail shows the expected goods name, since the name loads after the
        // screen has switched to 304.
        assertTrue(waitFor(() -> name.equals(text(R.id.tv_good_name))));
    }

    private Map<String, String> cartRow(String merID) {
        for (Map<String, String> r : store.findAll("LifeCart", "ShoppingCartHouseID", "H0001")) {
            if (merID.equals(r.get("ShoppingCartMerID"))) {
                return r;
            }
        }
        // Returns null when house H0001 has no cart line for merID; callers wait on that.
        return null;
    }

    /** Puts goods into the logged-in house's cart through the app's SOAP client. */
    private void addToCart(String merID, String num) {
        Map<String, Object> p = new HashMap<String, Object>();
        // Configs.houseInfo must have been set by the login in @Before, or this throws
        // NullPointerException. The call goes around the app's screens, so the cart screen only
        // shows the line after it loads or refreshes.
        p.put("houseKey", Configs.houseInfo.getHouseKey());
        p.put("autoID", merID);
        p.put("shopNum", num);
        WSHelper.callWebService("http://ns.example/", "InsertShoppingCart_New", Configs.wsUrl, p);
    }

    private int orderPosition(ListView orders, String id) {
        // Stops before the last adapter position, the footer row, which is no OrderList. An absent
        // id throws AssertionError, which listed() and the coupon wait read as not loaded yet.
        for (int i = 0; i < orders.getAdapter().getCount() - 1; i++) {
            if (id.equals(((com.dalvenix.phone.u9.uhome.entity.OrderList) orders.getAdapter().getItem(i)).getOrderID())) {
                return i;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** From the order list: that order's detail (307), loaded. */
    private void openOrder(String id) {
        ListView orders = (ListView) view(R.id.lv_shopping_order_list);
        orders.performItemClick(null, orderPosition(orders, id), 0);
        // Waits for the detail screen and for the order id in it, so the detail belongs to that
        // order.
        assertTrue(waitFor(() -> home.mCurentFunction instanceof OederDetailView && shows(id)));
    }

    /** What the order list shows for that order; "" while the list is not shown or loaded. */
    private String listed(String id) {
        try {
            return texts(orderRow((ListView) view(R.id.lv_shopping_order_list), id));
        } catch (AssertionError | NullPointerException notYet) {
            return "";
        }
    }

    /** The evaluate icon on the line of those goods in the order detail (307). */
    private View lineIcon(String goods) {
        ArrayList<View> names = new ArrayList<View>();
        home.mCurentFunction.getView().findViewsWithText(names, goods, View.FIND_VIEWS_WITH_TEXT);
        // Uses the first view whose text contains goods and looks for the evaluate button among
        // its parent's children. A missing name throws IndexOutOfBoundsException.
        return ((View) names.get(0).getParent()).findViewById(R.id.ibtnEvaluate);
    }

    private View orderRow(ListView orders, String id) {
        // Builds a fresh row view from the adapter, so its texts and clicks do not depend on which
        // rows are laid out.
        return orders.getAdapter().getView(orderPosition(orders, id), null, orders);
    }

    /** The showing dialog that holds that view (progress prompts come and go beside it). */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans newest first and skips dismissed dialogs, so a progress dialog shown after the
        // wanted one does not hide it. Returns null when no dialog matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String lastPrompt() {
        // Returns "" before any toast; otherwise it reads the app's own toast layout through
        // txt_toast.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }
}
