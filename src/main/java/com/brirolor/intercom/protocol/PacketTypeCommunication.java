/*
 * Defines the int type codes that tag protocol packets, grouped by value range: the 0x80xx block
 * (with door-access codes at 0x8050 to 0x8057), a 0x02xx module block, a small 0x05xx block, and
 * the 0x00xx codes of the UDP protocol block. Declaration order does not follow numeric order, and
 * some codes are declared away from their numeric block; TP_DEVCTRLCOM (0x8006) and TP_GETDOORADDR
 * (0x800A), for example, sit at the end among the 0x00xx codes. Every value in this class is
 * distinct, so a received type matches at most one constant. A new constant must take an unused
 * value, for example by checking each block's range first.
 */
package com.brirolor.intercom.protocol;

/**
 * 文件：数据包类型
 * 
 * 
 */
public class PacketTypeCommunication {
	// 游客工程协议
	/**
	 * 获取设备IP地址
	 */
	public static final int TP_GETDEVADDR = 0x8000;
	/**
	 * 响应设备IP地址
	 */
	public static final int TP_RESPDEVADDR = 0x8001;
	/**
	 * 获取通讯参数
	 **/
	public static final int TP_GETCONFIGADDR = 0x8002;
	/**
	 * 响应通讯参数
	 */
	public static final int TP_RESCONFIGADDR = 0x8003;
	/**
	 * 注册数据包
	 */
	public static final int TP_WORKREG = 0x8004;
	/**
	 * 获取设备在线状态
	 */
	public static final int TP_ONLINE = 0x8005;
	/**
	 * 注册数据包（手机）
	 */
	public static final int TP_WORKREG2 = 0x8007;
	/**
	 * 手机注册
	 */
	public static final int TP_PHONE_REGISTER = 0x8008;
	/**
	 * U9注册
	 */
	public static final int TP_U9_REGISTER = 0x8009;
	/**
	 * 请求门卫机信息
	 */
	public static final int TP_REQDOORINFO = 0x800C;
	/**
	 * 回复门卫机信息
	 */
	public static final int TP_RETDOORADDR = 0x800B;
	/**
	 * 返回常用中心信息
	 */
	public static final int TP_RETDOOR_REQINFO = 0x800D;
	/**
	 * 返回中心地址
	 */
	public static final int TP_RETCENTERADDR = 0x800F;
	/**
	 * 获取中心地址
	 */
	public static final int TP_GETCENTERADDR = 0x800E;
	/**
	 * 获取中心信息
	 */
	public static final int TP_GETCENTERINFO = 0x8010;
	/**
	 * 返回中心信息
	 */
	public static final int TP_RETCENTERINFO = 0x8011;
	/**
	 * 获取所有设备信息
	 */
	public static final int TP_GETALLDEVINFO = 0x8012;
	/**
	 * 返回设备所有信息
	 */
	public static final int TP_RETALLDEVINFO = 0x8013;
	/**
	 * 获取始终盒信息
	 */
	public static final int TP_GETCDUINFO = 0x8014;
	/**
	 * 获取中心手机列表
	 */
	public static final int TP_GETCMOBILELIST = 0x8016;
	/**
	 * 返回中心手机列表
	 */
	public static final int TP_RETCMOBILELIST = 0x8017;
	/**
	 * 获取公共机信息
	 **/
	public static final int TP_GBETCMOBILE = 0x8018;
	/**
	 * 返回公共机信息
	 **/
	public static final int TP_RBETCMOBILE = 0x8019;
	/**
	 * 获取用户列表
	 **/
	public static final int TP_GETUSERLIST = 0x8015;

