package com.dalvenix.phone.u9.uhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.protocol.udp.UDPQueue;
import com.dalvenix.phone.u9.uhome.service.UHomeServiceImpl;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.MainActivity;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.SoapServer;

/** Starts the stand-ins and the app as a user would, and waits for the app's worker threads. */
public final class AppHarness {
    private static SoapServer server;

    private AppHarness() {
    }

    /** The SOAP stand-in, started once for the test JVM on a free port of 127.0.0.1. */
    public static synchronized SoapServer server() {
        if (server == null) {
            server = SoapServer.start(0);
        }
        return server;
    }

    public static String domain() {
        return "127.0.0.1:" + server().port();
    }

    /** Runs the main looper until cond holds (at most 15 s); false when it never did. */
    public static boolean waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The next activity the app started, or null after 15 s. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the launcher through the splash to Home, as on a device's second start. */
    public static Home startHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putBoolean("isfirst", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = nextStarted();
        if (next == null || !Home.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("splash did not open Home: " + next);
        }
        return launch(next);
    }

    /** Opens a screen of Home by its function id, as its menus do, and returns it. */
    public static IFunction open(Home home, int functionId, Bundle data) {
        home.skipTo(functionId, data);
        shadowOf(Looper.getMainLooper()).idle();
        return home.mCurentFunction;
    }

    /** Closes the UDP queue of the last Home (its port outlives the test's activities). */
    static void releaseUdp() {
        try {
            java.lang.reflect.Field inst = UHomeServiceImpl.class.getDeclaredField("mInstance");
            inst.setAccessible(true);
            Object impl = inst.get(null);
            if (impl != null) {
                java.lang.reflect.Field queue = UHomeServiceImpl.class.getDeclaredField("mUDPQueue");
                queue.setAccessible(true);
                UDPQueue q = (UDPQueue) queue.get(impl);
                if (q != null) {
                    q.release();
                }
                inst.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** All texts shown under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
