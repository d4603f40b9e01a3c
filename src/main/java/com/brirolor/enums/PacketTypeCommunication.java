/*
 * Int packet-type codes for the network protocol, grouped into ranges. 0x00 to 0x1F cover the
 * basic intercom, message, alarm and download packets, and 0x0100 covers door messages. 0x0200 to
 * 0x0218 cover routing, upgrade, relay and configuration packets, and 0x0500 to 0x0600 cover local
 * and remote configuration. 0x8000 and above cover address lookup, registration and U9 relay
 * traffic. Every field is a static final int, so under Java's rules each use is a compile-time
 * constant inlined into the calling code. TP_NONE sits at 0x0501, between the configuration codes.
 */
package com.brirolor.enums;

/**
 * For each name shared with the PackType enum in the 0x00 to 0x1F and 0x0200 to 0x0218 ranges, the
 * int here equals that enum constant's getValue. This holds because PackType numbers its first 32
 * entries by ordinal and gives the later ones these same hex values; e.g. TP_MP3TIMECTRL is
 * ordinal 31 there and 0x1F here. A value taken from either form therefore matches the other by
 * number. TP_DOORMSG at 0x0100 has no PackType counterpart.
 */
public class PacketTypeCommunication {

    /***************************************** 包类型定义 *****************************************/

    // 旧版视频呼叫命令
	public final static int TP_CALL                   = 0x00;
    // 短信
	public final static int TP_MAIL                   = 0x01;
    // 视频通信请求（取代TP_CALL）
	public final static int TP_SIP                    = 0x02;
    // 开锁包
	public final static int TP_WAP                    = 0x03;
    // 报警包
	public final static int TP_ALARM                  = 0x04;
	// 呼叫中心或者本地自己维护的用户表
	public final static int TP_GPRS                   = 0x05;
	// PING包
	public final static int TP_PING                   = 0x06;
    // 升级消息
	public final static int TP_IPDOWN                 = 0x07;
	// 图片
	public final static int TP_PICTURE                = 0x08;
    // 公告
	public final static int TP_AFFICHE                = 0x09;
    // 安防
	public final static int TP_GUARD                  = 0x0A;
	// 更改门码
    public final static int TP_GUARDCARD              = 0x0B;
    //更改IC卡
    public final static int TP_USERCARD               = 0x0C;
    //下载背景音乐
    public final static int TP_DOWNMUSIC              = 0x0D;
    //图像包
    public final static int TP_IMAGE                  = 0x0E;
    //用户接口
    public final static int TP_USERREFRESH            = 0x0F;
    //查询或接收IP
    public final static int TP_GETUSERIP              = 0x10;
    //验证密码
    public final static int TP_VERIFYPWD              = 0x11;
    //主动监视
    public final static int TP_MONITOR                = 0x12;
    //主动监视结束
    public final static int TP_MONITOROVER            = 0x13;
    //中心呼叫楼栋门口机，区门口机
    public final static int TP_ELECTRIC               = 0x14;
    //防火墙穿透使用
    public final static int TP_BURROW                 = 0x15;
    //填加用户表
    public final static int TP_CALLUSER               = 0x16;
    //设置系统时间定时器
    public final static int TP_SETSYSTIME             = 0x17;
    //下载IC卡
    public final static int TP_IDCARDDOWN             = 0x18;
    //读IP
    public final static int TP_READIP                 = 0x19;
    //户号登记
    public final static int TP_USERIDRECORD           = 0x1A;
    //公共短信
    public final static int TP_PUBLICMAIL             = 0x1B;
    //上传文件
    public final static int TP_MEDIA                  = 0x1C;
    //下载应答
    public final static int TP_DOWNANSWER             = 0x1D;
    //查阅所有设备列表
    public final static int TP_COMPARELIST            = 0x1E;
    //通知MP3暂停或播放
    public final static int TP_MP3TIMECTRL            = 0x1F;
    //门口机消息
    public final static int TP_DOORMSG                = 0x0100;
    //测试路由
    public final static int TP_TESTROUTE              = 0X0200;
    //UDP穿透包
    public final static int TP_NATBURROW              = 0X0201;
    //RTP服务器穿透包
    public final static int TP_RTPBURROW              = 0X0202;
    //网络设备检测（在线升级专用）
    public final static int TP_DEVCHECK               = 0X0203;
    //升级进度信息
    public final static int TP_UPDATEPROC             = 0X0204;
    //升级结束
    public final static int TP_UPDATEEND              = 0X0205;
    //获取程序版本信息
    public final static int TP_GETAPPVERSION          = 0X0206;
    //呼梯
    public final static int TP_ELEVATOR               = 0X0207;
    //升级信息通知命令，通知新版本信息
    public final static int TP_UPDATEMSG              = 0X0208;
    //获取遥控器操作密码
    public final static int TP_GETREMOTEPWD           = 0X0209;
    //设置遥控器操作密码
    public final static int TP_SETREMOTEPWD           = 0X020A;
    //发送本机的MAC到服务器
    public final static int TP_SENDMACTOSRV           = 0X020B;
    //设置intercom灯控房间编号和楼层编号
    public final static int TP_CHANGEROOMID           = 0X020C;
    //服务器来的透传命令
    public final static int TP_TRANCMDBYSRV           = 0X020D;
    //透传rtp
    public final static int TP_TRANSRTP               = 0X020E;
    //透传电梯控制
    public final static int TP_TRANSELECTRIC          = 0X020F;
    //发给开发版程序用来表示当前版本软件
    public final static int TP_SENDSOFTVER            = 0X0210;
    //应答当前版本
    public final static int TP_RETUPDATEMSG           = 0X0211;
    //紧急按钮报警
    public final static int TP_BUTTONALARM            = 0X0212;
    //获取当前连接端与本机通信时所用的本机ID
    public final static int TP_LOCALDEVID             = 0x0213;
    //网络广告下载包
    public final static int TP_ADVERTISEMENT          = 0x0214;
    //网络短信包
    public final static int TP_MESSAGE                = 0x0215;
    //网络中，远程访问本机配置
    public final static int TP_CFG_SYSTEM             = 0X0216;
    //布防报警包
    public final static int TP_ALARM2                 = 0X0217;
    //退出应用程序
    public final static int TP_EXITAPPLICATION        = 0X0218;

