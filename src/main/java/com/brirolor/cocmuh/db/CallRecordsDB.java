/*
 * Keeps call history in the CallRecords table and converts rows to and from CallRecord objects.
 * queryAll, queryByMissedCall and delAll are scoped to one account, and the two queries list the
 * newest call first. del removes a single row by _id. Each method opens the database from this
 * instance's DBHelper and closes it in finally. Every method that touches the database is
 * synchronized on the instance except insert.
 */
package com.brirolor.cocmuh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirolor.cocmuh.model.CallRecord;

import java.util.ArrayList;

public class CallRecordsDB {
	
	private DBHelper mHelper;
	
	public static final String TABLE_NAME = "CallRecords";
	
	public static final String ID = "_id";
	
	public static final String ACCOUNT = "cr_account";
	public static final String CALL_NAME = "cr_name";
	public static final String CLIENT = "cr_client";
	/**
	 * TYPE and STATUS hold one-character text, and queryByMissedCall picks rows where both are
	 * "0".
	 */
	public static final String TYPE = "cr_type";
	/**
	 * 状态
	 */
	public static final String STATUS = "cr_status";
	public static final String CALL_TIME = "cr_callTime";
	public static final String CALL_DURATION = "cr_callDuration";
	public static final String UNLOCK = "cr_unlock";
	
	public CallRecordsDB(Context context){
		mHelper = new DBHelper(context);
	}
	
	/**
	 * 加入通话记录
	 */
	public boolean insert(CallRecord pRecord){
		SQLiteDatabase db = null;
		// Starts at 0, so only a real -1 returned by insert counts as failure.
		Long rowId = 0l;
		try {
			db = mHelper.getWritableDatabase();
			rowId = db.insert(TABLE_NAME, null, toContentValues(pRecord));
		} finally{
			db.close();
		}
		// insert() reports failure with -1
		return rowId != -1;
	}
	
	/**
	 * Returns all records of the account sorted by CALL_TIME descending. Because CALL_TIME is
	 * TEXT, the sort is by string, which matches time order only when every value uses the same
	 * fixed-width format.
	 */
	public synchronized ArrayList<CallRecord> queryAll(String account){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<CallRecord> phoneRecords = new ArrayList<CallRecord>();
			String sql = " select * from " + TABLE_NAME + " where "+ ACCOUNT + "=? "
					+"order by "+CALL_TIME +" DESC";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{account});
			while (cursor.moveToNext()) {
				CallRecord callRecord = toPhoneRecord(cursor);
				phoneRecords.add(callRecord);
			}
			return phoneRecords;
		} finally {
			if(null != cursor){
				cursor.close();
			}
			db.close();
		}
	}
	
	/**
	 * Same as queryAll, but limited to rows whose STATUS and TYPE are both "0".
	 */
	public synchronized ArrayList<CallRecord> queryByMissedCall(String account){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<CallRecord> phoneRecords = new ArrayList<CallRecord>();
			String sql = " select * from " + TABLE_NAME + " where "+ ACCOUNT + "=? and "+STATUS+"=? and "+TYPE+"=? "
					+"order by "+CALL_TIME +" DESC";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{account,"0","0"});
			while (cursor.moveToNext()) {
				CallRecord phoneRecord = toPhoneRecord(cursor);
				phoneRecords.add(phoneRecord);
			}
			return phoneRecords;
		} finally {
			if(null != cursor){
				cursor.close();
			}
			db.close();
		}
	}
	
	/**
	 * Deletes the records of one account only, as queryAll lists them.
	 */
	public synchronized void delAll(String account){
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{account});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * Deletes the row whose _id equals id; SQLite converts the bound text to the integer key
	 * before comparing, and if nothing matches, nothing is deleted.
	 */
	public synchronized void del(String id){
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME, ID + "=?", new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * Fills every column except _id, and all of them are NOT NULL, so a null getter value makes
	 * insert return -1.
	 */
	public ContentValues toContentValues(CallRecord cRecord){
		ContentValues values = new ContentValues();
		
		values.put(ACCOUNT, cRecord.getAccount());
		values.put(CALL_NAME, cRecord.getCallName());
		values.put(CLIENT, cRecord.getClient());
		values.put(TYPE, cRecord.getType());
		values.put(STATUS, cRecord.getStatus());
		values.put(CALL_TIME, cRecord.getCallTime());
		values.put(CALL_DURATION, cRecord.getCallDuration());
		values.put(UNLOCK, cRecord.getUnlock());
		
		return values;
	}
	
	/**
	 * Reads every column, including the _id that del later takes back as a string.
	 */
	public CallRecord toPhoneRecord(Cursor cursor){
		CallRecord cRecord = new CallRecord();
		
		cRecord.setID(cursor.getInt(cursor.getColumnIndex(ID)));
		cRecord.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
		cRecord.setCallName(cursor.getString(cursor.getColumnIndex(CALL_NAME)));
		cRecord.setClient(cursor.getString(cursor.getColumnIndex(CLIENT)));
		cRecord.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
		cRecord.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
		cRecord.setCallTime(cursor.getString(cursor.getColumnIndex(CALL_TIME)));
		cRecord.setCallDuration(cursor.getString(cursor.getColumnIndex(CALL_DURATION)));
		cRecord.setUnlock(cursor.getString(cursor.getColumnIndex(UNLOCK)));
		
		return cRecord;
	}
	
	/**
	 * Synchronized, so it cannot run in the middle of a synchronized query or delete on this
	 * instance.
	 */
	public synchronized void close(){
		if(mHelper != null){
			mHelper.close();
		}	
	}
}
