/*
 * Tests VideoPhoneActivity against the door object across a call's life. The cases are ringing,
 * answering, unlocking, hanging up, a missed call, a second caller while busy, and turning the
 * screen by rotation or double tap. The ringing helper binds and launches the app, waits for
 * registration, has the door call from 2001 and builds the call screen from the intent that
 * starts. Most tests then click the single answer/hang-up button twice and wait for the door to
 * report the call OVER. Call log rows are read back through IntercomProvider by their record type
 * string.
 */
package com.brirolor.intercom.ui;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.brirolor.intercom.DoorStationFixture;
import com.brirolor.intercom.db.IntercomProvider;
import com.brirolor.intercom.process.VideoRecordMfc;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import standin.DoorStation;
import standin.DoorStation.CallState;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest extends DoorStationFixture {
    private static ActivityController<VideoPhoneActivity> ringing() throws Exception {
        bound();
        launch();
        assertTrue(waitFor(() -> door.registered(PHONE)));
        door.callPhone(2001, PHONE);
        // The next started intent must be for the call screen. Building the activity from it with
        // setup takes it through create, start and resume.
        Intent ring = nextStarted();
        assertEquals(VideoPhoneActivity.class.getName(), started(ring));
        return Robolectric.buildActivity(VideoPhoneActivity.class, ring).setup();
    }

    private static String log(String type) {
        return log(type, "RecordContent");
    }

    /** A column of the call log's first row of that type, or null. */
    private static String log(String type, String column) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(IntercomProvider.TABLE_CONTACT_URI,
                null, "RecordType = ?", new String[]{type}, null);
        // Trim drops the spaces around the stored value.
        String s = c.moveToFirst() ? c.getString(c.getColumnIndex(column)).trim() : null;
        c.close();
        return s;
    }

    /** Taps the call screen's unlock: Gate 1 (2001) opens once more. */
    private static void opensGate1(VideoPhoneActivity screen) throws Exception {
        // Reading the count before the click lets the wait require exactly one more unlock of
        // 2001.
        int opened = door.unlocks(2001);
        screen.findViewById(R.id.vi_panel_opendoorlayout).performClick();
        assertTrue(waitFor(() -> door.unlocks(2001) == opened + 1));
    }

    /**
     * Taps the video twice, the first tap 350 ms after any other so that it is a single tap, which
     * leaves the orientation. The screen counts taps within 300 ms of real time as a double tap:
     * where the machine stalled between the two, they are tapped again.
     */
    private static void doubleTap(VideoPhoneActivity screen, int video) throws Exception {
        int before = screen.getRequestedOrientation();
        // At most five rounds; the loop stops as soon as the requested orientation changes. If it
        // never does, the caller's orientation assertion fails.
        for (int tries = 0; tries < 5 && screen.getRequestedOrientation() == before; tries++) {
            Thread.sleep(350);
            screen.findViewById(video).performClick();
            assertEquals(before, screen.getRequestedOrientation()); // a single tap
            screen.findViewById(video).performClick();
        }
    }

    @Test
    public void anIncomingCallIsAnsweredOpensTheDoorAndEndsInTheLog() throws Exception {
        ActivityController<VideoPhoneActivity> call = ringing();
        VideoPhoneActivity screen = call.get();
        assertEquals(CallState.RINGING, door.callState());
        // The header joins lai_zi, the caller's name and de_hu_jiao.
        assertEquals(string(R.string.lai_zi) + "Gate 1" + string(R.string.de_hu_jiao),
                ((TextView) screen.findViewById(R.id.header_text)).getText().toString());
        assertTrue("heartbeats after the AV port", waitFor(() -> door.mediaFromPhone() > 1));
        assertEquals(string(R.string.jie_ting), ((TextView) screen.findViewById(R.id.vi_panel_jietingguaduan)).getText().toString());

        // The same button answers here and, once talking, hangs up on the next click.
        screen.findViewById(R.id.vi_panel_jietingguaduan).performClick();
        assertTrue(waitFor(() -> door.callState() == CallState.TALKING));
        assertTrue("phone audio out", waitFor(() -> door.audioFromPhone() > 2));
        opensGate1(screen);

        screen.findViewById(R.id.vi_panel_jietingguaduan).performClick();
        // The finished screen is taken to destroy by hand. After that, the door must reach OVER
        // and the incoming log row must name Gate 1.
        assertTrue(screen.isFinishing());
        call.pause().stop().destroy();
        assertTrue(waitFor(() -> door.callState() == CallState.OVER));
        assertEquals("Gate 1", log(string(R.string.hu_ru_ji_lu)));
    }

    @Test
    public void aDirectCallFromADoorStationIsAnsweredAndHungUp() throws Exception {
        bound();
        launch();
        assertTrue(waitFor(() -> door.registered(PHONE)));
        int media = door.mediaFromPhone();
        door.callPhoneDirect(2002, PHONE);
        Intent ring = nextStarted();
        // The default passed is true, so this passes only when the trans extra is present and
        // false.
        assertEquals(false, ring.getBooleanExtra("trans", true));
        ActivityController<VideoPhoneActivity> call = Robolectric.buildActivity(VideoPhoneActivity.class, ring).setup();
        assertTrue(waitFor(() -> door.lastCallCommand() == 256));
        // Because media is sampled before the call, at least two heartbeats must be sent for this
        // call.
        assertTrue("heartbeats to the door's AV port", waitFor(() -> door.mediaFromPhone() > media + 1));

        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        assertTrue(waitFor(() -> door.callState() == CallState.TALKING));
        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        call.pause().stop().destroy();
        assertTrue(waitFor(() -> door.callState() == CallState.OVER));
    }

    @Test
    public void aSecondDoorCallingDuringTheRingLeavesTheCallWithTheFirst() throws Exception {
        ActivityController<VideoPhoneActivity> call = ringing();
        door.callPhone(2002, PHONE); // Gate 2 calls while Gate 1 rings: the phone is busy
        // The sleep lets Gate 2's call reach the phone before the answer, which must still connect
        // to Gate 1.
        Thread.sleep(500);
        VideoPhoneActivity screen = call.get();
        screen.findViewById(R.id.vi_panel_jietingguaduan).performClick();
        assertTrue(waitFor(() -> door.callState() == CallState.TALKING));
        opensGate1(screen);
        screen.findViewById(R.id.vi_panel_jietingguaduan).performClick();
        call.pause().stop().destroy();
        assertEquals("Gate 1", log(string(R.string.hu_ru_ji_lu)));
        assertEquals("2001", log(string(R.string.hu_ru_ji_lu), "RecordUID")); // what a redial calls
    }

    @Test
    public void turningThePhoneDuringACallKeepsItTalking() throws Exception {
        ActivityController<VideoPhoneActivity> call = ringing();
        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        assertTrue(waitFor(() -> door.callState() == CallState.TALKING));
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric does not read the manifest's orientation: as a device does, a screen whose
        // orientation is not fixed is made anew for the turned display.
        ActivityInfo info = call.get().getPackageManager().getActivityInfo(call.get().getComponentName(), 0);
        if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            call.configurationChange();
        }
        // After the turn the call must still be TALKING.
        idle();
        assertEquals(CallState.TALKING, door.callState());
        // Unlocking through call.get() uses the screen as it is after the turn, so a recreated
        // screen must still drive the call.
        opensGate1(call.get());
        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        call.pause().stop().destroy();
        assertTrue(waitFor(() -> door.callState() == CallState.OVER));
    }

    @Test
    public void aDoubleTapOnTheVideoTurnsTheScreenAndTheCallKeepsTalking() throws Exception {
        ActivityController<VideoPhoneActivity> call = ringing();
        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        assertTrue(waitFor(() -> door.callState() == CallState.TALKING));
        // A double tap on surface asks for landscape, and the configuration change below performs
        // the turn. After that, a double tap on the own-video surface2 asks for portrait.
        doubleTap(call.get(), R.id.surface);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, call.get().getRequestedOrientation());
        // Copying the current configuration and changing only its orientation keeps every other
        // field for configurationChange.
        Configuration land = new Configuration(call.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        call.configurationChange(land); // the screen turns as requested
        idle();
        assertEquals(CallState.TALKING, door.callState());
        opensGate1(call.get());
        doubleTap(call.get(), R.id.surface2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, call.get().getRequestedOrientation());
        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        call.pause().stop().destroy();
        assertTrue(waitFor(() -> door.callState() == CallState.OVER));
    }

    @Test
    public void aCallTheDoorEndsBeforeAnswerIsMissed() throws Exception {
        ActivityController<VideoPhoneActivity> call = ringing();
        // The door ending the call before it is answered must finish the screen by itself, and the
        // call is logged under wei_jie_lai_dian.
        door.hangUp();
        assertTrue(waitFor(() -> call.get().isFinishing()));
        call.pause().stop().destroy();
        assertEquals("Gate 1", log(string(R.string.wei_jie_lai_dian)));
    }

    @Test
    public void anAnsweredCallToTheCentreSendsOwnVideoInLandscape() throws Exception {
        // The front camera is registered before the app launches, so it already exists when the
        // call screen opens a camera.
        ShadowCamera.addCameraInfo(0, frontCamera());
        bound();
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.mokuai2).performClick();
        // Tapping the single centre entry gives the intent for the call screen; here the door
        // answers the phone's call.
        Intent ring = tap(grid(over(main).get(), 1), 0);
        ActivityController<VideoPhoneActivity> call = Robolectric.buildActivity(VideoPhoneActivity.class, ring).setup();
        door.answer();
        // The button's text turning to gua_duan shows the screen has seen the answer.
        assertTrue(waitFor(() -> string(R.string.gua_duan).equals(
                ((TextView) call.get().findViewById(R.id.vi_panel_jietingguaduan)).getText().toString())));

        call.get().findViewById(R.id.vi_panel_lplayout).performClick();
        Configuration land = new Configuration(call.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        call.configurationChange(land);
        SurfaceView own = (SurfaceView) call.get().findViewById(R.id.surface2);
        SurfaceHolder holder = own.getHolder();
        // Robolectric creates no real surface, so each callback on the shadow holder is given
        // surfaceCreated by hand.
        for (SurfaceHolder.Callback cb : shadowOf(own).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // mCamera is private, so reflection reads the camera from the instance
        // VideoRecordMfc.get() returns.
        Field f = VideoRecordMfc.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(VideoRecordMfc.get());
        for (int i = 0; i < 3; i++) {
            // Each frame is 640 × 480 × 3 / 2 = 460800 bytes, 12 bits per pixel. Three frames 100
            // ms apart must lead to at least five video packets reaching the door.
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            Thread.sleep(100);
        }
        assertTrue("own video out", waitFor(() -> door.videoFromPhone() >= 5));

        call.get().findViewById(R.id.vi_panel_jietingguaduan).performClick();
        call.pause().stop().destroy();
        assertTrue(waitFor(() -> door.callState() == CallState.OVER));
    }

    /**
     * Builds a CameraInfo that faces front; its other fields keep their defaults.
     */
    private static Camera.CameraInfo frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        return info;
    }
}