    //查询本机网络设置
    public final static int TP_SYS_CONFIG             = 0X0500;
    //网络中，远程系统配置
    public final static int TP_ROMOTECONFIG           = 0X0502;
    //网络中，远程配置视频参数
    public final static int TP_VIDEO_CONFIG           = 0X0600;

    //查询设备地址包
    public final static int TP_GETDEVADDR             = 0x8000;
    //回复设备地址包
    public final static int TP_RESPDEVADDR            = 0X8001;
    //查询配置服务器地址包
    public final static int TP_GETCONFIGADDR          = 0X8002;
    //回复配置服务器地址包
    public final static int TP_RESCONFIGADDR          = 0X8003;
    //注册包
    public final static int TP_WORKREG                = 0X8004;
    //在线包
    public final static int TP_ONLINE                 = 0X8005;
    //远程设备控制包
    public final static int TP_DEVCTRLCOM             = 0X8006;
    //RTP数据处理（U9专用）
    public final static int TP_RTPDATA                = 0X8050;
    //户户联网对讲功能
    public final static int TP_CALLUSER2              = 0X8051;
    //户户联网回复包
    public final static int TP_RETCALLUSER2           = 0X8052;
    //无意义包，可利用
    public final static int TP_NONE                   = 0X0501;

	/**
	 * All members are static, so an instance adds nothing; the fields are read as
	 * PacketTypeCommunication.TP_CALL and so on.
	 */
	public PacketTypeCommunication() {}
	
}
