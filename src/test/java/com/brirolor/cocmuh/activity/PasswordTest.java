/*
 * Covers both ways AFPasswordActivity changes a password. From the login screen it uses an SMS
 * code read back from the TccSms table, and from settings it checks the old password. Each flow
 * first fails with a wrong code or old password, then succeeds on the same screen. The new
 * password is proved by logging in with it or by reading the stored TccHouse row.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brirolor.cocmuh.Tcc;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Forgotten password by SMS code, and a password change with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    /**
     * Writes text into a field of the password screen. The id must belong to an EditText, or the
     * cast fails.
     */
    private static void type(AFPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tcc.click(login, R.id.a_login_forgot);
        AFPasswordActivity pwd = Tcc.next(AFPasswordActivity.class);
        type(pwd, R.id.edt_pwd_curAccount, "sunli");
        Tcc.click(pwd, R.id.btn_pwd_getSMS);
        Tcc.until("sms", () -> !Tcc.coc().findAll("TccSms", "UserName", "sunli").isEmpty());
        List<Map<String, String>> sms = Tcc.coc().findAll("TccSms", "UserName", "sunli");
        // Several codes may be recorded for sunli, so the last row is taken as the code this click
        // sent.
        String code = sms.get(sms.size() - 1).get("Code");

        // Picks a code that cannot match: if the real code is 000000 the wrong one is 111111,
        // otherwise it is 000000.
        type(pwd, R.id.edt_pwd_sms, code.equals("000000") ? "111111" : "000000");
        type(pwd, R.id.edt_pwd_new, "newpass1");
        type(pwd, R.id.edt_pwd_confirm, "newpass1");
        Tcc.click(pwd, R.id.btn_pwd_confirm);
        Tcc.toast("验证码错误");

        // Only the code field changes; the new-password fields still hold newpass1 from the failed
        // try.
        type(pwd, R.id.edt_pwd_sms, code);
        Tcc.click(pwd, R.id.btn_pwd_confirm);
        Tcc.toast(pwd.getString(R.string.pwd_succes));
        Tcc.next(LoginActivity.class);
        // Logging in with newpass1 confirms that the reset reached the account.
        Tcc.intercom("sunli", "newpass1");
    }

    @Test
    public void passwordChangeFromSettingsNeedsTheOldPassword() {
        MainActivity main = Tcc.intercom("zhouqi", "222222");
        Tcc.click(main, R.id.i_header_setting);
        SettingActivity set = Tcc.next(SettingActivity.class);
        Tcc.click(set, R.id.a_set_layoutfpass);
        AFPasswordActivity pwd = Tcc.next(AFPasswordActivity.class);
        // When opened from settings, the screen fills in the logged-in user's account by itself.
        assertEquals("zhouqi", ((EditText) pwd.findViewById(R.id.edt_pwd_curAccount)).getText().toString());
        type(pwd, R.id.edt_pwd_old, "999999");
        type(pwd, R.id.edt_pwd_new, "zq2345");
        type(pwd, R.id.edt_pwd_confirm, "zq2345");
        Tcc.click(pwd, R.id.btn_pwd_confirm);
        Tcc.toast(pwd.getString(R.string.oldpwd_error));

        type(pwd, R.id.edt_pwd_old, "222222");
        Tcc.click(pwd, R.id.btn_pwd_confirm);
        Tcc.toast(pwd.getString(R.string.pwd_succes));
        // The stored password equals the typed text, zq2345.
        assertEquals("zq2345", Tcc.row("TccHouse", "H_LoginName", "zhouqi").get("H_LoginPwd"));
    }
}
