/*
 * Tests the profile editor, function 1120, opened from user info. Edited name and et_qq fields,
 * together with a room chosen in the address picker, must be saved on the house server and in
 * Configs.houseInfo. A name containing an apostrophe must be stored exactly as typed, and an empty
 * name must be refused without saving. Each test uses a new copy of the seeded house, so seeded
 * values such as the mobile number hold at the start.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Edit profile (1120) with its room-picker dialog; save goes back to the profile (1100). */
@RunWith(RobolectricTestRunner.class)
public class AlterUserInfoTest {

    /**
     * Opens user info and then its edit button, and waits for the wait prompt to close, because
     * the form's fields are filled by a server call.
     */
    private static View form(Home home) {
        AccountFlow.menu(home, R.id.lloUserInfo);
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        home.mCurentFunction.getView().findViewById(R.id.iv_setting_xiugai).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1120));
        AccountFlow.settle();
        return home.mCurentFunction.getView();
    }

    @Test
    public void profileIsSavedWithARoomPickedInTheDialog() {
        String user = AccountFlow.newUser("pf1234");
        Home home = AccountFlow.loggedIn(user, "pf1234");
        View form = form(home);
        assertEquals("13800000001", AccountFlow.text(form, R.id.et_mobilephone));
        ((EditText) form.findViewById(R.id.et_name)).setText("钱七");
        ((EditText) form.findViewById(R.id.et_qq)).setText("77777");

        // Focusing the address field, not clicking it, is what opens the room picker dialog.
        View address = form.findViewById(R.id.et_adress);
        address.requestFocus();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView rooms = (ListView) picker.findViewById(R.id.lv_address);
        // The picker works on two levels: tapping a building replaces the rows with its rooms, the
        // room is tapped next, and confirm writes only the room number into the field.
        AccountFlow.tapRow(rooms, "Building 2");
        AccountFlow.tapRow(rooms, "2001");
        picker.findViewById(R.id.bt_queding).performClick();
        assertEquals("2001", AccountFlow.text(form, R.id.et_adress));

        // Saving returns to user info, 1100, and updates both the stored house and the cached
        // houseInfo that page shows.
        form.findViewById(R.id.ensure).performClick();
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        assertEquals("修改成功", AccountFlow.prompt());
        Map<String, String> house = AccountFlow.house(user);
        assertEquals("钱七", house.get("HouseName"));
        assertEquals("77777", house.get("HouseQQ"));
        assertEquals("2001", house.get("HouseAddress"));
        assertEquals("钱七", Configs.houseInfo.getHouseName());
        assertEquals("钱七", AccountFlow.text(home.mCurentFunction.getView(), R.id.setting_name));
    }

    @Test
    public void aNameWithAnApostropheIsSavedAsTyped() {
        String user = AccountFlow.newUser("pf1234");
        Home home = AccountFlow.loggedIn(user, "pf1234");
        View form = form(home);
        ((EditText) form.findViewById(R.id.et_name)).setText("O'Neil");
        // The stored name must match the typed text character for character, apostrophe included.
        form.findViewById(R.id.ensure).performClick();
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        assertEquals("O'Neil", AccountFlow.house(user).get("HouseName"));
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSaved() {
        String user = AccountFlow.newUser("pf1234");
        Home home = AccountFlow.loggedIn(user, "pf1234");
        View form = form(home);
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        // An empty name is refused on the form: the prompt appears, the screen stays at 1120, and
        // the stored name is still the copied house's original.
        form.findViewById(R.id.ensure).performClick();
        assertTrue(AppHarness.waitFor(() -> "住户名称不能为空".equals(AccountFlow.prompt())));
        assertEquals(1120, home.mCurentFunction.getFunctionType());
        assertEquals("张三", AccountFlow.house(user).get("HouseName"));
    }
}
