/*
 * Broadcast action strings shared between UcsAssistService, which sends them, and the app's
 * receivers, which register for them, so both sides must use these constants. UcsAssistService
 * sends the system incoming-call, connection, message send and receive, call progress, generic
 * incoming-call, DTMF and video-capture actions. It does not send user state, file progress,
 * download progress, the audio and video incoming-call variants, callback success or the push
 * message action.
 */
package com.brirolor.cocassistlib.ucs;

public class UcsDefineAction
{
	// 系统来电状态广播
	public static final String ACTION_SYSTEM_INCOMINGCALL = "com.brirolor.ucsassistlib.action_system_incomingcall";

	// 连接状况的广播
	public static final String ACTION_UCSCONNECT_ONCONNECTIONFAILED = "com.brirolor.ucsassistlib.action_ucsconnect_onconnectionfailed";
	/**
	 * The service sets ucsInitedResult to 1 before sending this action, and to -1 before sending
	 * the failure action.
	 */
	public static final String ACTION_UCSCONNECT_ONCONNECTIONSUCCESSFUL = "com.brirolor.ucsassistlib.action_ucsconnect_onconnectionsuccessful";

	// 联系人在线状态的广播
	public static final String ACTION_UCSMESSAGE_ONUSERSTATE = "com.brirolor.ucsassistlib.action_ucsmessage_onuserstate";

	// UCS消息发送接收的广播
	public static final String ACTION_UCSMESSAGE_ONRECEIVEUCSMESSAGE = "com.brirolor.ucsassistlib.action_ucsmessage_onreceiveucsmessage";
	/**
	 * Sent after each send callback; the reason extras are missing when the SDK passes a null
	 * reason.
	 */
	public static final String ACTION_UCSMESSAGE_ONSENDUCSMESSAGE = "com.brirolor.ucsassistlib.action_ucsmessage_onsenducsmessage";
	/**
	 * onSendFileProgress in UcsAssistService is empty, so the service never sends this action.
	 */
	public static final String ACTION_UCSMESSAGE_ONSENDFILEPROGRESS = "com.brirolor.ucsassistlib.action_ucsmessage_onsendfileprogress";
	public static final String ACTION_UCSMESSAGE_ONDOWNLOADATTACHEDPROGRESS = "com.brirolor.ucsassistlib.action_ucsmessage_ondownloadattachedprogress";

	// 音视频通话过程中的动作广播
	/*
	 * 过程：每个状态所对应的广播key用【 CALL_ID】来传递 onAlerting onAnswer onHangUp onDialFailed
	 */
	public static final String ACTION_UCSCALL_ONALERTING = "com.brirolor.ucsassistlib.action_ucscall_onalerting";
	/**
	 * Every call-progress action carries CALL_ID; hang-up and dial failure also carry REASON and
	 * REASON_MSG.
	 */
	public static final String ACTION_UCSCALL_ONANSWER = "com.brirolor.ucsassistlib.action_ucscall_onanswer";
	public static final String ACTION_UCSCALL_ONHANGUP = "com.brirolor.ucsassistlib.action_ucscall_onhangup";
	public static final String ACTION_UCSCALL_ONDIALFAILED = "com.brirolor.ucsassistlib.action_ucscall_ondialfailed";

	// 音视频通话过程中来电动作的广播
	public static final String ACTION_UCSCALL_ONINCOMINGCALL = "com.brirolor.ucsassistlib.action_ucscall_onincomingcall";
	/**
	 * UcsAssistService sends only the generic incoming-call action, never these two variants.
	 */
	public static final String ACTION_UCSCALL_ONINCOMINGCALL_AUDIO = "com.brirolor.ucsassistlib.action_ucscall_onincomingcall_audio";
	public static final String ACTION_UCSCALL_ONINCOMINGCALL_VIDEO = "com.brirolor.ucsassistlib.action_ucscall_onincomingcall_video";

	// 音视频通过过程中的动作广播
	/*
	 * 过程：音视频过程中的动作时使用
	 */
	public static final String ACTION_UCSCALL_ONDTMFLISTENER = "com.brirolor.ucsassistlib.action_ucscall_ondtmflistener";
	/**
	 * Sent as an ordered broadcast, with the captured file's path under FILE_PATH.
	 */
	public static final String ACTION_UCSCALL_VIDEOCAPTURE = "com.brirolor.ucsassistlib.action_ucscall_videocapture";
	/**
	 * onCallBackSuccess in UcsAssistService is empty, so the service never sends this action.
	 */
	public static final String ACTION_UCSCALL_ONCALLBACKSUCCESS = "com.brirolor.ucsassistlib.action_ucscall_oncallbacksuccess";
	
	// 收到云之讯推送消息的广播
	public static final String ACTION_JEDIS_MESSAGE = "com.brirolor.ucsassistlib.action_jeids_message";
	}
