/*
 * Creates and opens the SQLite file named coc in the app's database directory, with the two tables
 * used by AdInfosDB and CallRecordsDB. The CREATE statements are built from those classes' column
 * constants. onCreate runs only when the file does not yet exist, so renaming a constant changes
 * the schema only for a newly created database.
 */
package com.brirolor.cocmuh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing tables would
	 * keep their current layout.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * SQLite ignores the length in TEXT(n), so longer values are still stored; the NOT NULL
	 * constraints are enforced.
	 */
	private static final String ADINFOS_TABLE = "CREATE TABLE "
			+ AdInfosDB.TABLE_NAME + " (" + AdInfosDB.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ AdInfosDB.AID + " TEXT(20) NOT NULL,"
			+ AdInfosDB.SLOT_ID + " TEXT(20) NOT NULL,"
			+ AdInfosDB.CONTENT_ID + " TEXT(20) NOT NULL,"
			+ AdInfosDB.AREA_TYPE + " TEXT(1) NOT NULL,"
			+ AdInfosDB.AREA_ID + " TEXT(20) NOT NULL,"
			+ AdInfosDB.AREA_NAME + " TEXT(20) NOT NULL,"
			+ AdInfosDB.LINK + " TEXT NOT NULL,"
			+ AdInfosDB.ORDER_ID + " TEXT(20) NOT NULL,"
			+ AdInfosDB.STATUS + " TEXT(1) NOT NULL,"
			+ AdInfosDB.ACTION + " TEXT(100) NOT NULL,"
			+ AdInfosDB.NAME + " TEXT(100) NOT NULL,"
			+ AdInfosDB.REMOTE_PATH + " TEXT NOT NULL,"
			+ AdInfosDB.TYPE + " TEXT(1) NOT NULL,"
			+ AdInfosDB.DEVICE_TID + " TEXT(1) NOT NULL,"
			+ AdInfosDB.DEVICE_TNAME + " TEXT(20) NOT NULL,"
			+ AdInfosDB.LOCAL_PATH + " TEXT"
			+");";
	
	
	private static final String CALLRECORDS_TABLE = "CREATE TABLE "
			+ CallRecordsDB.TABLE_NAME + " (" + CallRecordsDB.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ CallRecordsDB.ACCOUNT + " TEXT(20) NOT NULL,"
			+ CallRecordsDB.CALL_NAME + " TEXT(20) NOT NULL,"
			+ CallRecordsDB.CLIENT + " TEXT(20) NOT NULL,"
			+ CallRecordsDB.TYPE + " TEXT(1) NOT NULL,"
			+ CallRecordsDB.STATUS + " TEXT(1) NOT NULL,"
			+ CallRecordsDB.CALL_TIME + " TEXT(30) NOT NULL,"
			+ CallRecordsDB.CALL_DURATION + " TEXT(30) NOT NULL,"
			+ CallRecordsDB.UNLOCK + " TEXT(1) NOT NULL"+");";
			
	

	public DBHelper(Context context) {
		// getDatabasePath returns an absolute path, which SQLiteOpenHelper accepts in place of a
		// bare file name.
		super(context, context.getDatabasePath("coc").getPath(), null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created; the two tables do not reference each
		// other, so their order here does not matter.
		db.execSQL(CALLRECORDS_TABLE);
		db.execSQL(ADINFOS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
