/*
 * Byte codes for the serial-line intercom protocol: command codes from 0x01 to 0x20, a call-state
 * code, and device-type codes. A table of readable command descriptions is also held here. For
 * each command pair defined in this class, the answer code is the request code plus one, e.g.
 * CMD_UNLOCK 0x0B and CMD_UNLOCK_ASW 0x0C.
 */
package com.brirolor.enums;

/**
 * Command and device codes are separate byte spaces that reuse numbers. 0x12 is CMD_TAKE_UP_ASW,
 * CALL_STATE_BUSY and DEV_AGGREGATORS, and 0x01 is both CMD_CALL and DEV_USER, so a byte's meaning
 * depends on where it is read. Every value is at most 0x20, so each fits a signed byte without
 * wrapping.
 */
public class SerialPortCmd {

	/*******************************命令*********************************************************/
	/**
	 * 呼叫
	 */
	public final static byte CMD_CALL                     = 0x01;
	/**
	 * 呼叫应答
	 */
	public final static byte CMD_CALL_ASW                 = 0X02;
	/**
	 * 监视
	 */
	public final static byte CMD_MONITOR                  = 0x03;
	/**
	 * 监视应答
	 */
	public final static byte CMD_MONITOR_ASW              = 0x04;
	/**
	 * 开锁
	 */
	public final static byte CMD_UNLOCK                   = 0x0B;
	/**
	 * 开锁应答
	 */
	public final static byte CMD_UNLOCK_ASW               = 0X0C;
	/**
	 * 提机
	 */
	public final static byte CMD_TAKE_UP                  = 0x11;
	/**
	 * 提机应答
	 */
	public final static byte CMD_TAKE_UP_ASW              = 0x12;
	/**
	 * 挂机
	 */
	public final static byte CMD_HANG_UP                  = 0x13;
	/**
	 * 挂机应答
	 */
	public final static byte CMD_HANG_UP_ASW              = 0x14;
	/**
	 * 超时中断或强制中断
	 */
	public final static byte CMD_HANG_UP_TIMEOUT          = 0x15;
	/**
	 * 超时中断或强制中断回应
	 */
	public final static byte CMD_HANG_UP_TIMEOUT_ASW      = 0x16;
	/**
	 * 更改振铃
	 */
	public final static byte CMD_UPDATE_RINGING           = 0x17;
	/**
	 * 更改振铃应答
	 */
	public final static byte CMD_UPDATE_RINGING_ASW       = 0x18;
	/**
	 * 留言
	 */
	public final static byte CMD_LEAVE_MSG                = 0x19;
	/**
	 * 留言应答
	 */
	public final static byte CMD_LEAVE_MSG_ASW            = 0x1A;
	/**
	 * 托管
	 */
	public final static byte CMD_TRUSTEESHIP              = 0x1D;
	/**
	 * 托管应答
	 */
	public final static byte CMD_TRUSTEESHIP_ASW          = 0x1E;
	/**
	 * 取消托管
	 */
	public final static byte CMD_CANCEL_TRUSTEESHIP       = 0x1F;
	/**
	 * 取消托管应答
	 */
	public final static byte CMD_CANCEL_TRUSTEESHIP_ASW   = 0x20;
	/**
	 * 呼叫状态：忙
	 */
	public final static byte CALL_STATE_BUSY              = 0x12;
	
	
	/*******************************设备类型*********************************************************/
	
	/**
	 * 室内机
	 */
	public final static byte DEV_USER                     = 0x01;
	/**
	 * 栋门口主机
	 */
	public final static byte DEV_DOOR_BUILDING            = 0x02;
	/**
	 * 楼栋中心主机
	 */
	public final static byte DEV_CENTER_BUILDING          = 0x03;
    /**
     * 区门口主机
     */
	public final static byte DEV_DOOR_AREA                = 0x04;
	 /**
     * 区中心主机
     */
	public final static byte DEV_CENTER_AREA              = 0x05;
	 /**
     * 小区门口机
     */
	public final static byte DEV_DOOR_COMMUNITY           = 0x06;
	 /**
     * 小区中心主机
     */
	public final static byte DEV_CENTER_COMMUNITY         = 0x07;
	 /**
     * 电梯检测器
     */
	public final static byte DEV_ELEVATOR_DETECTOR        = 0x08;
	 /**
     * 网络机
     */
	public final static byte DEV_NET_MACHINE              = 0x10;
	 /**
     * 层门机
     */
	public final static byte DEV_LAYER_MACHINE            = 0x11;
	 /**
     * 区大门汇流器
     */
	public final static byte DEV_AGGREGATORS              = 0x12;
	 /**
     * 小别墅门口机
     */
	public final static byte DEV_DOOR_COTTAGE             = 0x13;
	 /**
     * 电梯控制器
     */
	public final static byte DEV_ELEVATOR_CONTROLLER      = 0x14;
	
	/**
	 * The table holds 43 entries, and each begins with its hex code. Entry i describes code i for
	 * codes 0x00 through 0x24; e.g. CMD_UNLOCK 0x0B is index 11. After 0X24 the table jumps to
	 * 0X29, so from index 37 the position no longer equals the code. Index 37 holds 0X29 and index
	 * 42 holds 0X2E, so only the text prefix identifies those codes.
	 */
	public final static String[] CMD_DESCRIBE = { "0X00:unknow",
			"0X01:呼叫", "0X02:呼叫应答", "0X03:监视", "0X04:监视应答",
			"0X05:请求随监（网络器发给管理中心）", "0X06:请求随监应答", "0X07:发送信息",
			"0X08:发送信息应答", "0X09:信息查询", "0X0A:信息查询应答", "0X0B:开锁",
			"0X0C:开锁应答", "0X0D:门禁", "0X0E:门禁应答", "0X0F:安防报警",
			"0X10:安防报警应答", "0X11:提机", "0X12:提机应答", "0X13:挂机",
			"0X14:挂机应答", "0X15:超时中断或强行中断", "0X16:超时中断或强行中断应答", "0X17:修改铃声",
			"0X18:修改铃声应答", "0X19:留言(栋门口机或户门口机)", "0X1A:留言应答", "0X1B:信息提示",
			"0X1C:信息提示应答", "0X1D:托管（小区管理中心）", "0X1E:托管应答", "0X1F:取消托管（小区管理中心）",
			"0X20:取消托管应答", "0X21:电梯联动请求", "0X22:电梯联动请求应答(备用，需要考虑到电梯联动的具体做法后再确定)",
			"0X23:电梯位置发送", "0X24:电梯位置发送应答", "0X29:留言查询（室内机）", "0X2A:留言查询应答",
			"0X2B:查询设置(整合器配置的户数，户门口机发)", "0X2C:查询设置应答", "0X2D:启动编码方式",
			"0X2E:启动编码方式应答" };
}
