/*
 * Robolectric tests of the update library: the boot broadcast must start BootService, and
 * ShellUtil must return every line of a long shell output.
 */
package com.brirolor.cocassistlib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brirolor.cocassistlib.util.ShellUtil;

import java.util.ArrayList;
import java.util.List;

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
        // The broadcast is only delivered once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean started = false;
        Intent i;
        // Drains every started service, since others may start too; the test passes if any of them
        // is BootService.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            started |= BootService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }

    /** The install's shell output is read while the shell runs, however long it is. */
    @Test
    public void aLongShellOutputIsReadToTheEnd() throws InterruptedException {
        final List<String> out = new ArrayList<String>();
        // seq prints 100000 lines, so the size check assumes one list entry per line.
        Thread shell = new Thread(() -> out.addAll(ShellUtil.execute("sh", new String[] {"seq 1 100000"})));
        shell.setDaemon(true);
        shell.start();
        // The daemon thread and the 30-second join turn a hang into a failed assertion rather than
        // a stuck run.
        shell.join(30000);
        assertEquals(100000, out.size());
    }
}