	// 门禁
	/**
	 * 获取门禁信息
	 */
	public static final int TP_GETDOORINFO = 0x8054;
	/**
	 * 获取门禁信息返回
	 */
	public static final int TP_REDOORINFO = 0x8055;
	/**
	 * 本地门禁设备主动注册
	 */
	public static final int TP_REGISTERIP = 0x8053;
	/**
	 * 远程呼叫
	 */
	public static final int TP_CALLUSER2 = 0x8051;
	/**
	 * 同意远程开门
	 */
	public static final int TP_RETCALLUSER2 = 0x8052;
	/**
	 * 定时发送RTP心跳来保活，得到建立虚拟链接成功的消息
	 */
	public static final int TP_RTPDATA = 0x8050;
	/**
	 * 获取NAT设备的RTP端口号
	 */
	public static final int TP_GETAVPORT = 0x8057;
	/**
	 * 中心呼叫门口机发往NAT设备的连接指令
	 */
	public static final int TP_NATCONNECT = 0x8056;
	/** 广告信息 **/
	public static final int TP_ADVERTISEMENT = 0x0214;
	/**
	 * 本地数据传送协议
	 */
	public static final int TP_LOCALDEVID = 0x0213;

	/*
	 * 本模块区间为0x0201~0x02ff
	 */

	/**
	 * NAT穿透数据
	 */
	public static final int TP_NATBURROW = 0x0201;

	// 流媒体接收穿透包协议
	public static final int TP_RTPBURROW = 0x0202;
	// 测试路由协议
	public static final int TP_TESTROUTE = 0x0200;

	/**
	 * Falls in the 0x02xx module block between TP_MESSAGE (0x0215) and TP_ALARM2 (0x0217); the
	 * codes 0x0200 through 0x0218 are all taken, so a new code in this block has to go above
	 * 0x0218.
	 */
	public static final int TP_CFG_SYSTEM = 0x0216;

	/**
	 * Value 0x0209 is directly below TP_SETREMOTEPWD (0x020A), which is declared further down in
	 * the same 0x02xx block.
	 */
	public static final int TP_GETREMOTEPWD = 0x0209;

	/**
	 * Value 0x0215 lies inside the 0x0201 to 0x02ff range that the block comment above marks for
	 * this module.
	 */
	public static final int TP_MESSAGE = 0x0215;

	/** 退出应用 **/
	public static final int TP_EXITAPPLICATION = 0x0218;

	/**
	 * 报警数据包
	 */
	public static final int TP_ALARM2 = 0x0217;
	/**
	 * 按键报警数据包
	 */
	public static final int TP_BUTTONALARM = 0x0212;

	/*
	 * 电梯模块为0x02xx==>应该属于门禁
	 */
	/**
	 * 判断电梯
	 */
	public static final int TP_ELEVATOR = 0x0207;

	/** 设备检测 **/
	public final static int TP_DEVCHECK = 0x0203;
	/** 获取远程端程序版本 **/
	public static final int TP_GETAPPVERSION = 0x0206;
	/* 远程升级 start */
	/** 提示远程端程序可升级 **/
	public static final int TP_RETUPDATEMSG = 0x0211;
	/**
	 * 更新反馈信息
	 **/
	public static final int TP_UPDATEPROC = 0x0204;
	/** 通知U9远程端更新结束 **/
	public static final int TP_UPDATEEND = 0x0205;
	/** 提示升级 **/
	public static final int TP_UPDATEMSG = 0x0208;
	/* 远程升级 end */

	/**
	 * 设置远程密码
	 */
	public static final int TP_SETREMOTEPWD = 0x020A;

	/**
	 * 设备开启伺机，和远程电话发送MAC地址给服务器
	 */
	public static final int TP_SENDMACTOSRV = 0x020B;
	/**
	 * 终端 通过服务器转发请求
	 */
	public static final int TP_TRANCMDBYSRV = 0x020D;
	/**
	 * 转发RTP阅听数据
	 */
	public static final int TP_TRANSRTP = 0x020E;
	/**
	 * 和电话建立TCP连接发送开锁指令
	 */
	public static final int TP_TRANSELECTRIC = 0x020F;

	/** 发送软件版本 **/
	public static final int TP_SENDSOFTVER = 0x0210;
	/** 更换房间号 **/
	public static final int TP_CHANGEROOMID = 0x020C;

	/**
	 * Opens a separate 0x05xx block of three codes, 0x0500 to 0x0502, that is kept apart from the
	 * 0x02xx module range.
	 */
	public static final int TP_SYS_CONFIG = 0x0500;

