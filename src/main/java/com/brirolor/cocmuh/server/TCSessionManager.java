/*
 * Keeps process-wide login state in one eagerly created instance returned by get(): the current
 * Session, the push user and channel ids, and a map of door equipment. Session and push accessors
 * are synchronized on that instance, while the equipment map is static and its methods are not
 * synchronized.
 */
package com.brirolor.cocmuh.server;

import com.brirolor.cocmuh.model.LGHouseResultInfo;
import com.brirolor.cocmuh.util.DLog;

import java.util.HashMap;
import java.util.Map;

public class TCSessionManager {
	private static TCSessionManager manager = new TCSessionManager();
	private Session mSession;

	// 百度推送的渠道id和用户id
	private String mBDUserId;
	private String mBDChannelId;
	//保存开门设备map,用来判断是否是开门设备
    private static Map<String, String> mEquipmentMaps;

	public static TCSessionManager get() {
		return manager;
	}

	/**
	 * A null house object makes the log call throw before mSession is replaced, so the previous
	 * session remains.
	 */
	public synchronized void setSession(LGHouseResultInfo info) {
		DLog.d("Login",info.getHouse().toString());
		mSession = new Session(info.getH_YZX_UserID(), info.getH_YZX_PWD(),
				info.getCur_Sign(), info.getHouse().getH_AutoID(),
				info.getHouse().getH_Name(), info.getHouse().getH_NickName(),
				info.getHouse().getH_Mobile(), info.getHouse().getH_Address(),
				info.getHouse().getH_CommunityID(), info.getHouse()
						.isH_Enable(), info.getHouse().getH_TalkName(), info
						.getHouse().getH_TalkPwd(),
				info.getHouse().getH_Type(), info.getHouse()
						.isH_AppTalkable(), info.getHouse()
						.isH_PhoneTalkable());
	}

	public synchronized Session getSession() {
		return mSession;
	}

	public synchronized boolean isLogin() {
		return mSession != null;
	}

	/**
	 * Only the session is dropped; the push ids and equipment map stay.
	 */
	public synchronized void clear() {
		mSession = null;
	}

	public synchronized void setBDMessage(String userId, String channelId) {
		mBDUserId = userId;
		mBDChannelId = channelId;
	}

	public synchronized String getBDUserId() {
		return mBDUserId;
	}

	public synchronized String getBDChannelId() {
		return mBDChannelId;
	}

	public synchronized boolean isBDWorked() {
		return mBDUserId != null && mBDChannelId != null;
	}
	
	/**设置开门设备map*/
	public void setEquipmentMaps(Map<String, String> maps){
		// A non-empty map is cleared and refilled in place, so maps already returned by
		// getEquipmentMaps see the new entries; a null or empty one is replaced by a new HashMap.
		if(mEquipmentMaps != null && !mEquipmentMaps.isEmpty()){
			mEquipmentMaps.clear();
		}else{
			mEquipmentMaps = new HashMap<String, String>();
		}
		mEquipmentMaps.putAll(maps);
		DLog.d("SESSION", ">>>>>>>>>>>>>>mEquipmentMaps:"+maps.toString());
	}
	/**获取开门设备map*/
	public  Map<String, String> getEquipmentMaps(){
		// Returns the live map, which is null until the first setEquipmentMaps call.
		return mEquipmentMaps;
	}

}
