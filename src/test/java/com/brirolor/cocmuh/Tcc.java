package com.brirolor.cocmuh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirolor.cocmuh.activity.LoginActivity;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.yzx.api.UCSService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.SoapServer;
import standin.Store;

/** Shared steps of the cloud-intercom tests: the COC server, the started services, waits. */
public final class Tcc {
    private static SoapServer coc;
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private Tcc() {
    }

    /** The COC server stand-in where COCConfig's host names lead (127.0.0.1:80). */
    public static synchronized Store coc() {
        for (int i = 0; coc == null; i++) {
            try {
                coc = AppHarness.server().port() == 80 ? AppHarness.server() : SoapServer.start(80);
            } catch (java.io.UncheckedIOException e) {
                if (i == 60) {
                    throw e; // port 80 held by another program
                }
                sleep(2000);
            }
        }
        return coc.store();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A fresh start: no cloud session, not signed in to the UCS cloud (which serves the COC store). */
    public static void reset() {
        standin.UcsCloud.attach(coc());
        TCSessionManager.get().clear();
        UCSService.uninit();
    }

    /** Runs the services the app asked to start, as the system would (first start only). */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                boolean running = false;
                for (ServiceController<? extends Service> c : services) {
                    running |= c.get().getClass() == cls;
                }
                if (!running) {
                    services.add(Robolectric.buildService(cls, i).create().startCommand(0, 1));
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stops what startServices ran and signs out of the cloud. */
    public static void stopServices() {
        try {
            for (ServiceController<? extends Service> c : services) {
                c.destroy();
            }
        } finally {
            services.clear();
            UCSService.uninit();
            TCSessionManager.get().clear();
        }
    }

    /** Waits (running the main looper, time and the services the app starts) until cond holds. */
    public static boolean await(Callable<Boolean> cond) {
        return AppHarness.waitFor(() -> {
            startServices();
            if (cond.call()) {
                return true;
            }
            idleFor(100);
            return false;
        });
    }

    public static void until(String what, Callable<Boolean> cond) {
        assertTrue(what, await(cond));
    }

    /** Waits until the latest toast is text. */
    public static void toast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, of that class, launched (waits for it). */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent next = resolved(AppHarness.nextStarted());
        assertTrue("next activity " + cls.getSimpleName() + " but " + next,
                next != null && cls.getName().equals(next.getComponent().getClassName()));
        return AppHarness.launch(next);
    }

    /** The intent with the activity the system would pick for it (for action-only intents). */
    static Intent resolved(Intent i) {
        if (i != null && i.getComponent() == null) {
            android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
            if (r != null) {
                i.setClassName(r.activityInfo.packageName, r.activityInfo.name);
            }
        }
        return i;
    }

    /** The next activity the app started, of that class, as a controller (to destroy it later). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        Intent next = resolved(AppHarness.nextStarted());
        assertTrue("next activity " + cls.getSimpleName() + " but " + next,
                next != null && cls.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Lets time pass on the main looper (posted delays). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Whether startServices runs a service of that class. */
    public static boolean running(Class<? extends Service> cls) {
        startServices();
        for (ServiceController<? extends Service> c : services) {
            if (c.get().getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** The latest dialog's list (the door list). */
    public static ListView dialogList() {
        until("dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.frag_body_listview) != null);
        return (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.frag_body_listview);
    }

    /** Logs in on the intercom's login screen and returns the intercom home it opens. */
    public static com.brirolor.cocmuh.activity.MainActivity intercom(String name, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a_login_etaccount)).setText(name);
        ((EditText) login.findViewById(R.id.a_login_etpass)).setText(pwd);
        click(login, R.id.a_login_login);
        until("session", () -> TCSessionManager.get().isLogin());
        com.brirolor.cocmuh.activity.MainActivity main = next(com.brirolor.cocmuh.activity.MainActivity.class);
        until("doors", () -> TCSessionManager.get().getEquipmentMaps() != null);
        return main;
    }

    /** Clicks the row of the list whose texts contain text (waits for it). */
    public static void pick(ListView lv, String text) {
        final int[] at = {-1};
        if (!await(() -> {
            at[0] = -1;
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (AppHarness.texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        })) {
            throw new AssertionError("row " + text + " in " + rows(lv));
        }
        lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the list's rows, for messages. */
    public static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() && i < 20; i++) {
            sb.append('[').append(AppHarness.texts(lv.getAdapter().getView(i, null, lv)).trim()).append(']');
        }
        return sb.toString();
    }

    public static Map<String, String> row(String table, String col, String value) {
        return coc().find(table, col, value);
    }
}
