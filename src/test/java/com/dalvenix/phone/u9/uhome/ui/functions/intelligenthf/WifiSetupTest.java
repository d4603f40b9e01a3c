/*
 * Drives the Wi-Fi setup tool under Robolectric. It starts the splash activity and lets the main
 * looper run until the splash starts the config activity and finishes itself. It then launches
 * that intent and checks the status line after two presses of the start button: first with an
 * empty SSID, then with an SSID and key filled in.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.CC3XConfigActivity;
import com.dalvenix.phone.u9.uhome.ui.CC3XSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Wi-Fi setup tool: its splash, then SmartConfig of the SSID and key. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    @Test
    public void splashOpensTheConfigScreenWhichSendsTheSettings() {
        CC3XSplashScreen splash = Robolectric.buildActivity(CC3XSplashScreen.class).setup().get();
        // Advances the paused main looper by 100 ms, which runs tasks posted with up to that
        // delay. The splash must start the config screen within that time, or next below is null
        // and the test throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CC3XConfigActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        CC3XConfigActivity config = AppHarness.launch(next);
        final TextView status = (TextView) config.findViewById(R.id.tv_cc3x_status);
        ((EditText) config.findViewById(R.id.et_cc3x_ssid)).setText("");
        SmartFlow.click(config.findViewById(R.id.btn_cc3x_start));
        assertEquals("请先连接Wi-Fi", status.getText().toString());

        ((EditText) config.findViewById(R.id.et_cc3x_ssid)).setText("HomeAP");
        ((EditText) config.findViewById(R.id.et_cc3x_pwd)).setText("secret88");
        SmartFlow.click(config.findViewById(R.id.btn_cc3x_start));
        assertEquals("正在发送配置…", status.getText().toString());
        // The success text arrives later than the click, so it is awaited instead of read at once.
        assertTrue(SmartFlow.waitFor(() -> "配置成功".equals(status.getText().toString())));
    }
}
