/*
 * Exercises the smart-home pages of a logged-in Home against the AppHarness server: the menu grid,
 * the room grid of devices with its control dialogs, and the two places that run scenes. Each
 * action is checked through the server store's "SmartSondev" table, whose row for a RowKey holds a
 * device's Status. waitRow waits until that Status reaches the expected text, and row reads it
 * once. Several tests read a Status first and derive the expected value from it, since the device
 * state they start from is not reset.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.latestDialog;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.row;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.tapItem;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitRow;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Smart-home menu, appliance page (rooms, dialogs, scenes, gateway devices over UDP), scenes page. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceTest {

    @Test
    public void menuGridOpensTheAppliancePagesAndTheIntercomTileAsksForItsLogin() {
        Home home = SmartFlow.loginHome();
        SmartFlow.click(home.findViewById(R.id.btnMainMenu));
        // The main-menu button opens a dialog, and its right-hand button opens the smart-home
        // menu. settle lets that switch finish before the function type is read.
        SmartFlow.click(latestDialog().findViewById(R.id.btnMenuRight1));
        SmartFlow.settle();
        assertEquals(101, home.mCurentFunction.getFunctionType());
        GridView grid = (GridView) home.mCurentFunction.getView().findViewById(R.id.gv_zhi_neng_jia_ju);
        assertEquals(6, grid.getAdapter().getCount());

        // Clearing isLogingTcc makes the intercom tile send a logintcc broadcast carrying the
        // stored user name, and the test checks this.
        Configs.isLogingTcc = false;
        tapItem(grid, "云对讲");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, because earlier ones may still be in the
        // list.
        Intent login = sent.get(sent.size() - 1);
        assertEquals("com.brirolor.uhome.action.logintcc", login.getAction());
        assertEquals(Configs.userName, login.getStringExtra("tccUserName"));

        tapItem(grid, "情景模式");
        assertEquals(104, home.mCurentFunction.getFunctionType());
    }

    /** The room grid with the gateway's remotes (UDP via DDNS) and a lamp switched on. */
    @Test
    public void appliancePageListsRoomsAndGatewayRemotesAndSwitchesALamp() {
        Home home = SmartFlow.loginHome();
        View page = AppHarness.open(home, 110, null).getView();
        GridView grid = (GridView) page.findViewById(R.id.gv_controlelectic);
        waitText(grid, "客厅灯");
        Spinner rooms = (Spinner) page.findViewById(R.id.spinner_room);
        assertEquals("卧室", rooms.getAdapter().getItem(1));
        // A second wait is needed because the gateway remotes show up in the same grid as the room
        // devices, and appearing later is allowed.
        waitText(grid, "客厅空调");
        assertTrue(SmartFlow.texts(grid).contains("自定义一"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.surface_video).getVisibility());

        // A Status above zero counts as on, and the switch toggles it. For example, Status "100"
        // means on, so the row is expected to become "0".
        boolean wasOn = Integer.parseInt(row("SmartSondev", "RowKey", "9S1").get("Status")) > 0;
        tapItem(grid, "客厅灯");
        Dialog light = latestDialog();
        SmartFlow.click(light.findViewById(R.id.rloSwitch));
        SmartFlow.click(light.findViewById(R.id.btnConfirm));
        waitRow("SmartSondev", "RowKey", "9S1", "Status", wasOn ? "0" : "100");
    }

    /** Confirming the air conditioner unchanged keeps its setpoint; heat mode adds 15. */
    @Test
    public void airConditionerDialogSendsTheShownSetpoint() {
        // the air conditioner is on at 26 degrees whatever earlier tests did to it
        java.util.Map<String, String> on = new java.util.HashMap<String, String>();
        on.put("Status", "26");
        // Sets the Status straight in the server store, so the dialog opens at 26 whatever state
        // earlier tests left behind.
        AppHarness.server().store().update("SmartSondev", "RowKey", "9S3", on);
        Home home = SmartFlow.loginHome();
        GridView grid = (GridView) AppHarness.open(home, 110, null).getView().findViewById(R.id.gv_controlelectic);
        waitText(grid, "空调");
        String before = row("SmartSondev", "RowKey", "9S3").get("Status");
        tapItem(grid, "空调");
        SmartFlow.click(latestDialog().findViewById(R.id.btnConfirm));
        SmartFlow.settle();
        assertEquals(before, row("SmartSondev", "RowKey", "9S3").get("Status"));

        // Heat mode is expected to store the setpoint plus 15, so 26 gives "41". The branch runs
        // only while the shown setpoint is at most 30.
        if (Integer.parseInt(before) <= 30) {
            tapItem(grid, "空调");
            Dialog air = latestDialog();
            SmartFlow.click(air.findViewById(R.id.txtZhiRe));
            SmartFlow.click(air.findViewById(R.id.btnConfirm));
            waitRow("SmartSondev", "RowKey", "9S3", "Status", String.valueOf(Integer.parseInt(before) + 15));
        }
    }

    @Test
    public void curtainSliderTvKeysAndAnOfflineLamp() {
        Home home = SmartFlow.loginHome();
        View page = AppHarness.open(home, 110, null).getView();
        GridView grid = (GridView) page.findViewById(R.id.gv_controlelectic);
        waitText(grid, "窗帘");
        // The curtain's Status opens the dialog as the slider position. One press of img_down
        // lowers it by 10, but not below 0: 60 gives "50" and 5 gives "0".
        int open = Integer.parseInt(row("SmartSondev", "RowKey", "9S2").get("Status"));
        tapItem(grid, "窗帘");
        Dialog curtain = latestDialog();
        assertEquals(open, ((SeekBar) curtain.findViewById(R.id.seekbar_curtain)).getProgress());
        SmartFlow.click(curtain.findViewById(R.id.img_down));
        SmartFlow.click(curtain.findViewById(R.id.btnConfirm));
        waitRow("SmartSondev", "RowKey", "9S2", "Status", String.valueOf(Math.max(0, open - 10)));

        tapItem(grid, "电视");
        // The on and off keys update the row without btnConfirm being pressed.
        SmartFlow.click(latestDialog().findViewById(R.id.txton));
        waitRow("SmartSondev", "RowKey", "9S4", "Status", "100");
        tapItem(grid, "电视");
        Dialog tv = latestDialog();
        // A volume key must leave Status unchanged. settle lets any request finish before the row
        // is read.
        SmartFlow.click(tv.findViewById(R.id.sound_up));
        SmartFlow.settle();
        assertEquals("100", row("SmartSondev", "RowKey", "9S4").get("Status"));
        SmartFlow.click(tv.findViewById(R.id.txtoff));
        waitRow("SmartSondev", "RowKey", "9S4", "Status", "0");

        ((Spinner) page.findViewById(R.id.spinner_room)).setSelection(1);
        SmartFlow.settle();
        waitText(grid, "台灯");
        // The latest dialog is saved so the test can show that tapping the offline lamp opens no
        // new dialog and only shows the offline toast.
        Dialog last = ShadowDialog.getLatestDialog();
        tapItem(grid, "台灯");
        SmartFlow.settle();
        assertEquals("该设备不在线", SmartFlow.toast());
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    /** The scene tab of the appliance page and the scene page both run scenes on the server. */
    @Test
    public void scenesRunFromTheApplianceTabAndTheScenePage() {
        Home home = SmartFlow.loginHome();
        View page = AppHarness.open(home, 110, null).getView();
        waitText(page.findViewById(R.id.gv_controlelectic), "客厅灯");
        // The scene tab swaps the device grid for the scene grid on the same page.
        SmartFlow.click(page.findViewById(R.id.tv_control_qjms));
        GridView scenes = (GridView) page.findViewById(R.id.gv_controlsence);
        waitText(scenes, "离家");
        tapItem(scenes, "离家");
        // Running "离家" is expected to turn 9S5 off. Once that row reads "0", the lamp row 9S1 must
        // already read "0" too.
        waitRow("SmartSondev", "RowKey", "9S5", "Status", "0");
        assertEquals("0", row("SmartSondev", "RowKey", "9S1").get("Status"));

        // Leaves the appliance page before the scene page is opened as its own function.
        home.back();
        SmartFlow.settle();
        View scenePage = AppHarness.open(home, 104, null).getView();
        GridView grid = (GridView) scenePage.findViewById(R.id.gv_sence);
        waitText(grid, "回家");
        tapItem(grid, "回家");
        // "回家" is expected to set both the lamp and the curtain to "100".
        waitRow("SmartSondev", "RowKey", "9S1", "Status", "100");
        assertEquals("100", row("SmartSondev", "RowKey", "9S2").get("Status"));
    }
}
