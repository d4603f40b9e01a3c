/*
 * Drives the cloud sign-in through three entry points (Home's stored credentials, the intercom's
 * login form and the splash guide) and checks the session, the UCS connection and the door map
 * that each one produces. Every test starts from Tcc.reset. Unlike the other screen tests here,
 * this class also starts the services before each test and stops them after, so they are up before
 * Home starts. The expected house ids are 1003 for zhangsan and 1001 for liming.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.brirolor.cocassistlib.ucs.UcsAssistService;
import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.yzx.api.UCSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Cloud login (Home's logintcc and the intercom's own login screen), UCS connect, door map. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        Tcc.reset();
        Tcc.startServices();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    @Test
    public void homeLoginSignsInToTheCloudAndMapsTheDoors() {
        // Home reads its credentials from the "cfg" preferences, so they are written with commit,
        // which is synchronous, before Home starts. With zhangsan/123456 saved, the session's
        // house id is 1003.
        RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).edit()
                .putString("loginName", "zhangsan").putString("loginPwd", "123456").commit();
        AppHarness.startHome();
        Tcc.until("session", () -> TCSessionManager.get().isLogin());
        assertEquals("1003", TCSessionManager.get().getSession().getH_AutoID());
        // The cloud link comes up after the session. ucsInitedResult reaching 1 is the point the
        // test waits for, and UCSService.isConnected must agree with it.
        Tcc.until("ucs connected", () -> UcsAssistService.ucsInitedResult == 1);
        assertTrue(UCSService.isConnected());
        // The door map arrives later than the session, so it is awaited on its own. It maps door
        // client ids to names: three doors, with 80001 as Main gate.
        Tcc.until("doors", () -> TCSessionManager.get().getEquipmentMaps() != null);
        Map<String, String> doors = TCSessionManager.get().getEquipmentMaps();
        assertEquals(3, doors.size());
        assertEquals("Main gate", doors.get("80001"));
    }

    @Test
    public void loginScreenRefusesAWrongPasswordAndOpensTheIntercomOnTheRightOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a_login_etaccount)).setText("liming");
        ((EditText) login.findViewById(R.id.a_login_etpass)).setText("badpass");
        // The first click carries the wrong password, and the refusal must leave no session
        // behind.
        Tcc.click(login, R.id.a_login_login);
        Tcc.toast("密码错误");
        assertFalse(TCSessionManager.get().isLogin());

        ((EditText) login.findViewById(R.id.a_login_etpass)).setText("123456");
        // The same screen is reused with only the password changed. Success stores the account
        // through SPU and gives house id 1001 before MainActivity is opened.
        Tcc.click(login, R.id.a_login_login);
        Tcc.toast(login.getString(R.string.login_success));
        assertEquals("liming", SPU.getTCCAccount(login));
        assertEquals("1001", TCSessionManager.get().getSession().getH_AutoID());
        Tcc.next(MainActivity.class);
    }

    @Test
    public void splashShowsTheGuideOnceThenLogsInWithTheSavedAccount() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Tcc.until("guide", () -> start.findViewById(R.id.rly_guide).getVisibility() == View.VISIBLE);
        // The account is saved while the guide is still showing, so the login that follows the
        // guide button uses it. Afterwards the guide flag reads false, so the guide shows only
        // once.
        SPU.setTCCAccountPwd(start, "liming", "123456");
        Tcc.click(start, R.id.btn_guide);
        Tcc.until("session", () -> TCSessionManager.get().isLogin());
        Tcc.next(MainActivity.class);
        assertFalse(SPU.ifShowGuide(start));
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a_login_etaccount)).setText("  ");
        Tcc.click(login, R.id.a_login_login);
        Tcc.toast(login.getString(R.string.login_hint_account));
        assertFalse(TCSessionManager.get().isLogin());
    }
}
