/*
 * Decodes intercom UDP datagrams and turns them into app actions: call-state changes, the
 * incoming-call screen, ringtone control, stored binding data, and broadcasts that carry device
 * lists and addresses to the UI. receiveLoop reads a packet type and hands the packet to one
 * handler. A relay packet (type 525) carries an inner command plus the real peer address, and its
 * handlers reuse the direct-packet parsers with their offsets shifted by 20 bytes. Call state
 * lives in the static CallParameters flags and in the static mBeUserId and roomName. Multi-package
 * device lists are assembled across calls in instance fields that accept packages only in order
 * 1..total.
 */
package com.brirolor.intercom.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.model.DevAddrListInfo;
import com.brirolor.intercom.net.model.DevExtensionListInfo;
import com.brirolor.intercom.net.model.ReceivedData;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.net.server.UDPSocketServer;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.ui.VideoPhoneActivity;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.DLog;
import com.brirolor.intercom.util.RingtonePlayer;

import java.io.UnsupportedEncodingException;

public class UDPSocketReceivedImpl extends UDPSocketManager {

	/**
	 * Peer user id, set when a call arrives or is answered and by door or center info replies;
	 * public static, so the last value is shared beyond this instance.
	 */
	public static int mBeUserId;
	public static String roomName;

	public UDPSocketReceivedImpl(Context context, CFGUtils mCfgUtils) {
		super(context, mCfgUtils);
	}

	/**
	 * Relay target of the packet being handled; null and 0 mean the packet came straight from its
	 * sender.
	 */
	private String receivedIp;
	private int receivedPort;
	private String dstIp = null;
	private int dstPort = 0;

	DevExtensionListInfo devExtensionListInfo;
	/**
	 * Number of the last mobile-list package accepted; 0 means only a package numbered 1 can be
	 * accepted next.
	 */
	private int devExtensionListIndex = 0;

