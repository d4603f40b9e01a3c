/*
 * Robolectric tests that boot the app through TestApp, which stores the server domain preference
 * before the application's own onCreate runs, and then walk the startup chain. They cover
 * application init, the splash leading to the guide and Home, Home's function back stack and exit
 * dialog, the main menu's login gate, and the SOAP client's session handling. Assertions on
 * Configs and WSHelper read statics that the app set during that boot, and AppHarness starts
 * activities and polls for background work.
 */
package com.dalvenix.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.cocassistlib.ucs.UcsAssistService;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.dalvenix.phone.u9.uhome.ui.MainActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.AdvertActivity;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** App init, the splash, the Home shell and the SOAP client. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appInitSetsUpServicesAndUrlsFromTheDomainSetting() {
        // The application's onCreate has already run before the test body, so the config file must
        // already exist in the files dir.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "config.ini").isFile());
        assertEquals("http://" + AppHarness.domain() + "/Webservice/UHomeHouse_Service.asmx", Configs.wsUrl);
        assertEquals(AppHarness.domain(), Configs.wsDomain);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(BaseApplication.getInstance().getMainRequestQueue());
        assertEquals("0", BaseApplication.getInstance().getCfgUtils().getProperty("videotype"));
        // getNextStartedService pops the first service started during init, so this check fails if
        // any other service was started before the assist service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UcsAssistService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void splashOpensTheGuideOnFirstRunAndShowsTheServersLogo() {
        // setup() drives the splash through create, start and resume; that is when it sets the
        // version text and starts its next screen.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        // On a first run the splash starts AdvertActivity, the guide, rather than Home.
        Intent next = AppHarness.nextStarted();
        assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
        final ImageView logo = (ImageView) splash.findViewById(R.id.logo);
        // The logo arrives asynchronously from the server, so the test polls until a drawable is
        // set instead of checking once.
        assertTrue(AppHarness.waitFor(() -> logo.getDrawable() != null));

        AdvertActivity guide = AppHarness.launch(next);
        // One tap on the guide's button both starts Home and finishes the guide, so the guide does
        // not stay behind Home.
        guide.findViewById(R.id.btn_guide).performClick();
        assertEquals(Home.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void homeShowsBodyWithTheServersMenuAndKeepsABackStack() {
        final Home home = AppHarness.startHome();
        assertEquals(Home.FUNCTION_TYPE_HOME, home.mCurentFunction.getFunctionType());
        // The body's entries come from the server's menu, so the test waits until one is rendered,
        // then checks that another entry is not shown.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(home.mCurentFunction.getView()).contains("社区资讯")));
        assertFalse(AppHarness.texts(home.mCurentFunction.getView()).contains("旧版缴费"));

        // Opening a function pushes it and back() pops it, so after opening the settings and going
        // back, home is current again.
        home.openFunction(Home.FUNCTION_TYPE_SYSTEM_SETTING, null);
        assertEquals(Home.FUNCTION_TYPE_SYSTEM_SETTING, home.mCurentFunction.getFunctionType());
        home.back();
        assertEquals(Home.FUNCTION_TYPE_HOME, home.mCurentFunction.getFunctionType());

        // With only home on the stack, back() shows an exit confirmation instead of popping, and
        // its positive button finishes Home.
        home.back();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the work the click posted to the main looper; without it, isFinishing may
        // still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainMenuSendsALoggedOutUserToLoginFirst() {
        // A null houseInfo makes Home treat the user as logged out.
        Configs.houseInfo = null;
        Home home = AppHarness.startHome();
        home.findViewById(R.id.btnMainMenu).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, menu.findViewById(R.id.btnLogin).getVisibility());
        // A protected entry starts LoginActivity with loginAfterTo naming the function to open
        // after sign-in, here community life.
        menu.findViewById(R.id.btnMenuLeft2).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Home.FUNCTION_TYPE_COMMUNITY_LIFE, login.getIntExtra("loginAfterTo", -1));
    }

    @Test
    public void soapClientKeepsTheLoginSessionCookie() {
        // Clearing the session id makes the first call start with no cookie.
        WSHelper.setSessionId(null);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", "zhangsan");
        params.put("loginPwd", "123456");
        // A successful ToLogin answer carries the house key in its tag, and the client keeps that
        // key as its session id.
        SoapObject answer = (SoapObject) WSHelper.callWebService("http://ns.example/", "ToLogin", Configs.wsUrl, params);
        assertEquals("true", answer.getPropertyAsString("isOk"));
        String key = ((SoapObject) answer.getProperty("tag")).getPropertyAsString("HouseKey");
        assertEquals(key, WSHelper.getSessionId());

        params.put("loginPwd", "wrong");
        answer = (SoapObject) WSHelper.callWebService("http://ns.example/", "ToLogin", Configs.wsUrl, params);
        assertEquals("false", answer.getPropertyAsString("isOk"));

        // The WSHelper in the com.brirolor package keeps its own session id, so it is reset and
        // logged in separately and must end up with the same key.
        com.brirolor.phone.u9.uhome.webservice.WSHelper.setSessionId(null);
        params.put("loginPwd", "123456");
        com.brirolor.phone.u9.uhome.webservice.WSHelper.callWebService("http://ns.example/", "ToLogin",
                com.brirolor.phone.u9.uhome.config.Configs.wsUrl, params);
        assertEquals(key, com.brirolor.phone.u9.uhome.webservice.WSHelper.getSessionId());
        // An unknown method yields null instead of throwing.
        assertNull(WSHelper.callWebService("http://ns.example/", "NoSuchMethod", Configs.wsUrl, params));
    }
}