	/**
	 * The name is used exactly as spelled; its value 0x0502 is above TP_NONE (0x0501), even though
	 * TP_NONE is declared after it.
	 */
	public static final int TP_ROMOTECONFIG = 0x0502;

	/**
	 * TP_NONE is 0x0501, not zero, because zero is already TP_CALL; an int type field that was
	 * never set therefore reads as TP_CALL, not as TP_NONE.
	 */
	public static final int TP_NONE = 0x0501;

	// 非游客工程UDP协议
	/**
	 * 呼叫数据包
	 */
	public static final int TP_CALL = 0x0000;
	/**
	 * Wap通讯数据包
	 */
	public static final int TP_WAP = 0x0003;
	/**
	 * 邮件数据包
	 */
	public static final int TP_MAIL = 0x0001;
	/**
	 * SIP数据包
	 */
	public static final int TP_SIP = 0x0002;
	/**
	 * Ping数据包
	 */
	public static final int TP_PING = 0x0006;
	/**
	 * IP下发数据包
	 */
	public static final int TP_IPDOWN = 0x0007;
	/**
	 * 后台数据包
	 */
	public static final int TP_GPRS = 0x0005;
	/**
	 * 报警数据包
	 */
	public static final int TP_ALARM = 0x0004;
	/**
	 * 主机布防数据包
	 */
	public static final int TP_GUARD = 0x000A;
	/**
	 * 主机卡布防数据包
	 */
	public static final int TP_GUARDCARD = 0x000B;
	/**
	 * 用户卡数据包
	 */
	public static final int TP_USERCARD = 0x000C;
	/**
	 * 图片数据包
	 */
	public static final int TP_PICTURE = 0x0008;
	/**
	 * 公告数据包
	 */
	public static final int TP_AFFICHE = 0x0009;
	/**
	 * 下载音乐数据包
	 */
	public static final int TP_DOWNMUSIC = 0x000D;
	/**
	 * 下载图片数据包
	 */
	public static final int TP_IMAGE = 0x000E;
	/**
	 * 时间刷新数据包
	 */
	public static final int TP_USERREFRESH = 0x000F;
	/**
	 * 获取请求IP数据包
	 */
	public static final int TP_GETUSERIP = 0x0010;
	/**
	 * 监控请求数据包
	 */
	public static final int TP_MONITOR = 0x0012;
	/**
	 * 监控结束数据包
	 */
	public static final int TP_MONITOROVER = 0x0013;
	/**
	 * 房间设备查询数据包
	 */
	public static final int TP_ELECTRIC = 0x0014;
	/**
	 * 呼叫设备数据包
	 */
	public static final int TP_CALLUSER = 0x0016;
	/**
	 * 设置系统时间记录
	 */
	public static final int TP_SETSYSTIME = 0x0017;
	/**
	 * IC卡下载原始数据
	 */
	public static final int TP_IDCARDDOWN = 0x0018;
	/**
	 * 读设备IP地址
	 */
	public static final int TP_READIP = 0x0019;
	/**
	 * 用户ID记录数据包
	 */
	public static final int TP_USERIDRECORD = 0x001A;
	/**
	 * 公共邮件数据包
	 */
	public static final int TP_PUBLICMAIL = 0x001B;
	/**
	 * 媒体数据包
	 */
	public static final int TP_MEDIA = 0x001C;
	/**
	 * 密码验证
	 */
	public static final int TP_VERIFYPWD = 0x0011;
	/**
	 * 比较开锁记录数据包
	 */
	public static final int TP_COMPARELIST = 0x001E;
	/**
	 * mp3时间控制包
	 */
	public static final int TP_MP3TIMECTRL = 0x001F;
	/**
	 * 呼叫回复数据包
	 */
	public static final int TP_DOWNANSWER = 0x001D;
	/**
	 * 穿透数据包
	 */
	public static final int TP_BURROW = 0x0015;
	/**
	 * 设备控制指令
	 **/
	public static final int TP_DEVCTRLCOM = 0x8006;
	/**
	 * 获取门卫机信息
	 **/
	public static final int TP_GETDOORADDR = 0x800A;
}
