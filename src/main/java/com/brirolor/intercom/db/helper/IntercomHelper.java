/*
 * Opens intercom.db through SQLiteOpenHelper, which calls onCreate once when the file does not yet
 * exist. onCreate builds the record table from IntercomTable's column names and the message table
 * from MessageTable's, each keyed by an autoincrementing _id.
 */
package com.brirolor.intercom.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IntercomHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the schema as it is.
     */
    private static final int INTERCOM_DBVERSION = 1;
    private static final String INTERCOM_DBNAME = "intercom.db";

    /**
     * IF NOT EXISTS turns a rerun of this statement on an existing table into a no-op rather than
     * an error.
     */
    private static final String CANTACT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + IntercomTable.TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + IntercomTable.RECORD_TYPE + " " + "VERCHAR(50), "
            + IntercomTable.RECORD_CONTENT + " " + "VERCHAR(50), "
            + IntercomTable.RECORD_DT + " " + "DATETIME," + IntercomTable.RECORD_UID
            + " " + "VARCHAR(50)," + IntercomTable.RECORD_UIDTYPE + " " + "INTEGER" + ")";

    private static final String MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + MessageTable.TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MessageTable.MESSAGE_NAME + " " + "VERCHAR(100), "
            + MessageTable.MESSAGE_CONTENT + " " + "VERCHAR(500), "
            + MessageTable.MESSAGE_DT + " " + "DATETIME)";

    public IntercomHelper(Context context) {
        super(context, INTERCOM_DBNAME, null, INTERCOM_DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CANTACT_TABLE);
        db.execSQL(MESSAGE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
