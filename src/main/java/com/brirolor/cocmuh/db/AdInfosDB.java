/*
 * Stores advertisement records in the AdInfos table of the app's SQLite database and reads them
 * back as AdInfo objects. Each query or write method opens the database through this instance's
 * DBHelper and closes it in finally. updateLocalDate replaces the whole table with a new list in
 * one transaction. queryUnDownloadVideoAD lists video rows that still have no local path, and
 * updateLocalPath sets that path on the rows matching a remote path. Queries keep only status "1",
 * and type "0" or "1" separates image rows from video rows.
 */
package com.brirolor.cocmuh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirolor.cocmuh.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfosDB {
	/**
	 * Created in the constructor and released by close.
	 */
	private DBHelper mHelper;

	public static final String TABLE_NAME = "AdInfos";

	public static final String ID = "_id";
	public static final String AID = "a_id";// 发布id db
	public static final String SLOT_ID = "a_slotId";//db
	public static final String CONTENT_ID = "a_contentID";//db
	/**
	 * 广告区域
	 */
	public static final String AREA_TYPE = "a_areaType";//db
	public static final String AREA_ID = "a_areaID";//db
	public static final String AREA_NAME = "a_areaName";//db
	public static final String LINK = "a_link";//db
	public static final String ORDER_ID = "a_orderId";//db
	public static final String STATUS = "a_status";//db
	public static final String ACTION = "a_action";//db
	public static final String NAME = "a_name";//db
	public static final String REMOTE_PATH = "a_remotePath";//db
	/**
	 * 广告类型
	 * 0:图片广告
	 * 1:视频广告
	 */
	public static final String TYPE = "a_type";//db
	public static final String DEVICE_TID = "a_devTypeId";//db
	public static final String DEVICE_TNAME = "a_devTypeName";//db
	/**
	 * This is the only nullable column in the table; a null value is what queryUnDownloadVideoAD
	 * selects and what queryAllVideoAD excludes.
	 */
	public static final String LOCAL_PATH = "a_localPath";

	public AdInfosDB(Context context) {
		mHelper = new DBHelper(context);
	}

	public ArrayList<AdInfo> queryAllAD() {
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<AdInfo> aInfos = new ArrayList<AdInfo>();
			// Only rows with status "1" are returned, bound through the placeholder; there is no
			// ORDER BY, so the row order is whatever SQLite yields.
			String sql = " select * from " + TABLE_NAME+ " where "+STATUS+"=?";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{"1"});
			
			while (cursor.moveToNext()) {
				AdInfo adInfo = toAdInfo(cursor);
				aInfos.add(adInfo);
			}
			return aInfos;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public ArrayList<AdInfo> queryAllImgAD() {
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<AdInfo> aInfos = new ArrayList<AdInfo>();
			// Type "0" marks image ads, following the TYPE column's note.
			String sql = " select * from " + TABLE_NAME+ " where "+STATUS+"=? and "+TYPE+"=?";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{"1","0"});
			
			while (cursor.moveToNext()) {
				AdInfo adInfo = toAdInfo(cursor);
				aInfos.add(adInfo);
			}
			return aInfos;
		} finally {
			cursor.close();
			db.close();
		}
	}
	

	public ArrayList<AdInfo> queryAllVideoAD() {
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<AdInfo> aInfos = new ArrayList<AdInfo>();
			// Video rows (type "1") are listed only once LOCAL_PATH is set; SQLite reads the
			// postfix "not null" the same way as "is not null".
			String sql = " select * from " + TABLE_NAME+ " where "+STATUS+"=? and "+TYPE+"=? and "+LOCAL_PATH+" not null";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{"1","1"});
			
			while (cursor.moveToNext()) {
				AdInfo adInfo = toAdInfo(cursor);
				aInfos.add(adInfo);
			}
			return aInfos;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public ArrayList<AdInfo> queryUnDownloadVideoAD() {
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ArrayList<AdInfo> aInfos = new ArrayList<AdInfo>();
			// The complement of queryAllVideoAD: active video rows whose LOCAL_PATH is still null.
			String sql = " select * from " + TABLE_NAME+ " where "+STATUS+"=? and "+TYPE+"=? and "+LOCAL_PATH+" is null";
			db = mHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{"1","1"});
			
			while (cursor.moveToNext()) {
				AdInfo adInfo = toAdInfo(cursor);
				aInfos.add(adInfo);
			}
			return aInfos;
		} finally {
			cursor.close();
			db.close();
		}
	}

	/**
	 * Writes the local path into every row whose remote path equals info's, so duplicate remote
	 * paths are all updated; returns the number of rows changed, which is 0 when none match.
	 */
	public int updateLocalPath(AdInfo info) {
		int rowCount = -1;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			ContentValues values = toUpdateValues(info);
			String whereClause = REMOTE_PATH + "=?";
			// toUpdateValues also writes REMOTE_PATH, with the same value used in the where
			// clause, so LOCAL_PATH is the only value that changes.
			rowCount = db.update(TABLE_NAME, values, whereClause,
					new String[] { info.getADpath() });
			return rowCount;
		} finally {
			db.close();
		}
	}
	
	/**
	 * Replaces the table contents: every row is deleted and the given list inserted inside one
	 * transaction, so ads missing from the list disappear.
	 */
	public void updateLocalDate(List<AdInfo> infos) {
		
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete(TABLE_NAME, null, null);
			// 剔除发布后被删除的广告
			for (AdInfo aInfo : infos) {
				ContentValues values = toContentValues(aInfo);
				db.insert(TABLE_NAME, null, values);
			}
			// An exception thrown before this line makes endTransaction roll back and keep the
			// previous rows, and the exception is only printed. db.insert reports a rejected row,
			// for example one with a null value in a NOT NULL column, by returning -1 instead of
			// throwing, so such a row is skipped without a rollback.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Deletes every ad row inside a transaction; an exception is printed and the delete is rolled
	 * back.
	 */
	public void delAll() {
		
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete(TABLE_NAME, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Maps every column except the autoincrement _id; all of them except LOCAL_PATH are NOT NULL
	 * in the schema, so a null getter value makes the insert of that row fail.
	 */
	public ContentValues toContentValues(AdInfo aInfo) {
		ContentValues values = new ContentValues();
		
		values.put(AID, aInfo.getADReleaseID());
		values.put(SLOT_ID, aInfo.getADR_ADLID());
		values.put(CONTENT_ID, aInfo.getADR_ADDID());
		values.put(AREA_TYPE, aInfo.getADRArea());
		values.put(AREA_ID, aInfo.getADRAreaID());
		values.put(AREA_NAME, aInfo.getADRAreaName());
		values.put(LINK, aInfo.getADRLink());
		values.put(ORDER_ID, aInfo.getADRSortID());
		values.put(STATUS, aInfo.getADState());
		values.put(ACTION, aInfo.getADR_Action());
		values.put(NAME, aInfo.getADName());
		values.put(REMOTE_PATH, aInfo.getADpath());
		values.put(TYPE, aInfo.getADType());
		values.put(DEVICE_TID, aInfo.getADLDevTypeID());
		values.put(DEVICE_TNAME, aInfo.getADLDevTypeName());
		values.put(LOCAL_PATH, aInfo.getLocalPath());
		
		return values;
	}
	public ContentValues  toUpdateValues(AdInfo aInfo) {
		ContentValues values = new ContentValues();
		
		values.put(REMOTE_PATH, aInfo.getADpath());
		values.put(LOCAL_PATH, aInfo.getLocalPath());
		
		return values;
	}
	/**
	 * Reads back only five columns: release id, status, remote path, type and local path; the
	 * other AdInfo fields are left as the no-argument constructor sets them.
	 */
	public AdInfo toAdInfo(Cursor cursor) {
		AdInfo aInfo = new AdInfo();
		
		aInfo.setADReleaseID(cursor.getString(cursor.getColumnIndex(AID)));
		aInfo.setADState(cursor.getString(cursor.getColumnIndex(STATUS)));
		aInfo.setADpath(cursor.getString(cursor.getColumnIndex(REMOTE_PATH)));
		aInfo.setADType(cursor.getString(cursor.getColumnIndex(TYPE)));
		aInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
		
		return aInfo;
	}
	
	
	/**
	 * Closes the helper, which also closes any database it still holds open.
	 */
	public void close(){
		if(mHelper != null){
			mHelper.close();
		}	
	}
}
