/*
 * Tests the change-password screen, function 1110, opened from the user-info page of a freshly
 * made account. A valid change must update both the house server's and the cloud's stored password
 * and send the user back to the login form. A refusal from the cloud must restore the house
 * password. Each test makes its own user with AccountFlow.newUser, so changing or expiring a
 * password leaves the shared seeded account untouched.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.server.TCSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password (1110): house server first, then the cloud; a cloud refusal rolls back. */
@RunWith(RobolectricTestRunner.class)
public class AlterPwdTest {

    /**
     * The cloud session must already belong to this user because the change is also sent to the
     * cloud; only then are user info and its change-password button opened.
     */
    private static View form(Home home, String user) {
        assertTrue(AccountFlow.cloudSignedIn(user));
        AccountFlow.menu(home, R.id.lloUserInfo);
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_USER_INFO));
        home.mCurentFunction.getView().findViewById(R.id.bt_xiugai_mima).performClick();
        assertTrue(AccountFlow.waitForFunction(home, 1110));
        return home.mCurentFunction.getView();
    }

    /**
     * Fills the old password, the new one and its repeat, then taps confirm; callers judge the
     * outcome by the prompt or by the next started activity.
     */
    private static void submit(View form, String old, String new1, String new2) {
        ((EditText) form.findViewById(R.id.edt_pwd)).setText(old);
        ((EditText) form.findViewById(R.id.edt_newped)).setText(new1);
        ((EditText) form.findViewById(R.id.edt_newped2)).setText(new2);
        form.findViewById(R.id.btn_ensure).performClick();
    }

    /**
     * Reads the cloud's copy of the password from the Tcc store by login name.
     */
    private static String cloudPwd(String user) {
        return Tcc.coc().find("TccHouse", "H_LoginName", user).get("H_LoginPwd");
    }

    @Test
    public void newPasswordIsSetOnBothServersAndTheUserSignsInAgain() {
        final String user = AccountFlow.newUser("old111");
        Home home = AccountFlow.loggedIn(user, "old111");
        View form = form(home, user);
        // A wrong old password and then mismatched repeats are each refused with their own prompt
        // before the valid submit.
        submit(form, "wrong1", "new222", "new222");
        assertTrue(AppHarness.waitFor(() -> "原始密码错误".equals(AccountFlow.prompt())));
        submit(form, "old111", "new222", "new333");
        assertTrue(AppHarness.waitFor(() -> "两次输入的新密码必须一致".equals(AccountFlow.prompt())));

        submit(form, "old111", "new222", "new222");
        // On success the app starts LoginActivity with loginAfterTo 100, and both stores hold
        // new222.
        Intent login = AppHarness.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(100, login.getIntExtra("loginAfterTo", -1));
        assertEquals("修改成功", AccountFlow.prompt());
        assertEquals("new222", AccountFlow.house(user).get("HouseLoginPwd"));
        assertEquals("new222", cloudPwd(user));

        // Backing out of the login form leaves Home on its home page, logged out.
        AppHarness.launch(login).onBackPressed();
        assertEquals(Home.FUNCTION_TYPE_HOME, home.mCurentFunction.getFunctionType());
        // The new password must then work from the logged-out main menu.
        AccountFlow.logInAgain(home, user, "new222");
    }

    @Test
    public void cloudRefusalShowsItsMessageAndRollsTheHousePasswordBack() {
        final String user = AccountFlow.newUser("old111");
        Home home = AccountFlow.loggedIn(user, "old111");
        View form = form(home, user);
        // The cloud session ends on the server before the change reaches it.
        Tcc.coc().delete("TccSession", "Cur_Sign",
                TCSessionManager.get().getSession().getCur_Sign());
        // With the session row gone, the cloud refuses the change with an expired-login message,
        // and the house password, which was changed first, is written back. Both stores therefore
        // keep old111, and the form stays open at 1110.
        submit(form, "old111", "new222", "new222");
        assertTrue(AppHarness.waitFor(() -> "登录已过期，请重新登录".equals(AccountFlow.prompt())));
        assertTrue(AppHarness.waitFor(() -> "old111".equals(AccountFlow.house(user).get("HouseLoginPwd"))));
        assertEquals("old111", cloudPwd(user));
        assertEquals(1110, home.mCurentFunction.getFunctionType());
    }
}
