/*
 * Drives the registration screen (function 1130) under Robolectric, from the login form's register
 * button to a signed-in Home. registrationForm hands LoginActivity's result back to Home by hand,
 * and Home then switches to the registration function. pickCommunity and focusAddress open the
 * community picker (402) and the room picker (1150); each picker writes its choice back into the
 * form when confirmed. One test fills the form and checks that the house record, the TccHouse
 * record, the saved password and Configs.houseInfo all hold the new account. The other checks
 * which communities are listed, that going back restarts the path, and that a community without
 * rooms keeps the user on the form, signed out.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirolor.cocmuh.Tcc;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Registration (1130) with its community picker (402) and room picker (1150). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** From the login form's "register" button, as Home opens the registration screen. */
    private static Home registrationForm() {
        // Home is started and the login screen is opened from its menu; the Intent Home used is
        // kept so LoginActivity can be launched from it and its result routed back to the same
        // request.
        Home home = AccountFlow.start();
        AccountFlow.menu(home, R.id.btnLogin);
        Intent request = AccountFlow.started(home);
        LoginActivity login = AppHarness.launch(request);
        // The register button only sets a result on LoginActivity; nothing moves on until Home
        // receives that result.
        login.findViewById(R.id.goRegister).performClick();
        ShadowActivity sl = shadowOf(login);
        // Robolectric does not pass the result back by itself. The result code and Intent that
        // LoginActivity set are handed to Home's receiveResult with the original request, and
        // without this Home never switches to 1130.
        shadowOf(home).receiveResult(request, sl.getResultCode(), sl.getResultIntent());
        assertTrue(AccountFlow.waitForFunction(home, 1130));
        return home;
    }

    /** Opens the community picker and walks province, city and community. */
    private static void pickCommunity(Home home, String... path) {
        // Tapping the community row swaps the current function for the picker, so the view is read
        // again after the switch instead of reusing the form's view.
        home.mCurentFunction.getView().findViewById(R.id.ll_shequ).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 402));
        // settle comes before reading the list, so its first level has been loaded before any row
        // is tapped.
        AccountFlow.settle();
        View picker = home.mCurentFunction.getView();
        ListView list = (ListView) picker.findViewById(R.id.lv_shequ);
        // Names are tapped in order, one level per tap. Two names stop at a city's communities; a
        // third also selects a community.
        for (String row : path) {
            AccountFlow.tapRow(list, row);
        }
    }

    private static ListView shequList(Home home) {
        // The view is read from the current function on each call, so after a tap that reloads the
        // list the caller gets the list as it is now.
        return (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_shequ);
    }

    private static void focusAddress(Home home) {
        AccountFlow.settle();
        View address = home.mCurentFunction.getView().findViewById(R.id.et_address);
        // Focus is cleared first, so requestFocus is a real focus change even if the field already
        // held focus; that change is what opens the room picker in both tests.
        address.clearFocus();
        address.requestFocus();
        AppHarness.waitFor(() -> true);
    }

    @Test
    public void newUserRegistersOnBothServersThroughThePickersAndIsSignedIn() {
        Home home = registrationForm();
        // Province, city and community are walked; confirming with bt_queding hands the community
        // name back to the form.
        pickCommunity(home, "浙江省", "杭州市", "Green Garden");
        home.mCurentFunction.getView().findViewById(R.id.bt_queding).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1130));
        View form = home.mCurentFunction.getView();
        // form is taken once here and checked again after the room picker, so the registration
        // view survives the round trip through 1150.
        assertEquals("Green Garden", AccountFlow.text(form, R.id.et_shequ));

        focusAddress(home);
        assertTrue(AccountFlow.waitForFunction(home, 1150));
        AccountFlow.settle();
        ListView rooms = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_address);
        // Building, then unit, then room are tapped in turn; only the room number ends up in
        // et_address, as the check below shows.
        AccountFlow.tapRow(rooms, "Building 1");
        AccountFlow.tapRow(rooms, "Unit 1");
        AccountFlow.tapRow(rooms, "0102");
        home.mCurentFunction.getView().findViewById(R.id.bt_queding).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1130));
        assertEquals("0102", AccountFlow.text(form, R.id.et_address));

        ((EditText) form.findViewById(R.id.et_name)).setText("13712345678");
        ((EditText) form.findViewById(R.id.et_pwd)).setText("reg123");
        ((EditText) form.findViewById(R.id.real_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13712345678");
        ((EditText) form.findViewById(R.id.et_mail)).setText("zhaoliu@mail.example");
        // Submitting runs asynchronously, so nothing can be asserted until the wait below
        // succeeds.
        form.findViewById(R.id.bt_queren_zhuce).performClick();

        // The new login name in Configs.houseInfo shows that the app registered and then signed in
        // with the new account.
        assertTrue(AppHarness.waitFor(() -> Configs.houseInfo != null
                && "13712345678".equals(Configs.houseInfo.getHouseLoginName())));
        Map<String, String> house = AccountFlow.house("13712345678");
        // The picked community is stored by its id, TC001 for Green Garden, and the address is
        // just the room number, not the building or unit.
        assertEquals("TC001", house.get("HouseCommunityID"));
        assertEquals("0102", house.get("HouseAddress"));
        assertEquals("赵六", Configs.houseInfo.getHouseName());
        // The same account is also looked up through Tcc.coc() in TccHouse, so registration has
        // written the login name and password there as well.
        Map<String, String> cloud = Tcc.coc().find("TccHouse", "H_LoginName", "13712345678");
        assertEquals("reg123", cloud.get("H_LoginPwd"));
        // The password is saved under loginPwd in the cfg preferences.
        assertEquals("reg123", home.getSharedPreferences("cfg", 0).getString("loginPwd", ""));
        // After a successful registration Home lands on its home function, not back on 1130.
        assertEquals(Home.FUNCTION_TYPE_HOME, home.mCurentFunction.getFunctionType());
    }

    @Test
    public void pickerListsOnlyOpenCommunitiesAndACommunityWithoutRoomsIsRefused() {
        Home home = registrationForm();
        // Two names stop at the city, so the list shows that city's communities.
        pickCommunity(home, "浙江省", "杭州市");
        String listed = AccountFlow.rows(shequList(home));
        // The assertion message is the full list text, so a failure shows what was actually
        // listed; the two names in the second check must be absent.
        assertTrue(listed, listed.contains("翠苑小区") && listed.contains("新城家园"));
        assertFalse(listed, listed.contains("旧城公寓") || listed.contains("南郊花园"));
        View picker = home.mCurentFunction.getView();
        // The header joins province and city with no separator.
        assertEquals("浙江省杭州市", AccountFlow.text(picker, R.id.tv_province));

        // Back to the provinces: the path restarts.
        picker.findViewById(R.id.iv_province).performClick();
        // This waitFor has a condition that is already true, so it does not wait on any outcome of
        // the back tap.
        AppHarness.waitFor(() -> true);
        // The list starts again at the provinces, so the whole path is tapped again, with the list
        // re-read on each tap.
        AccountFlow.tapRow(shequList(home), "浙江省");
        AccountFlow.tapRow(shequList(home), "杭州市");
        AccountFlow.tapRow(shequList(home), "新城家园");
        // picker is the view captured before going back, so the picker keeps the same view while
        // its levels change.
        picker.findViewById(R.id.bt_queding).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1130));
        focusAddress(home);
        // This community has no rooms, so focusing the address field shows a prompt instead of
        // opening 1150.
        assertTrue(AppHarness.waitFor(() -> "当前社区没有房间数据".equals(AccountFlow.prompt())));
        assertEquals(1130, home.mCurentFunction.getFunctionType());
        // Nothing was submitted, so no account is signed in.
        assertNull(Configs.houseInfo);
    }
}
