/*
 * Fills the registration form reached from the login screen and chooses community and room through
 * picker screens driven by hand. It then checks the stored TccHouse row and that the new account
 * can log in. A second test shows a bad ID number stopping the form before any row is written.
 * Each picker is launched from the intent the form started for a result, and its answer is handed
 * back to the form explicitly.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Registration with the area/community and room pickers; the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills every field except the two pickers, with matching password and confirmation. So only
     * the pickers, or a field changed afterwards, decide the outcome.
     */
    private static RegisterActivity form(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tcc.click(login, R.id.a_login_register);
        RegisterActivity reg = Tcc.next(RegisterActivity.class);
        type(reg, R.id.a_register_eaccount, account);
        type(reg, R.id.a_register_epass, "pass88");
        type(reg, R.id.a_register_epassag, "pass88");
        type(reg, R.id.a_register_enickname, "Wu");
        type(reg, R.id.a_register_ename, "Wang Wu");
        type(reg, R.id.a_register_eidcard, "11010519491231002X");
        type(reg, R.id.a_register_ephone, "13900002222");
        type(reg, R.id.a_register_etel, "13900002222");
        return reg;
    }

    /** Runs the picker the click started and hands its answer back to the form. */
    private static void choose(RegisterActivity reg, int clickId, String... rows) {
        // The click must start the picker for a result. That intent is both launched and used as
        // the request when answering.
        Tcc.click(reg, clickId);
        ShadowActivity.IntentForResult started = shadowOf(reg).getNextStartedActivityForResult();
        final Activity picker = AppHarness.launch(started.intent);
        if (picker instanceof CommunityAreaActivity) {
            // a city opens its communities only once they have loaded
            AppHarness.waitFor(() -> {
                // The map is private, so it is read by reflection; renaming mCommunityMaps breaks
                // this wait.
                java.lang.reflect.Field f = CommunityAreaActivity.class.getDeclaredField("mCommunityMaps");
                f.setAccessible(true);
                java.util.Map<?, ?> m = (java.util.Map<?, ?>) f.get(picker);
                return m != null && !m.isEmpty();
            });
        }
        ListView list = (ListView) picker.findViewById(R.id.a_listbody_list);
        // Each name goes one level deeper. The last pick must finish the picker, which the
        // assertion checks.
        for (String row : rows) {
            Tcc.pick(list, row);
        }
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and result intent to the form, as onActivityResult would
        // receive them.
        shadowOf(reg).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void registersWithPickedCommunityAndRoomAndThenLogsIn() {
        // The suffix is the millisecond clock modulo 1000000, giving 0 to 999999. A clock ending
        // in 1234567 registers wang234567, so a rerun is unlikely to reuse a name.
        String account = "wang" + (System.currentTimeMillis() % 1000000);
        RegisterActivity reg = form(account);
        choose(reg, R.id.a_register_tcommunity, "Zhejiang", "Hangzhou", "Green Garden");
        assertEquals("Green Garden", ((TextView) reg.findViewById(R.id.a_register_tcommunity)).getText().toString());
        // The address field shows building and unit only; the room 0102 is appended in the saved
        // H_Address.
        choose(reg, R.id.a_register_taddress, "Building 1", "Unit 1", "0102");
        assertEquals("Building 1 Unit 1", ((TextView) reg.findViewById(R.id.a_register_taddress)).getText().toString());
        Tcc.click(reg, R.id.a_register_bcommit);
        Tcc.toast(reg.getString(R.string.register_success));
        assertTrue(reg.isFinishing());
        assertEquals("Building 1 Unit 1 0102", Tcc.row("TccHouse", "H_LoginName", account).get("H_Address"));

        Tcc.intercom(account, "pass88");
        // The community picked as Green Garden is stored under the id TC001.
        assertEquals("TC001", TCSessionManager.get().getSession().getH_CommunityID());
    }

    @Test
    public void invalidIdNumberIsRefusedBeforeSending() {
        String account = "li" + (System.currentTimeMillis() % 1000000);
        RegisterActivity reg = form(account);
        // This number differs from the accepted one only in its last character. The form shows the
        // ID hint and never writes a TccHouse row.
        type(reg, R.id.a_register_eidcard, "110105194912310021");
        Tcc.click(reg, R.id.a_register_bcommit);
        Tcc.toast(reg.getString(R.string.register_hint_idcard));
        assertNull(Tcc.row("TccHouse", "H_LoginName", account));
    }
}
