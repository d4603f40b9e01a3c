/*
 * Walks the personal info screen (function 1100) for a freshly created account. It checks the
 * fields filled from the house record, then the points and photo, which arrive after the screen is
 * shown and are therefore awaited. It changes the name on the server and checks that the title
 * bar's refresh shows the new name. It also checks the dial Intent from the phone row. Logging out
 * must show a prompt and return Home to its home function. It must clear Configs.houseInfo, the
 * saved login name, the server's HouseKey and the session, and a second sign-in on the same Home
 * must then work.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.brirolor.cocmuh.server.TCSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Personal info (1100): profile, points, photo, refresh, dial; then logout back to the home page, and a new login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void profileShowsTheHouseRefreshesDialsAndLogsOut() {
        // A new account keeps the record changes and the logout below from touching accounts other
        // tests sign in with.
        final String user = AccountFlow.newUser("ui1234");
        final Home home = AccountFlow.loggedIn(user, "ui1234");
        AccountFlow.menu(home, R.id.lloUserInfo);
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        final View v = home.mCurentFunction.getView();
        assertEquals(user, AccountFlow.text(v, R.id.setting_account));
        assertEquals("Green Garden", AccountFlow.text(v, R.id.setting_community));
        assertEquals("13800000001", AccountFlow.text(v, R.id.setting_mobilephone));
        // The expected points come from the house record's HouseIntegral and are awaited because
        // they are loaded after the screen is shown.
        final String points = AccountFlow.house(user).get("HouseIntegral");
        assertTrue(AppHarness.waitFor(() -> points.equals(AccountFlow.text(v, R.id.point))));
        // The photo counts as loaded once the ImageView has any drawable.
        assertTrue(AppHarness.waitFor(() -> ((ImageView) v.findViewById(R.id.user_photo)).getDrawable() != null));

        // The server's record changes; the title bar's refresh signs in again and shows it.
        AppHarness.server().store().update("House", "HouseLoginName", user,
                Collections.singletonMap("HouseName", "王小二"));
        // The refresh signs in again, so the changed HouseName reaches the screen only through a
        // fresh server read.
        home.findViewById(R.id.btnRefresh).performClick();
        assertTrue(AppHarness.waitFor(() -> "王小二".equals(AccountFlow.text(v, R.id.setting_name))));

        v.findViewById(R.id.setting_mobilephone).performClick();
        // Tapping the phone row starts a dial Intent with a tel: URI built from the shown number.
        Intent dial = AccountFlow.started(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // The account must be signed in on the cloud side before logout, so the session check
        // below is a real change.
        assertTrue(AccountFlow.cloudSignedIn(user));
        v.findViewById(R.id.bt_exit_login).performClick();
        assertTrue(AppHarness.waitFor(() -> "已退出登录".equals(AccountFlow.prompt())));
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_HOME));
        assertNull(Configs.houseInfo);
        // The default "x" would show if the key were missing, so "" means loginName was written as
        // empty.
        assertEquals("", home.getSharedPreferences("cfg", 0).getString("loginName", "x"));
        // Logout also clears the house's key on the server.
        assertEquals("", AccountFlow.house(user).get("HouseKey"));
        assertTrue(AppHarness.waitFor(() -> TCSessionManager.get().getSession() == null));

        // Home stays, logged out: its menu offers 登录, and signing in again works.
        assertFalse(home.isFinishing());
        // The same Home instance is reused, which shows logout does not require restarting the
        // activity.
        AccountFlow.logInAgain(home, user, "ui1234");
        assertEquals(user, Configs.houseInfo.getHouseLoginName());
    }
}
