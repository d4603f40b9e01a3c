/*
 * Opens settings from the intercom header and checks edits that go to the server: nickname and
 * video calls, verified in the TccHouse row and on screen or in SPU. It also checks the shake-door
 * choice kept in SPU, and logout. The settings helper logs in and follows the header's setting
 * button.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.view.CheckSwitchButton;
import com.dalvenix.phone.u9.uhome.R;
import com.yzx.api.UCSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: nickname and video switch saved on the server, shake door, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    private static SettingActivity settings(String name, String pwd) {
        MainActivity main = Tcc.intercom(name, pwd);
        Tcc.click(main, R.id.i_header_setting);
        return Tcc.next(SettingActivity.class);
    }

    @Test
    public void nicknameAndVideoSwitchAreSavedOnTheServer() {
        SettingActivity set = settings("zhangsan", "123456");
        // zhangsan's starting nickname is San.
        assertEquals("San", ((TextView) set.findViewById(R.id.a_set_txtnick)).getText().toString());
        Tcc.click(set, R.id.a_set_layout_nickname);
        // The nickname editor is the latest dialog, and its confirm button sends the new name. The
        // name is awaited first in TccHouse, then on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog)).setText("Sanzi");
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        Tcc.until("nickname", () -> "Sanzi".equals(Tcc.row("TccHouse", "H_LoginName", "zhangsan").get("H_NickName")));
        Tcc.until("shown", () -> "Sanzi".equals(((TextView) set.findViewById(R.id.a_set_txtnick)).getText().toString()));

        CheckSwitchButton video = (CheckSwitchButton) set.findViewById(R.id.a_set_switch_video);
        // Each click flips the switch: off first, then on again. The server column and SPU both
        // hold the strings "true" and "false".
        video.performClick();
        Tcc.until("video off", () -> "false".equals(Tcc.row("TccHouse", "H_LoginName", "zhangsan").get("H_IsVideoCall")));
        Tcc.until("saved", () -> "false".equals(SPU.getVideoable(set)));
        video.performClick();
        Tcc.until("video on", () -> "true".equals(Tcc.row("TccHouse", "H_LoginName", "zhangsan").get("H_IsVideoCall"))
                && "true".equals(SPU.getVideoable(set)));
    }

    @Test
    public void shakeDoorIsChosenFromTheDoorList() {
        SettingActivity set = settings("liming", "123456");
        Tcc.click(set, R.id.a_set_layoutfshake);
        // The door chooser is a dialog list. Picking Back gate saves its client id 80003 for
        // shaking.
        Tcc.pick(Tcc.dialogList(), "Back gate");
        Tcc.toast(set.getString(R.string.save_success));
        assertEquals("Back gate", ((TextView) set.findViewById(R.id.a_set_txtdoor)).getText().toString());
        assertEquals("80003", SPU.getShakeDoorClient(set));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.click(main, R.id.i_header_setting);
        SettingActivity set = Tcc.next(SettingActivity.class);
        Tcc.click(set, R.id.a_set_loginout);
        // Logout asks for confirmation, and the session ends only after its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Tcc.next(LoginActivity.class);
        // Both the home and the settings screens close, and the session and the cloud link both
        // end.
        assertTrue(main.isFinishing() && set.isFinishing());
        assertFalse(TCSessionManager.get().isLogin());
        assertFalse(UCSService.isConnected());
        // Mapping null to the empty string accepts a missing password and an empty one alike.
        assertEquals("", SPU.getTCCPwd(set) == null ? "" : SPU.getTCCPwd(set));
    }
}
