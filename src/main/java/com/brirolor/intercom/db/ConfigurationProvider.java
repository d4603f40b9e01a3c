package com.brirolor.intercom.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.brirolor.intercom.db.helper.ConfigurationHelper;

/**
 * Exposes configuration key/value pairs through command-style URIs instead of tables. Each path
 * under AUTHORITY selects one operation.
 */
public class ConfigurationProvider extends ContentProvider{

    public static final String AUTHORITY = "com.brirolor.intercom.data.config.ini";
    public static final String CMD_DELETE = "delete";
    public static final String CMD_GET = "get";
    public static final String CMD_PUT = "put";
    public static final String CMD_REMOVE = "remove";
    public static final String CMD_RELOAD = "reload";

    public static final int CODE_DELETE = 1;
    public static final int CODE_GET = 2;
    public static final int CODE_PUT = 3;
    public static final int CODE_REMOVE = 4;
    public static final int CODE_RELOAD = 5;

    /**
     * Only the five bare command paths match. Any other path, including one with extra segments,
     * yields NO_MATCH, and each method then falls through to its default result.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, CMD_DELETE, CODE_DELETE);
        sURIMatcher.addURI(AUTHORITY, CMD_GET, CODE_GET);
        sURIMatcher.addURI(AUTHORITY, CMD_PUT, CODE_PUT);
        sURIMatcher.addURI(AUTHORITY, CMD_REMOVE, CODE_REMOVE);
        sURIMatcher.addURI(AUTHORITY, CMD_RELOAD, CODE_RELOAD);
    }

    private ConfigurationHelper helper = null;

    /**
     * On create.
     *
     * @return always false
     */
    @Override
    public boolean onCreate() {
        // The helper is created and loaded here because every other method uses it without a null
        // check.
        helper = new ConfigurationHelper(getContext());
        helper.load();
        return false;
    }

    /**
     * Query.
     *
     * @param uri the uri
     * @param projection the projection
     * @param selection the selection
     * @param selectionArgs the selection args
     * @param sortOrder the sort order
     * @return the cursor
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = null;
        // Only "get" produces a cursor; every other URI returns null.
        switch (sURIMatcher.match(uri)){
            case CODE_GET:
                // Builds one row with one column per requested key, in projection order. For
                // example, projection {ROOMID, USERID} gives a single two-column row. The
                // projection must be non-null, since its length is read.
                String[] values = new String[projection.length];
                for (int i = 0; i < projection.length; i++)
                    values[i] = helper.getProperty(projection[i]);
                cursor = new MatrixCursor(projection);
                cursor.addRow(values);
                break;
        }
        return cursor;
    }

    /**
     * Gets the type.
     *
     * @param uri the uri
     * @return the type
     */
    @Override
    public String getType(Uri uri) {
        // Unmatched URIs give an empty string rather than null.
        String result = "";
        switch (sURIMatcher.match(uri)) {
            case CODE_DELETE:
                result = "content://" + AUTHORITY + "/" + CMD_DELETE;
                break;
            case CODE_GET:
                result = "content://" + AUTHORITY + "/" + CMD_GET;
                break;
            case CODE_PUT:
                result = "content://" + AUTHORITY + "/" + CMD_PUT;
                break;
            case CODE_REMOVE:
                result = "content://" + AUTHORITY + "/" + CMD_REMOVE;
                break;
            case CODE_RELOAD:
                result = "content://" + AUTHORITY + "/" + CMD_RELOAD;
                break;
        }
        return result;
    }

    /**
     * Insert.
     *
     * @param uri the uri
     * @param values the values
     * @return the uri
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only "put" writes. The returned Uri is always null, so callers get no confirmation from
        // the return value.
        switch (sURIMatcher.match(uri)) {
            case CODE_PUT:
                helper.setProperty(values);
                break;
        }
        return null;
    }

    /**
     * Delete.
     *
     * @param uri the uri
     * @param selection the selection
     * @param selectionArgs the selection args
     * @return the int
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only "remove" acts, and selection carries the key itself rather than an SQL clause. The
        // count returned is always 0.
        switch (sURIMatcher.match(uri)) {
            case CODE_REMOVE:
                helper.remove(selection);
                break;
        }
        return 0;
    }

    /**
     * Update.
     *
     * @param uri the uri
     * @param values the values
     * @param selection the selection
     * @param selectionArgs the selection args
     * @return the int
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
