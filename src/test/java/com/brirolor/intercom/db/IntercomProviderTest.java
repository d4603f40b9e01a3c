/*
 * Inserts one call record into IntercomProvider's contact table and reads it back by its
 * RECORD_UID, then checks that an update on the message table changes no rows.
 */
package com.brirolor.intercom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.brirolor.intercom.db.helper.IntercomTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntercomProviderTest {

    @Test
    public void storesAndReadsBackACallRecord() {
        IntercomProvider provider = Robolectric.setupContentProvider(IntercomProvider.class,
                "com.brirolor.intercom.db.intercom");
        ContentValues values = new ContentValues();
        values.put(IntercomTable.RECORD_TYPE, 1);
        values.put(IntercomTable.RECORD_UID, "0101");
        // The returned row URI ends in the new row id, which must be positive.
        Uri row = provider.insert(IntercomProvider.TABLE_CONTACT_URI, values);
        assertTrue(Long.parseLong(row.getLastPathSegment()) > 0);

        // The selection binds 0101 as its argument, and exactly one row must match it, the one
        // just inserted.
        Cursor c = provider.query(IntercomProvider.TABLE_CONTACT_URI, null,
                IntercomTable.RECORD_UID + "=?", new String[]{"0101"}, null);
        assertEquals(1, c.getCount());
        c.close();
        // the message table takes no updates
        assertEquals(0, provider.update(IntercomProvider.TABLE_MESSAGE_URI, values, null, null));
    }
}
