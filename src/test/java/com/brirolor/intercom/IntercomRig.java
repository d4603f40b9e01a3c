package com.brirolor.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.net.server.UDPSocketServer;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.ui.MainActivity;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.dalvenix.phone.u9.uhome.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import standin.DoorStation;

/** Starts the intercom from its own launcher entry against the door station stand-in. */
public final class IntercomRig {
    /** The phone slot of indoor unit 1001 (unit 1-2-3) that the phone is bound to. */
    public static final int PHONE = 1101;

    private static UDPSocketManager manager;

    private IntercomRig() {
    }

    /** The config a bound phone has: server 127.0.0.2, unit 1-2-3, indoor unit 1001. */
    public static CFGUtils bound() {
        CFGUtils cfg = ((BaseApplication) RuntimeEnvironment.getApplication()).getCfgUtils();
        cfg.setProperty("ddnsip", DoorStation.HOST);
        cfg.setProperty("addr_qh", "1");
        cfg.setProperty("addr_dh", "2");
        cfg.setProperty("addr_dyh", "3");
        cfg.setProperty("main_userid", "1001");
        cfg.setProperty("userid", String.valueOf(PHONE));
        cfg.setProperty("roomname", "Room 101");
        cfg.setProperty("roomid", "1-2-3-1-1");
        return cfg;
    }

    /**
     * Opens the launcher entry of the intercom, as the home screen does. The system creates the
     * UDP service the screen binds; here it is created and handed to the binding the same way.
     */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        CallParameters.CALL_IN = false;
        CallParameters.CALL_OUT = false;
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        // the device's default ringtone, a 30 s sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        UDPSocketServer service = Robolectric.buildService(UDPSocketServer.class).create().get();
        Intent bind = new Intent(app, UDPSocketServer.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UDPSocketServer.class), service.onBind(bind));
        manager = ((UDPSocketServer.SocketManagerBinder) service.onBind(bind)).get();
        Intent launcher = null;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (MainActivity.class.getName().equals(ri.activityInfo.name)) {
                launcher = new Intent(main).setClassName(app, ri.activityInfo.name);
            }
        }
        if (launcher == null) {
            throw new AssertionError("no launcher entry for the intercom");
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return c;
    }

    /**
     * The app's command service lives as long as its process and keeps UDP 7800 open. Each test is
     * a new process in the same JVM: the old service gets a quiet socket and no config, so the
     * next one can bind 7800 and the old threads stay idle.
     */
    public static void retire() throws Exception {
        if (manager == null) {
            return;
        }
        Field s = UDPSocketManager.class.getDeclaredField("mSocket");
        s.setAccessible(true);
        DatagramSocket old = (DatagramSocket) s.get(manager);
        s.set(manager, new DatagramSocket(0, InetAddress.getLoopbackAddress()));
        if (old != null) {
            old.close();
        }
        Field c = UDPSocketManager.class.getDeclaredField("mCfgUtils");
        c.setAccessible(true);
        c.set(manager, null);
        manager = null;
        SocketServerManager.get().removeSocketServer();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (at most 10 s). */
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(cond.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app started (waits up to 10 s), or null. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Shows the screen the app started last over the given one, which pauses and stops. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> over(ActivityController<? extends Activity> under) throws Exception {
        Intent next = nextStarted();
        under.pause();
        ActivityController<Activity> c = (ActivityController<Activity>) Robolectric.buildActivity(
                Class.forName(started(next)).asSubclass(Activity.class), next).setup();
        under.stop();
        idle();
        return c;
    }

    /** The device grid of a list screen, once it shows count devices. */
    public static GridView grid(Activity screen, int count) throws Exception {
        final GridView grid = (GridView) screen.findViewById(R.id.layout_gridview);
        if (!waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count)) {
            throw new AssertionError("no list of " + count);
        }
        return grid;
    }

    /** Taps a device of the grid; returns the screen the app started then. */
    public static Intent tap(GridView grid, int position) throws Exception {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStarted();
    }

    public static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The text of the app's last prompt (PromptTool's toast), or null. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((TextView) t.getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
