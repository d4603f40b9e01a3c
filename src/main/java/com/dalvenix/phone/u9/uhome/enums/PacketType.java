package com.dalvenix.phone.u9.uhome.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum PacketType {
		TP_CALL, 		//设备呼叫
		TP_MAIL, 		//设置留言
		TP_SIP,	 		//发送SIP协议 
		TP_WAP, 		//发送短信命令 
		TP_ALARM,		//报警数据
		TP_GPRS,		//GPRS的AT命令
		TP_PING,		//ping命令
		TP_IPDOWN,		//设置地址和外网映射IP号下载
		TP_PICTURE,     //上传留影留言
		TP_AFFICHE,		//上传公告
		TP_GUARD,		//安防设置
		TP_GUARDCARD,	//安防卡
		TP_USERCARD,	//户户设置
		TP_DOWNMUSIC,   //下载音乐
		TP_IMAGE,		//下载图片
		/**
		 * From here values are explicit. 15 equals this entry's ordinal, so numbering continues
		 * straight on from the implicit block above.
		 */
		TP_USERREFRESH(15),//刷新户户列表
		TP_GETUSERIP(16),//获得户户通信IP列表
		TP_VERIFYPWD(17),//操作管理员密码
		TP_MONITOR(18),//对讲中发送同步
		TP_MONITOROVER(19),
		TP_ELECTRIC(20),//智能发电命令操作
		TP_BURROW(21),	//钻洞开始
		TP_CALLUSER(22),//户户呼叫
		TP_SETSYSTIME(23),//修改设备时间
		TP_IDCARDDOWN(24),//身份证更新下载
		TP_READIP(25),		//读IP
		TP_USERIDRECORD(26), //主管理机下载记录用户的ID号到从机
		TP_PUBLICMAIL(27),	 //公共区留言（上传）
		TP_MEDIA(28),		//读通用媒体文件
		TP_DOWNANSWER(29),	//把应答的信息下载到设备
		TP_COMPARELIST(30),		//名单比对
		TP_MP3TIMECTRL(31),
		TP_TESTROUTE(0x200),//测试设备的存在
		TP_NATBURROW(0x201),	//NAT打洞
		TP_RTPBURROW(0x202),	//打洞
		TP_DEVCHECK(0x203),	//设备升级检查
		TP_UPDATEPROC(0x204),	//升级过程同步
		TP_UPDATEEND(0x205),
		TP_GETAPPVERSION(0x206),
		TP_ELEVATOR(0x207),
		TP_UPDATEMSG(0x208),
		TP_GETREMOTEPWD(0x209), //获取远程开门密码
		TP_SETREMOTEPWD(0x20A),
		TP_SENDMACTOSRV(0x20B), //发送MAC地址到服务器创建，查询数据库
		TP_CHANGEROOMID     (0x20C),//修改了房间号，发送给显示屏
		TP_TRANCMDBYSRV     (0x20D),//发送命令通过服务器
		TP_TRANSRTP         (0x20E),//通话回话
		TP_TRANSELECTRIC    (0x20F),//预留
		TP_SENDSOFTVER      (0x210),//设备发送当前版本号到服务器
		TP_RETUPDATEMSG     (0x211),	//返回更新的包类型
		TP_BUTTONALARM		(0x212),//发送智能遥控按键秘籍
		TP_LOCALDEVID		(0x213),//遥控发送中设备ID号要 加上本机的
		TP_ADVERTISEMENT	(0x214),
		TP_MESSAGE			(0x215),
		TP_CFG_SYSTEM		(0x216),
		TP_ALARM2			(0x217),
		TP_EXITAPPLICATION  (0x218),//app关闭，关闭本地rtp服务器
		TP_SYS_CONFIG(0x500),
		TP_ROMOTECONFIG(0x502),
		TP_VIDEO_CONFIG1(0x600),
		TP_GETDEVADDR(0x800),
		TP_RESPDEVADDR(0x8001),
		TP_GETCONFIGADDR(0x8002),
		TP_RESCONFIGADDR(0x8003),//设备回复配置端的最新地址
		TP_WORKREG(0x8004),//设备注册
		TP_ONLINE(0x8005),//设备上线
		TP_DEVCTRLCOM(0x8006),//设备控制指令(即就是RTP 服务器控制主机的指令)
		TP_RTPDATA(0x8050),
		TP_CALLUSER2(0x8051),//呼叫设备
		TP_RETCALLUSER2(0x8052),
		TP_NONE(0x8053);
		
		private int typeValue;
		
		/**
		 * Entries without a value use their ordinal: TP_CALL is 0 through TP_IMAGE at 14. Adding,
		 * removing or moving any of those fifteen changes their values, and the explicit values
		 * after them do not move with them.
		 */
		private PacketType ()
		{
			this.typeValue = this.ordinal();
		}
		private PacketType (int typeValue)
		{
			this.typeValue = typeValue;
		}
		
		public int getValue()
		{
			return this.typeValue;
		}
	
		
		/**
		 * Same number as getValue, encoded by ByteConvert.intTobyte.
		 */
		public byte[] getByteValue()
		{
			return ByteConvert.intTobyte(this.typeValue);
		}
}