	@Override
	protected void receiveLoop(ReceivedData rdata) {
		byte[] pack = rdata.getData();
		// The full array length is the only bound the handlers get; typeVideoConfig is the only
		// one that checks its offsets against it.
		int pcl = pack.length;

		// The packet type is the int read at offset 11; relayed packets repeat the same layout 20
		// bytes later, so the inner command sits at offset 31.
		int packType = DataConvert.getInt(pack, 11);

		receivedPort = rdata.getPort();
		receivedIp = rdata.getAddress().getHostAddress();

		// Reset for every packet so that a handler called directly from the switch sees a
		// non-relayed packet.
		dstIp = null;
		dstPort = 0;

		// Types not listed here are dropped without any action.
		switch (packType) {
		case 32851:
			typeMobileBindClear(pack, pcl, receivedIp, packType);
			break;
		case 32771:
			typeResconfigaddr(pack, pcl, receivedIp, receivedPort);
			break;

		case 32769:
			typeRespdevaddr(pack, pcl, receivedIp, receivedPort);
			break;

		case 32787:
			typeAllDevListInfo(pack, pcl, receivedIp, receivedPort);
			break;

		case 0:
			typeCall(pack, pcl, receivedIp, receivedPort, dstIp, dstPort);
			break;

		case 525:
			typeTrancmdbysrv(pack, pcl, receivedIp, receivedPort);
			break;

		case 1536:
			typeVideoConfig(pack, pcl, receivedIp, receivedPort, false);
			break;

		case 32781:
			typeDoorInfo(pack, pcl, receivedIp, receivedPort, dstIp, dstPort);
			break;

		case 32785:
			typeCenterInfo(pack, pcl, receivedIp, receivedPort);
			break;

		case 32854:
			typeNatConnect(pack, pcl, receivedIp, receivedPort, dstIp, dstPort);
			break;

		case 32793:
			typeMobileBindReturn(pack, pcl, receivedIp, receivedPort);
			break;
		case 32791:
			typeMobileList(pack, pcl, receivedIp, receivedPort);
			break;

		case 22:
			typeCalluser(pack, pcl, receivedIp, receivedPort, dstIp, dstPort, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the video configuration block into CallParameters: the length is read at offset 79
	 * and the data starts at 80, or at 99 and 100 for a relayed packet.
	 */
	private void typeVideoConfig(byte[] pack, int pcl, String receivedIp, int receivedPort, boolean trans) {
		log("video config");
		int datalength = 79;
		int data = 80;
		if (trans) {
			datalength = 99;
			data = 100;
		}
		int length = DataConvert.getInt(pack, datalength);
		// Rejects the block unless it fits the packet; with pcl 200 and no relay, data is 80, so
		// any length from 0 to 120 is copied and 121 is refused.
		if (length < 0 || data > pcl || length > pcl - data) {
			log("video config length out of range");
			return;
		}
		// Replaces any earlier configuration; the length field and the array are kept the same
		// size.
		CallParameters.VIDEO_CONFIG_LENGTH = length;
		CallParameters.VIDEO_CONFIG_DATA = new byte[CallParameters.VIDEO_CONFIG_LENGTH];

		System.arraycopy(pack, data, CallParameters.VIDEO_CONFIG_DATA, 0, CallParameters.VIDEO_CONFIG_LENGTH);
	}

	private void typeCall(byte[] pack, int pcl, String receivedIp, int receivedPort, String dstIp, int dstPort) {

		// A non-null relay address marks the packet as relayed, which moves every field 20 bytes
		// on; cmdType, for example, is read at 35 instead of 15.
		boolean trans = false;

		if (dstIp != null) {
			trans = true;
		}

		int head = 0;

		if (trans) {
			head = 20;
		}

		int cmdType = DataConvert.getInt(pack, head + 15);
		int callType = DataConvert.getInt(pack, head + 67);
		int videoType = DataConvert.getInt(pack, head + 71);

		byte[] byteRname = new byte[32];
		// The caller name is a 32-byte GBK field; zero padding stays in the String until trim()
		// strips it when the intent is built.
		System.arraycopy(pack, head + 32, byteRname, 0, 32);
		// The caller's name and id become the call's peer only for a call taken (or answered).
		String callerName = "";
		try {
			callerName = new String(byteRname, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Records the peer in the fields, so that after a relayed call dstIp and dstPort keep the
		// relay target until the next packet resets them.
		this.receivedIp = receivedIp;
		this.receivedPort = receivedPort;
		this.dstIp = dstIp;
		this.dstPort = dstPort;

		if (cmdType == 0) {
			log("call");
			// A new call is accepted only when no call is incoming, outgoing or marked busy;
			// otherwise it is only logged and no reply is sent.
			if ((!CallParameters.CALL_IN) && (!CallParameters.CALL_OUT) && (!CallParameters.CALL_BUSY)) {
				mBeUserId = DataConvert.getInt(pack, head + 87);
				roomName = callerName;

				CallParameters.CALL_IN = true;
				CallParameters.CALL_OUT = false;
				CallParameters.CALL_NOTIFICATION = true;

				UDPSocketServer.acquireLock();

				try {
					// The permit reply goes out after a 200 ms pause; if the sleep is interrupted
					// the reply is skipped, but the call screen and ringtone still start.
					Thread.sleep(200);
					UDPSender.udpCallPermitted(this, receivedIp, dstIp, receivedPort, dstPort, mBeUserId, callType, 4, videoType);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// dstIP is null for a direct call, and the trans extra tells the screen which case
				// applies.
				Intent callDirect = new Intent().setClass(mContext, VideoPhoneActivity.class).addFlags(276824064)
						.putExtra("sendIP", receivedIp).putExtra("sendPort", receivedPort).putExtra("dstIP", dstIp)
						.putExtra("dstPort", dstPort).putExtra("roomName", roomName.trim()).putExtra("callType", callType)
						.putExtra("videoType", videoType).putExtra("trans", trans);

				mContext.startActivity(callDirect);

				// Other audio is asked to pause before the ringtone starts.
				pauseMusic(mContext);

				// The ringtone is always stopped and re-initialised before it is started again.
				RingtonePlayer.stopPlayer();
				RingtonePlayer.initPlayer(mContext);
				RingtonePlayer.startPlayer();
			} else {
				log("call busy !");
			}
		} else if (cmdType == 256) {
			log("call asw ok");
			
			mBeUserId = DataConvert.getInt(pack, head + 87);
			roomName = callerName;
			
			CallParameters.CALL_IN = false;
			CallParameters.CALL_OUT = true;
			CallParameters.CALL_NOTIFICATION = false;
			CallParameters.CALL_RETURN = true;

			UDPSocketServer.acquireLock();
			
			if (callType != 1) {
				RingtonePlayer.stopPlayer();
				RingtonePlayer.initPlayer(mContext);
				RingtonePlayer.startPlayer();
			}
			
			Intent callAsw = new Intent().setClass(mContext, VideoPhoneActivity.class).addFlags(276824064)
					.putExtra("sendIP", receivedIp).putExtra("sendPort", receivedPort).putExtra("dstIP", dstIp)
					.putExtra("dstPort", dstPort).putExtra("roomName", roomName.trim()).putExtra("callType", callType)
					.putExtra("videoType", videoType).putExtra("trans", trans);

			mContext.startActivity(callAsw);
		} else if (cmdType == 257) {
			log("call asw fall");
			CallParameters.CALL_IN = false;
			CallParameters.CALL_OUT = false;
		} else if (cmdType == 2) {
			// The talk command silences the ringtone and tells the UI the call was answered.
			log("call cmd talk");

			RingtonePlayer.stopPlayer();

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.ui.action_call_answer_ok"));
		} else if (cmdType == 3) {
			// Hang-up clears both call flags, stops ringing and broadcasts for the call activity
			// to finish.
			log("call cmd over");
			
			CallParameters.CALL_IN = false;
			CallParameters.CALL_OUT = false;
			
			Log.d("--------------", "------------1  -guaji 1");

			RingtonePlayer.stopPlayer();

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.ui.action_finishactivity"));
		}
	}

	/**
	 * Unwraps a relay packet: bytes 12 to 15 hold the real peer IPv4 address, offset 19 its port
	 * and offset 31 the inner command; unknown commands are ignored.
	 */
	private void typeTrancmdbysrv(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		byte[] realip = new byte[4];
		System.arraycopy(pack, 12, realip, 0, 4);

		String dstIp = new StringBuilder(String.valueOf(realip[0] & 0xFF)).append(".").append(realip[1] & 0xFF).append(".")
				.append(realip[2] & 0xFF).append(".").append(realip[3] & 0xFF).toString();

		int realport = DataConvert.getInt(pack, 19);

		int cmd = DataConvert.getInt(pack, 31);

		if (cmd == 1536) {
			typeVideoConfig(pack, pcl, receivedIp, receivedPort, true);
		} else if (cmd == 0) {

			typeCall(pack, pcl, receivedIp, receivedPort, dstIp, realport);
		} else if (cmd == 22) {
			typeCalluser(pack, pcl, receivedIp, receivedPort, dstIp, realport, true);
		} else if (cmd == 32855) {
			typeAVPort(pack, pcl, receivedIp, receivedPort, dstIp, realport);
		} else if (cmd == 32854) {
			typeNatConnect(pack, pcl, receivedIp, receivedPort, dstIp, realport);
		}
	}

	private void typeCalluser(byte[] pack, int pcl, String receivedIp, int receivedPort, String dstIp, int dstPort,
			boolean trans) {

		// The subtype byte is at offset 12, or 32 when relayed; a subtype of 53 is only logged and
		// no other action follows.
		int head = 12;
		if (trans) {
			head = 32;
		}
		int packtype = pack[head];
		if (packtype == 53) {
			log("leave word");
		}
	}

	/**
	 * Set to true by each reply handler below; nothing in this class sets it back to false.
	 */
	public static boolean GET_DEV_RETURN = false;

	private void typeRespdevaddr(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("received device address");
	}

	/**
	 * Reads a door reply at fixed offsets: the IP text at 36 to 51, the user id at 363, the port
	 * at 367 and the GBK room name at 84. It then asks the UI, via broadcast, to look the device
	 * up.
	 */
	private void typeDoorInfo(byte[] pack, int pcl, String receivedIp, int receivedPort, String dstIp, int dstPort) {
		log("door info");
		GET_DEV_RETURN = true;

		mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
		mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

		char[] ipString = new char[16];

		// Each byte becomes one char, and trim() removes the trailing zero padding because it
		// strips every char up to U+0020.
		for (int i = 0; i < 16; i++) {
			ipString[i] = (char) pack[36 + i];
		}
		String ip = new String(ipString).trim();

		int port = DataConvert.getInt(pack, 367);

		mBeUserId = DataConvert.getInt(pack, 363);

		byte[] byteRname = new byte[32];
		System.arraycopy(pack, 84, byteRname, 0, 32);
		try {
			roomName = new String(byteRname, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("-----------------------", "----calll : " + receivedIp + ":" + receivedPort + " ; " + ip + ":" + port);

		Intent getinfo = new Intent("com.brirolor.intercom.videophone_getinfobyuid_action");
		getinfo.putExtra("intent_id", ip);
		getinfo.putExtra("intent_port", port);
		getinfo.putExtra("intent_uid", mBeUserId);

		mContext.sendBroadcast(getinfo);
	}

	/**
	 * Same steps as typeDoorInfo, but for the center reply layout: IP at 28, room name at 44, user
	 * id at 79 and port at 83.
	 */
	private void typeCenterInfo(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("center info");
		GET_DEV_RETURN = true;

		mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
		mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

		char[] ipString = new char[16];

		for (int i = 0; i < 16; i++) {
			ipString[i] = (char) pack[28 + i];
		}
		String ip = new String(ipString).trim();

		int port = DataConvert.getInt(pack, 83);

		mBeUserId = DataConvert.getInt(pack, 79);

		byte[] byteRname = new byte[32];
		System.arraycopy(pack, 44, byteRname, 0, 32);
		try {
			roomName = new String(byteRname, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("-----------------------", "----calll : " + receivedIp + ":" + receivedPort + " ; " + ip + ":" + port);

		Intent getinfo = new Intent("com.brirolor.intercom.videophone_getinfobyuid_action");
		getinfo.putExtra("intent_id", ip);
		getinfo.putExtra("intent_port", port);
		getinfo.putExtra("intent_uid", mBeUserId);

		mContext.sendBroadcast(getinfo);
	}

	DevAddrListInfo devAddrListInfo = null;
	private int devAddrListIndex = 0;

	/**
	 * Builds the door and center list from one or more packages; the device type at offset 15 is
	 * passed on with the finished list.
	 */
	private void typeAllDevListInfo(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("all device list info");

		int type = DataConvert.getInt(pack, 15);

		int packagetotal = DataConvert.getInt(pack, 19);
		int currentPackageIndex = DataConvert.getInt(pack, 23);

		DLog.d("------------", "-------packageTotal : " + packagetotal);

		// Packages must arrive as 1, 2, ... total. With total 3, package 1 starts a new list and
		// package 2 extends it; if 3 then comes after 1, the mismatch resets the counter and later
		// packages are dropped until a new package 1 arrives.
		if (packagetotal > 1) {
			// Package 1 always starts a fresh list, even if the counter is mid-sequence, so a
			// restarted transfer replaces a partial one.
			if (currentPackageIndex == 1) {
				devAddrListInfo = new DevAddrListInfo();
				devAddrListIndex = 0;
			}
			// With the counter at 0 only package 1 passes this check, so parse never runs before a
			// list has been created.
			if (currentPackageIndex != devAddrListIndex + 1) {
				devAddrListIndex = 0;
				return;
			}
			devAddrListIndex = currentPackageIndex;
			devAddrListInfo.parse(pack);
			// The last package resets the counter, so the next transfer must start again at
			// package 1.
			if (packagetotal == currentPackageIndex) {
				devAddrListIndex = 0;
				GET_DEV_RETURN = true;

				mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
				mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

				Intent retList = new Intent("com.brirolor.intercom.videophone_doorcenterlistinfo_action");

				retList.putParcelableArrayListExtra("intent_dclist", devAddrListInfo.getRetInfoLists());
				retList.putExtra("intent_dcdevicetype", type);

				mContext.sendBroadcast(retList);
			}
		} else {
			// A single-package reply always builds a new list and sends it at once.
			GET_DEV_RETURN = true;

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
			devAddrListInfo = new DevAddrListInfo();
			devAddrListInfo.parse(pack);

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

			Intent retList = new Intent("com.brirolor.intercom.videophone_doorcenterlistinfo_action");

			retList.putParcelableArrayListExtra("intent_dclist", devAddrListInfo.getRetInfoLists());
			retList.putExtra("intent_dcdevicetype", type);

			mContext.sendBroadcast(retList);
		}
	}

	private void typeResconfigaddr(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("received config info");
	}

	private void typeNatConnect(byte[] pack, int pcl, String receivedIp, int receivedPort, String dstIp, int dstPort) {
		log("natconnect");
	}

	/**
	 * Only reached through a relay packet; dstPort here is the real port from the relay header.
	 * Command 0 sends it to the UI as the AV port and command 1 asks the UI to stop.
	 */
	private void typeAVPort(byte[] pack, int pcl, String receivedIp, int receivedPort, String dstIp, int dstPort) {
		log("avport");
		int cmd = DataConvert.getInt(pack, 35);
		Log.d("------------c--------------------", "-------------cmd： " + cmd + " ; " + dstPort);

		if (cmd == 0) {
			Intent avport = new Intent("com.brirolor.intercom.ui.action_setavport");
			avport.putExtra("intent_avport", dstPort);
			mContext.sendBroadcast(avport);
		} else if (cmd == 1) {
			mContext.sendBroadcast(new Intent("com.brirolor.intercom.ui.action_stopsendavport"));
		}
	}

	/**
	 * Works like typeAllDevListInfo with the extension list: the package total is at offset 15 and
	 * the index at 19, and no device type is sent.
	 */
	private void typeMobileList(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("mobile device list info");

		int packagetotal = DataConvert.getInt(pack, 15);
		int currentPackageIndex = DataConvert.getInt(pack, 19);

		DLog.d("------------", "-------packageTotal : " + packagetotal);
		if (packagetotal > 1) {
			if (currentPackageIndex == 1) {
				devExtensionListInfo = new DevExtensionListInfo();
				devExtensionListIndex = 0;
			}
			if (currentPackageIndex != devExtensionListIndex + 1) {
				devExtensionListIndex = 0;
				return;
			}
			devExtensionListIndex = currentPackageIndex;
			devExtensionListInfo.parse(pack);
			if (packagetotal == currentPackageIndex) {
				devExtensionListIndex = 0;
				GET_DEV_RETURN = true;

				mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
				mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

				Intent retList = new Intent("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
				retList.putParcelableArrayListExtra("intent_dclist", devExtensionListInfo.getRetInfoLists());

				mContext.sendBroadcast(retList);
			}
		} else {
			GET_DEV_RETURN = true;

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
			devExtensionListInfo = new DevExtensionListInfo();
			devExtensionListInfo.parse(pack);

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

			Intent retList = new Intent("com.brirolor.intercom.videophone_doorcenterlistinfo_action");

			retList.putParcelableArrayListExtra("intent_dclist", devExtensionListInfo.getRetInfoLists());

			mContext.sendBroadcast(retList);
		}
	}

	private void typeMobileBindReturn(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("bind and unbind return !");
		// Type 1 is a bind reply that stores the new user id, room name and room number; type 2
		// only ends the wait; any other type is ignored.
		int type = DataConvert.getInt(pack, 15);
		if (type == 1) {
			GET_DEV_RETURN = true;
			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

			int uid = DataConvert.getInt(pack, 19);
			String rName = "";
			String rNumber = "";

			byte[] brName = new byte[32];
			byte[] brNumber = new byte[32];

			System.arraycopy(pack, 20, brName, 0, 32);
			System.arraycopy(pack, 52, brNumber, 0, 32);
			try {
				rName = new String(brName, "GBK");
				rNumber = new String(brNumber, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			DLog.d("-----------------", "---------------user:" + uid);

			// The stored values come from the packet as read; the GBK names keep their zero
			// padding.
			getCFGUtils().setProperty("userid", String.valueOf(uid));
			getCFGUtils().setProperty("roomname", rName);
			getCFGUtils().setProperty("roomid", rNumber);

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_returnback_action"));
		} else if (type == 2) {
			GET_DEV_RETURN = true;
			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_stoptimer_action"));
			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_dismissdialog_action"));

			mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_returnback_action"));
		}
	}

	/*
	 * 服务器端主动发送的清除绑定数据命令
	 */
	public void typeMobileBindClear(byte[] pack, int pcl, String receivedIp, int receivedPort) {
		log("typeMobileBindClear");
		// Only status 1 at offset 47 acts: it clears every stored setting and posts a tip about
		// the cleared project.
		int status = DataConvert.getInt(pack, 47);
		if (status == 1) {
			mCfgUtils.clear();
			clearProjectTip();
		}
	}

	/**
	 * Sends the pause command as a broadcast with the music service command action and a pause
	 * extra.
	 */
	private void pauseMusic(Context context) {
		Intent pauseSound = new Intent();
		pauseSound.setAction("com.android.music.musicservicecommand.pause");
		pauseSound.putExtra("command", "pause");
		context.sendBroadcast(pauseSound);
	}

	/**
	 * Every message is tagged with the class simple name so received commands can be filtered in
	 * the log.
	 */
	private void log(String message) {
		DLog.d(new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append(" << ").toString(),
				"--received command : " + message);
	}

	/**
	 * 清除项目后显示提示
	 */
	public void clearProjectTip() {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;

		String tip = mContext.getString(R.string.clear_project);

		notification.tickerText = tip;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		// The tip is removed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(mContext, mContext.getString(R.string.tips), tip, null);

		// Id 2 is fixed, so a later tip replaces the earlier one.
		manager.notify(2, notification);
	}
}
