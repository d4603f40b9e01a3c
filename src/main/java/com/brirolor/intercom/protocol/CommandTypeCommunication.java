package com.brirolor.intercom.protocol;

/**
 * 文件：通信命令类型
 * 
 */
public class CommandTypeCommunication {
	/**
	 * 获取状态
	 */
	public static final int CMD_GETSTATUS = 0;
	/**
	 * 返回状态
	 */
	public static final int CMD_RETSTATUS = 1;
	/**
	 * 应答
	 */
	public static final int CMD_ANSWER = 1;
	/**
	 * 呼叫
	 */
	public static final int CMD_CALL = 0;
	/**
	 * 会话
	 */
	public static final int CMD_TALK = 2;
	/**
	 * 挂机
	 */
	public static final int CMD_OVER = 3;
	/**
	 * 开锁
	 */
	public static final int CMD_UNLOCK = 4;
	/**
	 * 留影留言
	 */
	public static final int CMD_LEAVEWORD = 5;
	/**
	 * 布防
	 */
	public static final int CMD_FORTIFY = 6;
	/**
	 * 撤防
	 */
	public static final int CMD_REPEAL = 7;
	/**
	 * 监控图片
	 */
	public static final int CMD_PICTURE = 8;
	/**
	 * 短信
	 */
	public static final int CMD_TEXT = 9;
	/**
	 * 关闭广告
	 */
	public static final int CMD_CLOSEAD = 10;
	/**
	 * 播放音乐
	 */
	public static final int CMD_MUSICPLAY = 11;
	/**
	 * 停止播放
	 */
	public static final int CMD_MUSICSTOP = 12;
	/**
	 * 报告数据监听端口
	 */
	public static final int CMD_SENDPORT = 13;
	/**
	 * 电梯管理 权限
	 */
	public static final int CMD_ELEVATOR_PERMIT = 512;
	/**
	 * 转呼叫
	 */
	public static final int CMD_TRANSCALL = 263;
	/**
	 * 结束转呼叫
	 */
	public static final int CMD_TRANSOVER = 264;
	/**
	 * 转呼叫会话
	 */
	public static final int CMD_TRANSTALK = 265;
	/**
	 * 转呼叫应答允许 
	 */
	public static final int ASW_TRANSCALL_PERMITTED = 272;
	/**
	 * 转呼叫应答拒绝 
	 */
	public static final int ASW_TRANSCALL_DENIED = 273;
	/**
	 * 应答成功
	 */
	public static final int ASW_OK = 256;
	/**
	 * 应答失败
	 */
	public static final int ASW_FAIL = 257;
	/**
	 * 密码验证成功
	 */
	public static final int MNT_OK = 258;
	/**
	 * 密码不正确,重试
	 */
	public static final int MNT_VERFAIL = 260;
	/**
	 * 设备忙
	 */
	public static final int MNT_BUSY = 259;
	/**
	 * 拒绝
	 */
	public static final int MNT_REFUSE = 261;
	/**
	 * 电梯管理应答成功
	 */
	public static final int ASW_ELEVATOR_SUCCESS = 513;
	/**
	 * 电梯管理应答失败
	 */
	public static final int ASW_ELEVATOR_FAIL = 514;
}
