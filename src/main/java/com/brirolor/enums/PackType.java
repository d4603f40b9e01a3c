package com.brirolor.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

/**
 * Constants without a value take their ordinal, TP_CALL 0 through TP_MP3TIMECTRL 31. Inserting one
 * before TP_MP3TIMECTRL shifts every later code. The rest carry explicit 16-bit codes.
 */
public enum PackType {
	 TP_CALL, 	  //视频呼叫命令 0
	 TP_MAIL,		             //消息包
	 TP_SIP,			 //对讲控制命令
	 TP_WAP,			 //开锁包
	 TP_ALARM,		 //报警包
	 TP_GPRS,		 //GPRS以太网互转包
	 TP_PING,		 //PING包
	 TP_IPDOWN,		 //IP下载包
	 TP_PICTURE,		 //图片下载
	 TP_AFFICHE,		 //公告下载
	 TP_GUARD,		 //布防命令
	 TP_GUARDCARD,		 //设置布防密码
	 TP_USERCARD,		 //设置用户卡
	 TP_DOWNMUSIC,		 //背景音乐下载
	 TP_IMAGE,		 //布防图像传输
	 TP_USERREFRESH,		 //更新用户表
	 TP_GETUSERIP,		 //查询用户ip
	 TP_VERIFYPWD,		 //验证密码
	 TP_MONITOR,		 //门口机主动开启视频
	 TP_MONITOROVER,		 //门口机视频结束
	 TP_ELECTRIC,		 //电气设置
	 /**
	  * The ordinal here is 21, which matches the number in the comment.
	  */
	 TP_BURROW,		 //UDP穿透包 21
	 TP_CALLUSER,		 //填加用户表
	 TP_SETSYSTIME,		 //设置门口机系统时间
	 TP_IDCARDDOWN,		 //下载IC卡
	 TP_READIP,		     //读取IP
	 TP_USERIDRECORD,	   //户号登记
	 TP_PUBLICMAIL,		 //公共短信
	 TP_MEDIA,             //上传登记媒体
	 TP_DOWNANSWER,		 //下载应答
	 TP_COMPARELIST,
	 TP_MP3TIMECTRL,
    
	 /**
	  * Explicit codes start at 0x0200 (512), well past the ordinal range 0 to 31, so they cannot
	  * collide with it.
	  */
	 TP_TESTROUTE(0x0200),  //测试路由
     TP_NATBURROW(0x0201),  //UDP穿透包
     TP_RTPBURROW(0x0202),        //RTP服务器穿透包
     TP_DEVCHECK(0x0203),                 //网络设备检测（在线升级专用）
     TP_UPDATEPROC(0x0204),               //升级进度信息
     TP_UPDATEEND(0x0205),
     TP_GETAPPVERSION(0x0206),      //获取程序信息
     TP_ELEVATOR(0x0207),                 //呼叫中心电梯
     TP_UPDATEMSG(0x0208),                //升级信息通知命令
     TP_GETREMOTEPWD(0x0209),
     TP_SETREMOTEPWD(0x020a),
     TP_SENDMACTOSRV(0x020b),
     TP_CHANGEROOMID(0x020c),
     TP_TRANCMDBYSRV(0x020d),
     TP_TRANSRTP(0x020e),
     TP_TRANSELECTRIC(0x020f),      //透传电梯控制
     TP_SENDSOFTVER(0x0210),         //发送软件版本
     TP_RETUPDATEMSG(0x0211),        //应答当前版本
     TP_BUTTONALARM(0X0212),          //紧急按钮报警
     TP_LOCALDEVID(0X0213),          //获取设备ID
     TP_ADVERTISEMENT(0X0214),       //网络广告下载包
     TP_MESSAGE(0X0215),             //网络短信包
     TP_CFG_SYSTEM(0X0216),          //终端设备配置命令包
     TP_ALARM2(0X0217),              //布防报警推送
     TP_EXITAPPLICATION(0X0218),     //退出应用程序
     
     TP_SYS_CONFIG(0x0500),       //网络配置包
     TP_ROMOTECONFIG(0x0502),    //远程系统配置包
     TP_VIDEO_CONFIG1(0x0600),    //视频配置包

     /**
      * 0x8000 is 32768. The codes from here on need all 16 bits.
      */
     TP_GETDEVADDR(0x8000),       //查询设备地址包
     TP_RESPDEVADDR(0x8001),      //回复设备地址包
     TP_GETCONFIGADDR(0x8002),    //查询配置服务器地址包
     TP_RESCONFIGADDR(0x8003),    //回复配置服务器地址包
     TP_WORKREG(0x8004),          //注册包
     TP_ONLINE(0x8005),           //在线包
     TP_DEVCTRLCOM(0x8006),       //远程设备控制包
     TP_WORKREG2(0x8007),         //注册应答包
     TP_PHONE_REGISTER(0x8008),
     TP_U9_REGISTER(0x8009),

     TP_RTPDATA(0x8050),          //RTP数据处理（U9专用）
     TP_CALLUSER2(0x8051),        //户户联网对讲功能
     TP_RETCALLUSER2(0x8052),
     /**
      * This is 0x8053 here, while PacketTypeCommunication.TP_NONE is 0x0501, so the two are not
      * interchangeable by value.
      */
     TP_NONE(0x8053),
     
     /**
      * 0x9001 appears only in this enum.
      */
     TP_ZNBOX(0x9001);          //智能盒子包
	
	private int typeValue;

    private PackType() {
		typeValue = this.ordinal();
	}

	private PackType(int value) {
		typeValue = value;
	}

	public int getValue() {
		return typeValue;
	}

	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}
