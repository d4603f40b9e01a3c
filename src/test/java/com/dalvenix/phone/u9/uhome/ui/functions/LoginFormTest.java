/*
 * Tests the login form opened from Home's main menu and the automatic login Home performs from
 * saved preferences. A successful login is checked end to end: house info in both Configs classes,
 * the session key in WSHelper, the saved password, the community's group-buying check, the
 * logintcc broadcast and the result that sends Home to the function the menu asked for. Refusals
 * for a wrong password or empty fields must leave the form open, houseInfo null and no broadcast
 * sent. AccountFlow.start clears statics left by earlier tests before each run.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.communityinformation.CommunityInfoList;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The login form (from the main menu) and the auto-login of Home. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

    /** Logged out, a protected menu entry opens the login form asking to go there afterwards. */
    private static Intent loginFromMenu(Home home) {
        // The btnMenuLeft2 entry needs a login, so on a logged-out Home it starts LoginActivity
        // instead of opening its function.
        AccountFlow.menu(home, R.id.btnMenuLeft2);
        Intent request = AccountFlow.started(home);
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /**
     * Fills account and password and taps the login button; an empty string leaves that field
     * blank.
     */
    private static void type(LoginActivity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.edtLoginAccount)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Scans the app's sent broadcasts from newest to oldest and returns the latest logintcc
     * intent, or null if none was sent.
     */
    private static Intent tccBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.brirolor.uhome.action.logintcc".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void loginFillsBothConfigsChecksTheGroupAndGoesWhereTheMenuAsked() {
        Home home = AccountFlow.start();
        Intent request = loginFromMenu(home);
        final LoginActivity login = AppHarness.launch(request);
        type(login, "lisi", "654321");
        // The form finishes itself only on success, so isFinishing signals that the login call was
        // accepted.
        assertTrue(AppHarness.waitFor(() -> login.isFinishing()));

        assertEquals("lisi", Configs.houseInfo.getHouseLoginName());
        assertEquals("南郊花园", Configs.houseInfo.getHouseCommunityName());
        assertEquals("lisi", com.brirolor.phone.u9.uhome.config.Configs.houseInfo.getHouseLoginName());
        assertEquals("k-lisi-0002", WSHelper.getSessionId());
        SharedPreferences cfg = login.getSharedPreferences("cfg", 0);
        assertEquals("654321", cfg.getString("loginPwd", ""));
        // lisi's community has a group-buying site: the NJ check stores its address.
        assertTrue(AppHarness.waitFor(() -> Configs.isNjUser));
        // njTG ends with the group login path, with the session key passed as houseKey.
        assertTrue(Configs.njTG, Configs.njTG.endsWith("/group/login.aspx?houseKey=k-lisi-0002"));
        assertEquals("lisi", tccBroadcast().getStringExtra("tccUserName"));

        ShadowActivity sl = shadowOf(login);
        // The result is code 1 with skipTo equal to the request's loginAfterTo; handing it to Home
        // makes Home open that function.
        assertEquals(1, sl.getResultCode());
        int to = request.getIntExtra("loginAfterTo", -1); // community life (300)
        assertEquals(to, sl.getResultIntent().getIntExtra("skipTo", -1));
        shadowOf(home).receiveResult(request, sl.getResultCode(), sl.getResultIntent());
        assertTrue(AccountFlow.waitForFunction(home, to));
    }

    @Test
    public void loggedOutDealsQuickButtonOpensTheDealsAfterTheLogin() {
        Home home = AccountFlow.start();
        // Logged out, the quick deals button asks for a login with the deals function as its
        // target.
        home.findViewById(Home.QUICK_BTN_TYPE_NEW_YOUUI).performClick();
        Intent request = AccountFlow.started(home);
        assertEquals(Home.FUNCTION_TYPE_COMMUNITY_INFO_NEW_YOUHUI, request.getIntExtra("loginAfterTo", -1));
        final LoginActivity login = AppHarness.launch(request);
        type(login, "zhangsan", "123456");
        assertTrue(AppHarness.waitFor(() -> login.isFinishing()));
        ShadowActivity sl = shadowOf(login);
        shadowOf(home).receiveResult(request, sl.getResultCode(), sl.getResultIntent());
        // 419 builds the information list (which reports 412), not smart home (101).
        assertTrue(AppHarness.waitFor(() -> home.mCurentFunction instanceof CommunityInfoList));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Home home = AccountFlow.start();
        final LoginActivity login = AppHarness.launch(loginFromMenu(home));
        // The server's refusal text becomes the prompt, and nothing from the login is kept, not
        // even the cloud broadcast.
        type(login, "zhangsan", "000000");
        assertTrue(AppHarness.waitFor(() -> "密码错误".equals(AccountFlow.prompt())));
        assertFalse(login.isFinishing());
        assertNull(Configs.houseInfo);
        assertNull(tccBroadcast());
    }

    @Test
    public void emptyAccountOrPasswordIsAskedForBeforeAnyCall() {
        Home home = AccountFlow.start();
        LoginActivity login = AppHarness.launch(loginFromMenu(home));
        // Each empty field is caught on the form before any server call, with a prompt of its own.
        type(login, "", "123456");
        assertTrue(AppHarness.waitFor(() -> "账号不能为空".equals(AccountFlow.prompt())));
        type(login, "zhangsan", "");
        assertTrue(AppHarness.waitFor(() -> "密码不能为空".equals(AccountFlow.prompt())));
        assertFalse(login.isFinishing());
        assertNull(Configs.houseInfo);
    }

    @Test
    public void savedLoginSignsInWhenHomeStarts() {
        // A saved name and password make Home sign in by itself as it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).edit()
                .putString("loginName", "zhangsan").putString("loginPwd", "123456").commit();
        final Home home = AccountFlow.start();
        assertTrue(AppHarness.waitFor(() -> tccBroadcast() != null));
        assertEquals("zhangsan", Configs.houseInfo.getHouseLoginName());
        assertEquals("k-zhangsan-0001", WSHelper.getSessionId());
        assertEquals("zhangsan", com.brirolor.phone.u9.uhome.config.Configs.houseInfo.getHouseLoginName());
        assertEquals("123456", Configs.pwd);
        assertEquals("zhangsan", tccBroadcast().getStringExtra("tccUserName"));
        // the login thread posts its last step right after the broadcast: let it run
        final long settled = System.currentTimeMillis() + 500;
        // Polling against a fixed deadline keeps the main looper turning for 500 ms.
        AppHarness.waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_HOME));
        // The main menu now shows the user instead of the login button.
        AccountFlow.menu(home, R.id.lloUserInfo);
        // Once logged in, the user-info menu entry opens its function directly instead of the
        // login form.
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
    }
}
