/*
 * Holds int command codes for door-station status, intercom call control, center pushes, relayed
 * calls, elevator requests and door-station verification results. Some numbers repeat across
 * groups, such as 0x0000 for both CMD_GETSTATUS and CMD_CALL, so a value alone does not say which
 * constant is meant.
 */
package com.brirolor.enums;

public class CommandTypeCommunication {

	/***************************************** 命令类型定义 *****************************************/

	// 获取门口机状态
	public final static int CMD_GETSTATUS    = 0x0000;
	// 返回门口机状态
	public final static int CMD_RETSTATUS    = 0x0001;
	// 对讲控制_振铃
	public final static int CMD_CALL                = 0x0000;
	// 对讲控制_摘机
	public final static int CMD_ANSWER              = 0x0001;
	// 对讲控制_通话
	public final static int CMD_TALK                = 0x0002;
	// 对讲控制_挂机
	public final static int CMD_OVER                = 0x0003;
	// 开锁
	public final static int CMD_UNLOCK              = 0x0004;
	// 中心下发留言
	public final static int CMD_LEAVEWORD        	= 0x0005;
	// 中心下发布防
	public final static int CMD_FORTIFY          	= 0x0006;
	// 中心下发撤防
	public final static int CMD_REPEAL       		= 0x0007;
	// 中心下发图片
	public final static int CMD_PICTURE      		= 0x0008;
	// 中心下发文本
	public final static int CMD_TEXT         		= 0x0009;
	// 停止播放广告
	public final static int CMD_CLOSEAD        		= 0x000a;
	
	// 中心下发音乐播放
	public final static int CMD_MUSICPLAY           = 0x000b;
	// 中心下发音乐停止
	public final static int CMD_MUSICSTOP          = 0x000c;
	// 发送端口
	public final static int CMD_SENDPORT           = 0x000d;
	// UDP通讯类型命令
	public final static int CMD_TRANSCALL              = 0x0107;
	/**
	 * The relayed-call codes run in sequence from 0x0107 to 0x0109.
	 */
	public final static int CMD_TRANSOVER              = 0x0108;
	public final static int CMD_TRANSTALK              = 0x0109;
	
	/**
	 * The generic answer codes at 0x0100 and 0x0101 sit just below the door-station results at
	 * 0x0102 to 0x0105.
	 */
	public final static int ASW_OK                     = 0x0100;
	public final static int ASW_FAIL                   = 0x0101;
	// UDP通讯类型命令
	public final static int ASW_TRANSCALL_PERMITTED         = 0x0110;
	/**
	 * This is the counterpart of ASW_TRANSCALL_PERMITTED, one value above it.
	 */
	public final static int ASW_TRANSCALL_DENIED         = 0x0111;
    
    // 申请开门
    public final static int CMD_ELEVATOR_PERMIT                      = 0x0200;
    // 申请开门允许
    public final static int ASW_ELEVATOR_SUCCESS         = 0x0201;
    // 申请开门拒绝
    public final static int ASW_ELEVATOR_FAIL         = 0x0202;

	// 门口机验证结果
	public final static int MNT_OK                     = 0x0102;
	public final static int MNT_BUSY                   = 0x0103;
	public final static int MNT_VERFAIL                = 0x0104;
	public final static int MNT_REFUSE                 = 0x0105;
	
	/**
	 * Every member is static, so an instance carries no state.
	 */
	public CommandTypeCommunication() {}

}
