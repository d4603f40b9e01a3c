/*
 * Reads and writes key/value settings through a content provider at three fixed URIs: get, put and
 * remove. Reads pass the keys as the query projection and take the values from the first returned
 * row, by column name. Writes insert one ContentValues holding every pair. The named getters below
 * are fixed-key shortcuts for getProperty, and each read closes its cursor.
 */
package com.brirolor.intercom.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CFGUtils {
	/** 配置内容 URI */
	public static final String CFG_CONTENT_GET = "content://com.brirolor.intercom.data.config.ini/get";
	public static final String CFG_CONTENT_PUT = "content://com.brirolor.intercom.data.config.ini/put";
    public static final String CFG_CONTENT_REMOVE = "content://com.brirolor.intercom.data.config.ini/remove";
	/** 内容解析器 */
	private ContentResolver mContentResolver = null;
	
	/**
	 * 构造函数
	 * @param context 父对象上下文
	 */
	public CFGUtils(Context context) {
		mContentResolver = context.getContentResolver();
	}
	
	/**
	 * 通过关键字获取配置信息
	 */
	public String getProperty(String key) {
		String value = null;
		// The key is the projection, so the value is read from the column of that name. The result
		// is null when the cursor is null or has no rows.
		Cursor cursor = mContentResolver.query(Uri.parse(CFG_CONTENT_GET), new String[]{key}, null,null, null);
		if(cursor != null) {
			if (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex(key));
			}
			cursor.deactivate();
			cursor.close();
		}
		return value;
	}
	
	/**
	 * 通过关键字获取配置信息
	 */
	public String[] getProperty(String[] key) {
		// The result has one entry per requested key, in the same order, or is null when the
		// provider returns no row.
		String[] keys = null;
		Cursor cursor = mContentResolver.query(Uri.parse(CFG_CONTENT_GET), key, null,null, null);
		if(cursor != null) {
			if (cursor.moveToNext()) {
				keys = new String[key.length];
				for(int i = 0; i < key.length; i++) {
					keys[i] = cursor.getString(cursor.getColumnIndex(key[i]));
				}
			}
			cursor.deactivate();
			cursor.close();
		}
		return keys;
	}

	/**
	 * 修改配置项
	 */
	public void setProperty(String key, String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(key, value);
		mContentResolver.insert(Uri.parse(CFG_CONTENT_PUT), contentValues);
	}

    /**
     * 修改配置项
     * @param keys 配置项
     */
    public void set(Map<String, Object> keys) {
        ContentValues contentValues = new ContentValues();
        Set<String> key_sets = keys.keySet();
        Iterator<String> iterator = key_sets.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each value is stored as its toString text, so no map value may be null.
            String value = keys.get(key).toString();
            contentValues.put(key, value);
        }

        // All pairs go to the provider in a single insert.
        mContentResolver.insert(Uri.parse(CFG_CONTENT_PUT), contentValues);
    }

    public void clear() {
        // Passes "userid" as the selection string with no arguments; what gets removed is decided
        // by the provider.
        mContentResolver.delete(Uri.parse(CFG_CONTENT_REMOVE), "userid", null);
    }
	
	// 门口机配置信息
	// ----------------------------------------------------------------------
	
	/**
	 * 判断设置是否初始化
	 */
	public boolean isConfigured() {
		// A null or empty user id both count as not configured.
		return !TextUtils.isEmpty(getUserID());
	}

	/**
	 *
	 * 获取设备ID（门口机特有）
	 *
	 */
    public String getDeviceID() {
        return getProperty("deviced");
    }

	/**
	 * 获取用户ID（门口机特有）
	 */
	public String getUserID() {
		return getProperty("userid");
	}

	/**
	 * 获取房间ID（门口机特有）
	 */
	public String getRoomID() {
		return getProperty("roomid");
	}
	
	/**
	 * 获取房间名称（二代机返回梯口机及门口机设备名称）
	 */
	public String getRoomName() {
		return getProperty("roomname");
	}
	
	/**
	 * 获得房间地址：区号、栋号、单元号、层号、房号
	 * @return String
	 */
	public String[] getRoomAddr() {
        // The elements come back in this key order, matching the list in the doc comment above, or
        // the result is null if no row exists.
        return getProperty(new String[]{"addr_qh", "addr_dh", "addr_dyh", "addr_ch", "addr_fh"});
	}

	/**
	 * 获取DDNSIP
	 */
	public String getDDNSIp() {
		return getProperty("ddnsip");
	}
	
	/**
	 * 获取视频格式类型
	 */
	public String getVideoType() {
		return getProperty("videotype");
	}
	
	// 门口机配置信息(MainUserID)
	// ----------------------------------------------------------------------
	
	// 主用户ID
	
	public String getMainUserID() {
		return getProperty("main_userid");
	}
}
