package com.brirolor.cocmuh.receiver;

/**
 * 广播常量配置类
 */
public class ReceiverAction {
	
	/** 广播：开始摇震手机的action && 关闭 */
	public static final String ACTION_BROADCAST_SHAKE = "com.brirolor.cocu9h.action.shake";
	
	/** 广播：收到百度推送初始化-绑定的action */
	public static final String ACTION_BROADCASE_BAIDU_BIND = "com.brirolor.cocu9h.action.baidu_bind";
	
	/** 广播：收到百度推送取消绑定的action */
	public static final String ACTION_BROADCASE_BAIDU_UNBIND = "com.brirolor.cocu9h.action.baidu_unbind";
	
	/** 广播：收到百度推送消息的action */
	public static final String ACTION_BROADCASE_BAIDU_MESSAGE = "com.brirolor.cocu9h.action.baidu_message";
	
	/** 广播：打开蓝牙开锁服务 */
	public static final String ACTION_BROADCAST_OPEN_BTUNLOCK = "com.brirolor.cocu9h.action.bt_unlock.open";
	
	/** 广播：关闭蓝牙开锁服务 */
	public static final String ACTION_BROADCAST_CLOSE_BTUNLOCK = "com.brirolor.cocu9h.action.bt_unlock.close";
	
}
