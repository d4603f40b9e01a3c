/*
 * Exposes the record and message tables of the SQLite database from IntercomHelper through one
 * content URI per table. Each call maps its URI to a code with the shared UriMatcher, picks the
 * table name from IntercomTable or MessageTable, and passes selection, arguments and values
 * straight to SQLiteDatabase. The helper is built in onCreate and opened on first use, so onCreate
 * must run before any other call.
 */
package com.brirolor.intercom.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brirolor.intercom.db.helper.IntercomHelper;
import com.brirolor.intercom.db.helper.IntercomTable;
import com.brirolor.intercom.db.helper.MessageTable;

public class IntercomProvider extends ContentProvider {

    private static final String AUTHORITY = "com.brirolor.intercom.db.intercom";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String TABLE_CONTACT = "table_contact";
    private static final int TABLE_CONTACT_CODE = 1;
    /**
     * URI path segment for messages; the rows themselves live in MessageTable.TABLE_NAME, so this
     * string never reaches SQL.
     */
    private static final String TABLE_MESSAGE = "message_contact";

    private static final int TABLE_MESSAGE_CODE = 2;
    public static final Uri TABLE_CONTACT_URI = CONTENT_URI.buildUpon()
            .appendEncodedPath(TABLE_CONTACT).build();

    public static final Uri TABLE_MESSAGE_URI = CONTENT_URI.buildUpon()
            .appendEncodedPath(TABLE_MESSAGE).build();

    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_CONTACT, TABLE_CONTACT_CODE);
        sUriMatcher.addURI(AUTHORITY, TABLE_MESSAGE, TABLE_MESSAGE_CODE);
    }
    private IntercomHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened, or created, when a later call first
        // asks for it.
        helper = new IntercomHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // A writable handle is taken even for reads; SQLiteOpenHelper hands back the same open
        // database on later calls.
        SQLiteDatabase db = helper.getWritableDatabase();
        int code = sUriMatcher.match(uri);
        switch (code) {
            case TABLE_CONTACT_CODE:
                // Null columns select every column, so the caller's projection is ignored; an
                // unmatched URI leaves cursor null.
                cursor = db.query(IntercomTable.TABLE_NAME, null, selection,
                        selectionArgs, null, null, sortOrder, null);
                break;
            case TABLE_MESSAGE_CODE:
                cursor = db.query(MessageTable.TABLE_NAME, null, selection,
                        selectionArgs, null, null, sortOrder, null);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (sUriMatcher.match(uri)) {
            case TABLE_CONTACT_CODE:
                // The type reported is the bare path segment, and null for any URI the matcher
                // does not know.
                result = TABLE_CONTACT;
                break;
            case TABLE_MESSAGE_CODE:
                result = TABLE_MESSAGE;
                break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long insertId = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        int code = sUriMatcher.match(uri);
        switch (code) {
            case TABLE_CONTACT_CODE:
                insertId = db.insert(IntercomTable.TABLE_NAME, null, values);
                break;
            case TABLE_MESSAGE_CODE:
                insertId = db.insert(MessageTable.TABLE_NAME, null, values);
                break;
        }
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI ending in
        // /-1; an unmatched URI keeps insertId 0 and yields /0.
        return ContentUris.withAppendedId(uri, insertId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        int code = sUriMatcher.match(uri);
        switch (code) {
            case TABLE_CONTACT_CODE:
                // A null selection deletes every row of the table; the result is the count of rows
                // removed.
                result = db.delete(IntercomTable.TABLE_NAME, selection,
                        selectionArgs);
                break;

            case TABLE_MESSAGE_CODE:
                result = db.delete(MessageTable.TABLE_NAME, selection,
                        selectionArgs);
                break;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        int code = sUriMatcher.match(uri);
        switch (code) {
            // Only record rows can be updated; a message URI falls through and reports 0 rows
            // changed.
            case TABLE_CONTACT_CODE:
                result = db.update(IntercomTable.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
        }
        return result;
    }
}
