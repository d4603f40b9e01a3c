/*
 * Exercises the intercom's background TCMHService in three cases. A session deleted from the
 * server side is replaced by a fresh login. A sign-in elsewhere pushes this phone back to the
 * login screen and clears its password. A shake sends unlocks to the chosen door. The checks read
 * the server-side tables through Tcc.coc and Tcc.row.
 */
package com.brirolor.cocmuh.server;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.activity.LoginActivity;
import com.brirolor.cocmuh.activity.MainActivity;
import com.brirolor.cocmuh.util.SPU;
import com.dalvenix.phone.u9.uhome.R;
import com.yzx.api.UCSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;

import standin.UcsCloud;

/** The background service: session check and relogin, forced offline, shake unlock. */
@RunWith(RobolectricTestRunner.class)
public class TCMHServiceTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    @Test
    public void aSessionTheServerDroppedIsRenewedByLoggingInAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a_login_etaccount)).setText("liming");
        ((EditText) login.findViewById(R.id.a_login_etpass)).setText("123456");
        Tcc.click(login, R.id.a_login_login);
        Tcc.until("session", () -> TCSessionManager.get().isLogin());
        String old = TCSessionManager.get().getSession().getCur_Sign();
        // Removing the session's row drops it on the server side, while the app still holds the
        // old sign.
        Tcc.coc().delete("TccSession", "Cur_Sign", old);

        // Opening MainActivity leads the app to log in again. The new sign must differ from old
        // and must exist in TccSession.
        Tcc.next(MainActivity.class);
        Tcc.until("renewed", () -> TCSessionManager.get().getSession() != null
                && !old.equals(TCSessionManager.get().getSession().getCur_Sign()));
        assertNotNull(Tcc.row("TccSession", "Cur_Sign", TCSessionManager.get().getSession().getCur_Sign()));
    }

    @Test
    public void signingInElsewhereForcesThisPhoneBackToLogin() {
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.until("service and cloud", () -> Tcc.running(TCMHService.class) && UCSService.isConnected());
        // 71001 is the same id that the unlocks below are credited to. Signing it in elsewhere
        // must show the forced-offline toast, return to login and clear the saved password.
        UcsCloud.signInElsewhere("71001");
        Tcc.toast(main.getString(R.string.login_force_off_line));
        Tcc.next(LoginActivity.class);
        assertTrue(TextUtils.isEmpty(SPU.getTCCPwd(main)));
    }

    /**
     * Counts the door's TccUnlock rows whose From is 71001, ignoring unlocks from any other
     * sender.
     */
    private static int unlocks(String door) {
        int n = 0;
        for (Map<String, String> u : Tcc.coc().findAll("TccUnlock", "EQ_AutoID", door)) {
            n += "71001".equals(u.get("From")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void shakingThePhoneOpensTheShakeDoor() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the intercom and its service start. The later event
        // goes to whatever listeners are then registered on it.
        shadowOf(sm).addSensor(acc);
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.until("service", () -> Tcc.running(TCMHService.class) && UCSService.isConnected());
        // The door saved as 80002 appears in TccUnlock as EQ02. The count taken before shaking is
        // the baseline.
        SPU.setShakeDoor(main, "80002", "Building 1 door");
        int before = unlocks("EQ02");
        // One event with 25 on the x axis is the shake. The test expects it to add exactly two
        // unlock rows: baseline plus 2.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] {25f, 0f, 9.8f}).setTimestamp(1L).build());
        Tcc.until("unlocked", () -> unlocks("EQ02") == before + 2);
        assertNotEquals(0, unlocks("EQ02"));
    }
}
