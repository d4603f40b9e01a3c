/*
 * Tests the settings screen opened from MainActivity's mokuai4 tile: binding by entering a code on
 * the capture screen and unbinding, checking the server address, and the about screen's update
 * check. The settings helper clicks that tile and returns the activity started over MainActivity.
 * Each test then clicks a row and works on the activity started over settings. Results of child
 * screens are handed back by hand through the shadow's receiveResult, and covered screens are
 * brought back with restart and resume.
 */
package com.brirolor.intercom.ui;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.intercom.DoorStationFixture;
import com.brirolor.intercom.util.CFGUtils;
import com.dalvenix.phone.u9.uhome.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.DoorStation;
import standin.IntercomUpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CallSettingTest extends DoorStationFixture {
    private static ActivityController<Activity> settings() throws Exception {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.mokuai4).performClick();
        return over(main);
    }

    @Test
    public void bindsByScanningTheUnitCodeAndUnbindsItself() throws Exception {
        CFGUtils cfg = bound();
        // Clear drops the user id that bound set, so the phone starts this test unbound.
        cfg.clear();
        ActivityController<Activity> settings = settings();
        settings.get().findViewById(R.id.set_bind_layout).performClick();
        ActivityController<Activity> capture = over(settings);
        assertEquals(CaptureActivity.class, capture.get().getClass());
        // The capture screen's content is a form whose first child is the text field and whose
        // second child submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("tc-1-2-3-1-1-1001");
        form.getChildAt(1).performClick();
        assertTrue(capture.get().isFinishing());
        // Robolectric does not deliver the capture screen's result by itself. So its result code
        // and intent are handed to settings together with the intent that started it.
        shadowOf(settings.get()).receiveResult(capture.getIntent(), shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
        capture.pause().stop().destroy();
        settings.restart().resume();

        ActivityController<Activity> phones = over(settings);
        // The screen started after the code has intent_type 1 and lists two phones; tapping the
        // first binds to it.
        assertEquals(1, phones.getIntent().getIntExtra("intent_type", 0));
        tap(grid(phones.get(), 2), 0);
        // The binding completes later, so it is waited for. The user id becomes PHONE, the room
        // name becomes Room 101, and the door records this device's id as the extension's imei.
        assertTrue(waitFor(() -> String.valueOf(PHONE).equals(cfg.getUserID())));
        assertEquals("Room 101", cfg.getRoomName().trim());
        assertEquals(string(R.string.save_successful), lastToast());
        assertEquals(cfg.getDeviceID(), door.device(1001).extensions.get(0).imei());
        assertTrue(phones.get().isFinishing());
        phones.pause().stop().destroy();
        settings.restart().resume();

        // Unbinding from settings must null the user id, show unbind_self_successful and clear the
        // imei at the door.
        settings.get().findViewById(R.id.set_unbind_layout).performClick();
        assertTrue(waitFor(() -> cfg.getUserID() == null));
        assertEquals(string(R.string.unbind_self_successful), lastToast());
        assertNull(door.device(1001).extensions.get(0).imei());
    }

    @Test
    public void theServerAddressMustBeAnIpAddress() throws Exception {
        CFGUtils cfg = bound();
        ActivityController<Activity> settings = settings();
        settings.get().findViewById(R.id.set_ddns_layout).performClick();
        Activity edit = over(settings).get();
        EditText ip = (EditText) edit.findViewById(R.id.layout_edit);
        // The edit field opens with the current ddnsip, DoorStation.HOST.
        assertEquals(DoorStation.HOST, ip.getText().toString());

        ip.setText("300.1.2.3");
        edit.findViewById(R.id.layout_sure).performClick();
        assertEquals(string(R.string.ip_error), lastToast());
        assertEquals(DoorStation.HOST, cfg.getDDNSIp());

        // A valid address is saved and closes the edit screen.
        ip.setText("127.0.0.9");
        edit.findViewById(R.id.layout_sure).performClick();
        assertEquals("127.0.0.9", cfg.getDDNSIp());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aboutOffersANewerVersionFromTheUpdateFeed() throws Exception {
        // The update feed listens on port 80 and is stopped in finally, even when an assertion
        // fails.
        IntercomUpdateServer feed = IntercomUpdateServer.start(80);
        try {
            // With version 1 published, the about screen must show servion_newed.
            feed.publish("UHome", "com.dalvenix.phone.u9.uhome", 1);
            bound();
            ActivityController<Activity> settings = settings();
            settings.get().findViewById(R.id.set_about_layout).performClick();
            ActivityController<Activity> aboutC = over(settings);
            Activity about = aboutC.get();
            TextView state = (TextView) about.findViewById(R.id.about_update_text);
            assertTrue(waitFor(() -> string(R.string.servion_newed).equals(state.getText().toString())));

            feed.publish("UHome", "com.dalvenix.phone.u9.uhome", 2);
            // The first about screen is destroyed and settings brought back, so the next click
            // opens a fresh about screen that checks the feed again.
            aboutC.pause().stop().destroy();
            settings.restart().resume();
            settings.get().findViewById(R.id.set_about_layout).performClick();
            Activity newer = over(settings).get();
            TextView offer = (TextView) newer.findViewById(R.id.about_update_text);
            assertTrue(waitFor(() -> string(R.string.servion_hasnew).equals(offer.getText().toString())));
            newer.findViewById(R.id.about_update).performClick();
            // Confirming the latest dialog must start an ACTION_VIEW intent. Its data URL must
            // answer an HTTP GET with 200; the body stream is opened and closed unread.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent download = nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            HttpURLConnection get = (HttpURLConnection) new URL(download.getDataString()).openConnection();
            assertEquals(200, get.getResponseCode());
            InputStream in = get.getInputStream();
            in.close();
        } finally {
            feed.stop();
        }
    }
}
