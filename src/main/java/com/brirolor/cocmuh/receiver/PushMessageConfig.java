package com.brirolor.cocmuh.receiver;

/**
 * 推送消息的命令类型常量
 */
public class PushMessageConfig {

	/** 推送消息的命令类型：更新广告配置 */
	public static final String PUSHID_RELOGIN = "TCPUSH20000000";
	
	/** 推送消息的命令类型：更新用户配置 */
	public static final String PUSHID_UPDATEAD = "TCPUSH20000001";
	
	/**推送消息的命令类型：软件升级提示 */
	public static final String PUSHID_UPDATESOFT = "TCPUSH20000002";
	

}
