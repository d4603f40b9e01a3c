package com.brirolor.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

/**
 * TP_CALL to TP_IMAGE take ordinals 0 to 14. From TP_USERREFRESH on, the values are explicit but
 * equal the ordinals up to TP_MP3TIMECTRL (31).
 */
public enum PacketType {
	 TP_CALL, 	  //视频呼叫命令 0
	 TP_MAIL,		 //消息包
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
	 TP_USERREFRESH(15),     //更新用户表
	 TP_GETUSERIP(16),		 //查询用户ip
	 TP_VERIFYPWD(17),		 //验证密码
	 TP_MONITOR(18),		 //门口机主动开启视频
	 TP_MONITOROVER(19),	 //门口机视频结束
	 TP_ELECTRIC(20),		 //电气设置
	 TP_BURROW(21),		 //穿透包
	 TP_CALLUSER(22),		 //填加用户表
	 TP_SETSYSTIME(23),		 //设置门口机系统时间
	 TP_IDCARDDOWN(24),		 //下载IC卡
	 TP_READIP(25),		     //读取IP
	 TP_USERIDRECORD(26),	   //户号登记
	 TP_PUBLICMAIL(27),		 //公共短信
	 TP_MEDIA(28),             //上传登记媒体
	 TP_DOWNANSWER(29),		 //下载应答
	 TP_COMPARELIST(30),
	 TP_MP3TIMECTRL(31),
    
	 /**
	  * The decimal codes here match hex: 512 is 0x0200 and 522 is 0x020A.
	  */
	 TP_TESTROUTE(512),   //测试路由
     TP_NATBURROW(513),   //UDP穿透包
     TP_RTPBURROW(514),   //RTP服务器穿透包
     TP_DEVCHECK(515),    //升级主包
     TP_UPDATEPROC(516),
     TP_UPDATEEND(517),
     TP_GETAPPVERSION(518),
     TP_ELEVATOR(519),
     TP_UPDATEMSG(520), //第一次升级执行命
     TP_GETREMOTEPWD(521),
     TP_SETREMOTEPWD(522),
     TP_SENDMACTOSRV(523),
     TP_CHANGEROOMID(524),
     TP_TRANCMDBYSRV(525),
     TP_TRANSRTP(526),
     TP_TRANSELECTRIC(527),
     TP_SENDSOFTVER(528),
     TP_RETUPDATEMSG(529),//应答升级1
     TP_BUTTONALARM(530),
     TP_LOCALDEVID(531),
     TP_ADVERTISEMENT(532),
     TP_MESSAGE(533),
     TP_CFG_SYSTEM(534),//配置网络信息
     TP_ALARM2(535),
     TP_EXITAPPLICATION(536),
     
     /**
      * 1280 is 0x0500, 1282 is 0x0502 and 1536 is 0x0600.
      */
     TP_SYS_CONFIG(1280), //查询本机网络设置
     TP_ROMOTECONFIG(1282),//网络中，远程配置
     TP_VIDEO_CONFIG1(1536), //网络中，远程配置

     TP_GETDEVADDR(0x0800),       //查询设备地址包
     TP_RESPDEVADDR(0x8001),      //回复设备地址包
     TP_GETCONFIGADDR(0x8002),    //查询配置服务器地址包
     TP_RESCONFIGADDR(0x8003),    //回复配置服务器地址包
     TP_WORKREG(0x8004),          //注册包
     TP_ONLINE(0x8005),           //在线包
     TP_DEVCTRLCOM(0x8006),       //远程设备控制包

     TP_RTPDATA(0x8050),          //RTP数据处理（U9专用）
     TP_CALLUSER2(0x8051),
     TP_RETCALLUSER2(0x8052),
     TP_NONE(0x8053);
	
	private int typeValue;

    private PacketType() {
		typeValue = this.ordinal();
	}

	private PacketType(int value) {
		typeValue = value;
	}

	public int getValue() {
		return typeValue;
	}

	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}
