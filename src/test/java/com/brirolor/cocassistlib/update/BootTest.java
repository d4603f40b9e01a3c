package com.brirolor.cocassistlib.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot broadcast starts the self-update service. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootCompletedStartsTheUpdateService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean started = false;
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            started |= BootService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }
}
