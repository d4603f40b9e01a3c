/*
 * Holds the string keys for device, address, room, user and video settings; the block comment
 * lists the first ten in order, and MAINUSERID is a further key outside that list.
 */
package com.brirolor.intercom.db.helper;

public class ConfigurationTable {

    /*
     * 1.设备id 2.ddns地址 3.房间id 4.房间绰号 5.用户id 6.视频类型 7.区号 8.楼号 9.单元 10.分户
	 */
    public static final String DEVICEID = "deviced";
    public static final String DDNSIP = "ddnsip";
    public static final String ROOMID = "roomid";
    public static final String ROOMNAME = "roomname";
    public static final String USERID = "userid";
    public static final String VIDEOTYPE = "videotype";
    public static final String ADDR_QH = "addr_qh";
    public static final String ADDR_DH = "addr_dh";
    public static final String ADDR_DYH = "addr_dyh";
    public static final String ADDR_CH = "addr_ch";
    public static final String ADDR_FH = "addr_fh";
    public static final String MAINUSERID = "main_userid";

}
