/*
 * Tests the utility meter screen (function 1201), reached through Home's fourth left menu button,
 * and the account link form (1202) shown when the house has no linked account. For a linked house
 * the list shows four meters with their readings. Switching the water valve stores the other state
 * on the server, updates the row's object and changes its icon, and the row's refresh re-reads the
 * reading. linkForm removes lisi's link before signing in, so the form is shown. The link tests
 * fill it and check the EnergyAccount row created, the empty list for an account with no meters,
 * and that a malformed ID number or a wrong password links nothing.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.WaterCoal;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Water / electricity / gas / heating: the meter list, the water valve, linking an account. */
@RunWith(RobolectricTestRunner.class)
public class WaterCoalTest {

    private static ListView meterList(Home home) {
        // Read again on each call, so callers see the current function's list even after a
        // refresh.
        ListView lv = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_watercoal);
        // InfoFlow.layout is applied before returning, so getChildCount and getChildAt give the
        // rows' views.
        InfoFlow.layout(lv);
        return lv;
    }

    private static String meterState(String number) {
        // Reads the state the server stored for the meter with that number, straight from the test
        // server's data.
        return AppHarness.server().store().find("EnergyMeter", "EnergySmartTableNumber", number)
                .get("EnergySmartTableState");
    }

    /** The drawable the row's valve button shows. */
    private static int valveIcon(View row) {
        ImageView valve = (ImageView) row.findViewById(R.id.bt_water);
        // getCreatedFromResId gives the drawable resource the bitmap came from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((BitmapDrawable) valve.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void linkedHouseSeesItsMetersSwitchesTheValveAndRefreshes() {
        final Home home = InfoFlow.menuAfterLogin(R.id.btnMenuLeft4, "zhangsan", "123456");
        assertTrue(InfoFlow.waitForFunction(home, 1201));
        // Waits for all four meter rows to be laid out before reading their texts.
        assertTrue(InfoFlow.waitFor(() -> meterList(home).getChildCount() == 4));
        ListView lv = meterList(home);
        String rows = AppHarness.texts(lv);
        // Readings are zero padded: a water value of 123 shows as "00123 m³"; other meters use
        // other widths, such as "0098765 m³".
        assertTrue(rows, rows.contains("W10001") && rows.contains("00123 m³") && rows.contains("00877 m³"));
        assertTrue(rows, rows.contains("04567 kWh") && rows.contains("0098765 m³") && rows.contains("2345678 kWh"));

        // The valve of the water row: the server stores the other state and the row shows it.
        final WaterCoal water = (WaterCoal) lv.getItemAtPosition(0);
        // before is read from the row's own object, so the test works whichever state the data
        // starts in.
        final String before = water.getEnergySmartTableState();
        lv.getChildAt(0).findViewById(R.id.bt_water).performClick();
        // The valve toggles: "00" becomes "01" and any other state becomes "00".
        final String after = "00".equals(before) ? "01" : "00";
        // The same WaterCoal object is updated in place, so it is polled directly instead of being
        // read again from the adapter.
        assertTrue(InfoFlow.waitFor(() -> after.equals(water.getEnergySmartTableState())));
        assertEquals(after, meterState("W10001"));
        // "00" shows the off icon and "01" the on icon.
        final int icon = "00".equals(after) ? R.drawable.wc_water_off : R.drawable.wc_water_on;
        assertTrue(InfoFlow.waitFor(() -> valveIcon(meterList(home).getChildAt(0)) == icon));

        // The utility's reading moves on; the row's refresh button shows the new reading.
        AppHarness.server().store().update("EnergyMeter", "EnergySmartTableNumber", "W10001",
                Collections.singletonMap("EnergySmartTableValue", "130"));
        // The row's btn_cb re-reads the meter, so a stored value of 130 now shows as "00130 m³".
        meterList(home).getChildAt(0).findViewById(R.id.btn_cb).performClick();
        assertTrue(InfoFlow.waitFor(() -> AppHarness.texts(meterList(home)).contains("00130 m³")));
        WaterCoal reloaded = (WaterCoal) meterList(home).getItemAtPosition(0);
        // The reload keeps the valve state set above.
        assertEquals(after, reloaded.getEnergySmartTableState());

        // A reading longer than the row's zero padding shows as it is.
        AppHarness.server().store().update("EnergyMeter", "EnergySmartTableNumber", "W10001",
                Collections.singletonMap("EnergySmartTableValue", "123456"));
        // A six-digit value such as 123456 is longer than the five-digit padding and is shown
        // unchanged, as "123456 m³".
        meterList(home).getChildAt(0).findViewById(R.id.btn_cb).performClick();
        assertTrue(InfoFlow.waitFor(() -> AppHarness.texts(meterList(home)).contains("123456 m³")));
    }

    @Test
    public void unlinkedHouseIsAskedToLinkAnAccountThenSeesItsMeters() {
        // A one-element array lets linkForm hand back the Home alongside the form view it returns.
        Home[] h = new Home[1];
        View form = linkForm(h);
        final Home home = h[0];
        // The form starts with the house's mobile number already filled in.
        assertEquals("13900000002", ((EditText) form.findViewById(R.id.wc_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.wc_code)).setText("32010019901102002X");
        ((EditText) form.findViewById(R.id.wc_pwd)).setText("wc5678");
        // A correct ID number and password link the account and switch to the meter list.
        form.findViewById(R.id.btn_watercoal_register).performClick();

        assertTrue(InfoFlow.waitForFunction(home, 1201));
        // The link is stored as an EnergyAccount row tying house H0002 to customer EC002.
        Map<String, String> link = AppHarness.server().store().find("EnergyAccount", "HouseID", "H0002");
        assertEquals("EC002", link.get("CustomerID"));
        assertTrue(InfoFlow.waitFor(() -> AppHarness.texts(meterList(home)).contains("W10002")));
    }

    @Test
    public void linkedAccountWithNoMetersShowsTheEmptyView() {
        Home[] h = new Home[1];
        View form = linkForm(h);
        final Home home = h[0];
        ((EditText) form.findViewById(R.id.wc_code)).setText("320100199503150031"); // EC003, no meters
        ((EditText) form.findViewById(R.id.wc_pwd)).setText("wc0003");
        form.findViewById(R.id.btn_watercoal_register).performClick();
        assertTrue(InfoFlow.waitForFunction(home, 1201));
        // The adapter is awaited first, so the zero count comes from a loaded list, not from a
        // list still waiting for data.
        assertTrue(InfoFlow.waitFor(() -> meterList(home).getAdapter() != null));
        assertEquals(0, meterList(home).getCount());
        // With no rows, the empty-state text is made visible.
        assertEquals(View.VISIBLE, home.mCurentFunction.getView().findViewById(R.id.tv_nonetxt).getVisibility());
    }

    /** lisi logged in through the main menu while not linked: the link form. */
    private static View linkForm(Home[] out) {
        // Any existing link for H0002 is removed first, so the menu leads to the link form (1202)
        // instead of the list.
        AppHarness.server().store().delete("EnergyAccount", "HouseID", "H0002");
        Home home = InfoFlow.menuAfterLogin(R.id.btnMenuLeft4, "lisi", "654321");
        // A failed wait here stops the test before the form is used.
        assertTrue(InfoFlow.waitForFunction(home, 1202));
        out[0] = home;
        return home.mCurentFunction.getView();
    }

    @Test
    public void malformedIdCardIsRefusedBeforeAnyCall() {
        Home[] home = new Home[1];
        View form = linkForm(home);
        ((EditText) form.findViewById(R.id.wc_code)).setText("3201001990110200");
        ((EditText) form.findViewById(R.id.wc_pwd)).setText("wc5678");
        form.findViewById(R.id.btn_watercoal_register).performClick();
        // A 16-character ID number is refused with a prompt before any server call, so the screen
        // stays on 1202 and no link row is made.
        assertTrue(InfoFlow.waitFor(() -> "身份证号不正确".equals(InfoFlow.prompt())));
        assertEquals(1202, home[0].mCurentFunction.getFunctionType());
        assertEquals(null, AppHarness.server().store().find("EnergyAccount", "HouseID", "H0002"));
    }

    @Test
    public void wrongAccountPasswordShowsTheServersMessageAndLinksNothing() {
        Home[] home = new Home[1];
        View form = linkForm(home);
        ((EditText) form.findViewById(R.id.wc_code)).setText("32010019901102002X");
        ((EditText) form.findViewById(R.id.wc_pwd)).setText("nope");
        form.findViewById(R.id.btn_watercoal_register).performClick();
        // A wrong password shows the server's own message, the form stays open and no
        // EnergyAccount row is created.
        assertTrue(InfoFlow.waitFor(() -> "水电煤账号密码错误".equals(InfoFlow.prompt())));
        assertEquals(1202, home[0].mCurentFunction.getFunctionType());
        assertEquals(null, AppHarness.server().store().find("EnergyAccount", "HouseID", "H0002"));
    }
}
