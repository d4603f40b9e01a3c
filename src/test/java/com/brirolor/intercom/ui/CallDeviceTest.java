/*
 * Drives MainActivity's tiles to list call targets from the door server and call them. The list
 * helper clicks a tile, takes the activity started over MainActivity, gets its GridView expected
 * to hold the given number of entries, and then restarts and resumes MainActivity so the next tile
 * can be clicked. One test calls the centre and monitors Gate 2, checking the intents, the device
 * ids the door saw and two outgoing call log rows. The other points the server address at a host
 * that never answers and expects the cannot_get_data toast.
 */
package com.brirolor.intercom.ui;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;

import com.brirolor.intercom.DoorStationFixture;
import com.brirolor.intercom.db.IntercomProvider;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.DoorStation;

@RunWith(RobolectricTestRunner.class)
public class CallDeviceTest extends DoorStationFixture {
    private static GridView list(ActivityController<MainActivity> main, int tile, int count) throws Exception {
        main.get().findViewById(tile).performClick();
        GridView grid = grid(over(main).get(), count);
        // The list screen covered MainActivity, so restarting and resuming it brings it back to
        // the front for the next click.
        main.restart().resume();
        return grid;
    }

    @Test
    public void callsTheCentreAndMonitorsADoorStation() throws Exception {
        bound();
        ActivityController<MainActivity> main = launch();

        GridView centres = list(main, R.id.mokuai2, 1);
        Intent call = tap(centres, 0);
        assertEquals(VideoPhoneActivity.class.getName(), started(call));
        assertEquals(0, call.getIntExtra("callType", -1));
        assertEquals("Centre", call.getStringExtra("roomName"));
        assertEquals(3001, door.callDeviceId());

        GridView doors = list(main, R.id.mokuai3, 2);
        // The second cell's first child TextView shows the door's name; trim drops the spaces
        // around it.
        assertEquals("Gate 2", ((android.widget.TextView) ((android.view.ViewGroup) doors.getAdapter()
                .getView(1, null, doors)).getChildAt(0)).getText().toString().trim());
        Intent monitor = tap(doors, 1);
        assertEquals(1, monitor.getIntExtra("callType", -1));
        assertEquals(2002, door.callDeviceId());

        // The centre call and the monitor are both logged under the hu_chu_ji_lu record type,
        // which gives two rows.
        Cursor log = RuntimeEnvironment.getApplication().getContentResolver().query(
                IntercomProvider.TABLE_CONTACT_URI, null, "RecordType = ?",
                new String[]{string(R.string.hu_chu_ji_lu)}, null);
        assertEquals(2, log.getCount());
        log.close();
    }

    @Test
    public void anUnreachableServerGivesNoList() throws Exception {
        bound().setProperty("ddnsip", "127.0.0.3");
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.mokuai2).performClick();
        over(main);
        assertTrue(waitFor(() -> string(R.string.cannot_get_data).equals(lastToast())));
    }
}
