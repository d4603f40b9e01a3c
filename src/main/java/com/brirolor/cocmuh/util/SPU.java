/*
 * Reads and writes a handful of app settings in the default SharedPreferences for a given Context:
 * a stored account and password, a Bluetooth unlock flag and numeric value, a video flag, a
 * default shake-door client and name, and shake and guide switches. Every setter uses commit,
 * which writes synchronously and blocks the calling thread until the write finishes. Value types
 * differ by key: the unlock and video flags are kept as strings, while the shake and guide flags
 * are real booleans, so each key has to be read with the getter type it was written with.
 */
package com.brirolor.cocmuh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPU {
	private static final String KEY_TCC_BTUNLOCKSTAT = "bt_unlock_state";
	private static final String KEY_TCC_IFSHOWGUIDE = "if_show_guide";
	private static final String KEY_TCC_ACCOUNT = "tccAccount";
	private static final String KEY_TCC_PWD = "tccPassword";
	private static final String KEY_TCC_BTVALUE = "bt_value";
	private static final String KEY_TCC_VIDEOABLE = "videoable";

	/**
	 * Both values are written in one edit, so a single commit stores them together.
	 */
	public static void setTCCAccountPwd(Context context, String account, String pwd) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putString(KEY_TCC_ACCOUNT, account);
		edit.putString(KEY_TCC_PWD, pwd);
		edit.commit();
	}

	/**
	 * Clears both keys, whereas removePwd below clears only the password and keeps the account.
	 */
	public static void removeAccountPwd(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.remove(KEY_TCC_ACCOUNT);
		edit.remove(KEY_TCC_PWD);
		edit.commit();
	}

	public static void removePwd(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.remove(KEY_TCC_PWD);
		edit.commit();
	}

	/**
	 * Returns null when no account was saved or after removeAccountPwd has run.
	 */
	public static String getTCCAccount(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_ACCOUNT, null);
	}

	public static String getTCCPwd(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_PWD, null);

	}

	/**
	 * Returns "true" or "false" as text, as written by setBTUnlockState, and "false" if nothing
	 * was ever stored.
	 */
	public static String getBTUnlockState(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_BTUNLOCKSTAT, "false");
	}

	public static void setBTUnlockState(Context context, boolean isOpen) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putString(KEY_TCC_BTUNLOCKSTAT, String.valueOf(isOpen));
		edit.commit();
	}

	/**
	 * Returns -1 when no value was ever stored.
	 */
	public static int getBTvalue(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getInt(KEY_TCC_BTVALUE, -1);
	}

	public static void setBTvalue(Context context, int BTvalue) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putInt(KEY_TCC_BTVALUE, BTvalue);
		edit.commit();
	}

	/**
	 * Unlike the unlock flag, this one defaults to "true", and setVideoable stores whatever string
	 * it is given, not only "true" or "false".
	 */
	public static String getVideoable(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_VIDEOABLE, "true");
	}

	public static void setVideoable(Context context, String isVideoable) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putString(KEY_TCC_VIDEOABLE, isVideoable);
		edit.commit();
	}

	/**
	 * Both shake-door getters return an empty string until setShakeDoor has been called.
	 */
	public static String getShakeDoorClient(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_SHAKE_DEF_CLIENT, "");
	}
	
	public static String getShakeDoorName(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString(KEY_TCC_SHAKE_DEF_NAME, "");
	}
	
	/**
	 * The client id and name are committed together so the two getters stay in step.
	 */
	public static void setShakeDoor(Context contex ,String clientID ,String name){
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(contex);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putString(KEY_TCC_SHAKE_DEF_CLIENT, clientID);
		edit.putString(KEY_TCC_SHAKE_DEF_NAME, name);
		edit.commit();
	}

	/**
	 * These keys are declared after their first use, which Java allows for compile-time constants.
	 */
	private static final String KEY_TCC_SHAKE_DEF_CLIENT = "shake_def_id";
	private static final String KEY_TCC_SHAKE_DEF_NAME = "shake_def_name";

	private static final String KEY_TCC_SHAKEABLE = "shakeable";

	/**
	 * Shaking is on by default; ShakeListenerUtils checks this on every event that passes its
	 * threshold.
	 */
	public static boolean getShakeable(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TCC_SHAKEABLE, true);
	}
	
	public static void setShakeable(Context context, boolean isOpen){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_TCC_SHAKEABLE, isOpen).commit();
	}

	/**
	 * Stays true until setIfShowGuide stores false.
	 */
	public static boolean ifShowGuide(Context contex) {
		return PreferenceManager.getDefaultSharedPreferences(contex).getBoolean(KEY_TCC_IFSHOWGUIDE, true);
	}

	public static void setIfShowGuide(Context context , boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_TCC_IFSHOWGUIDE, value).commit();
	}
}
