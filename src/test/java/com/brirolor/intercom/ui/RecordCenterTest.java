/*
 * Tests the record centre reached from the mokuai1 tile. Call records are seeded through
 * ContactRecord and a message through the IntercomProvider URI, then read back through the list
 * adapter. records and rows wait until the adapter reports the expected row count, since loading
 * is asynchronous. name reads item_cname from a freshly built row view. One test taps a record to
 * call its device again; the other deletes one record, then all of them, and opens a message's
 * detail dialog.
 */
package com.brirolor.intercom.ui;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.intercom.DoorStationFixture;
import com.brirolor.intercom.db.IntercomProvider;
import com.brirolor.intercom.process.ContactRecord;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class RecordCenterTest extends DoorStationFixture {
    /** The record centre, from its tile, once its list shows count rows. */
    private static ListView records(int count) throws Exception {
        // The phone is bound before launch, and the mokuai1 click on the launched home is what
        // opens the screen whose list is then awaited.
        bound();
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.mokuai1).performClick();
        return rows(over(main).get(), count);
    }

    private static ListView rows(Activity screen, int count) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.layout_listview);
        // A null adapter means nothing has loaded yet, so even count 0 requires an adapter to
        // exist before it passes.
        assertTrue("rows: " + count, waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        return list;
    }

    private static String name(ListView list, int position) {
        // getView with a null convertView inflates a new row, so the name comes from the adapter's
        // data at that position; trim drops surrounding whitespace.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_cname)).getText().toString().trim();
    }

    @Test
    public void tappingALogEntryCallsTheDeviceAgain() throws Exception {
        // The record exists before the screen opens, so the first load already holds it, as
        // records(1) checks.
        new ContactRecord(RuntimeEnvironment.getApplication(), "Gate 1", ContactRecord.CALL_MISS, "2001", 1);
        ListView list = records(1);
        assertEquals("Gate 1", name(list, 0));

        // Tapping row 0 must start VideoPhoneActivity with callType 1 and make the door side see a
        // call to 2001, the number stored in the record.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent call = nextStarted();
        assertEquals(VideoPhoneActivity.class.getName(), started(call));
        assertEquals(1, call.getIntExtra("callType", -1));
        assertEquals(2001, door.callDeviceId());
    }

    @Test
    public void longPressDeletesOneOrAllAndMessagesShowTheirText() throws Exception {
        new ContactRecord(RuntimeEnvironment.getApplication(), "Gate 1", ContactRecord.CALL_MISS, "2001", 1);
        new ContactRecord(RuntimeEnvironment.getApplication(), "Centre", ContactRecord.CALL_IN, "3001", 0);
        new ContactRecord(RuntimeEnvironment.getApplication(), "Gate 2", ContactRecord.CALL_OUT, "2002", 1);
        ListView list = records(3);
        String first = name(list, 0);

        // The listener is called directly with position 0 and no view; the negative button removes
        // only that row, so two remain and neither carries the first name.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The list's context is the record centre activity, kept to find the list again after each
        // reload.
        Activity centre = (Activity) list.getContext();
        list = rows(centre, 2);
        assertTrue(!first.equals(name(list, 0)) && !first.equals(name(list, 1)));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The positive button removes every record, so the list must report zero rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(centre, 0);

        ContentValues m = new ContentValues();
        m.put("MessageName", "Centre");
        m.put("MessageContent", "Water off at 9");
        m.put("MessageDT", "2026-12-16 09:00:00");
        // The message goes in through the content resolver after the calls are gone; switching to
        // tab 1 then makes its list load that single message.
        centre.getContentResolver().insert(IntercomProvider.TABLE_MESSAGE_URI, m);
        ((android.widget.TabHost) centre.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        list = rows(centre, 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping the message opens a dialog whose dmessage_details shows the stored
        // MessageContent.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Water off at 9", ((TextView) detail.findViewById(R.id.dmessage_details)).getText().toString());
    }
}
