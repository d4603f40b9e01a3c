/*
 * Builds fixed-layout packets as byte arrays, writing every integer low byte first through
 * ByteConvert. Each argument-taking constructor fills exactly one of five preallocated buffers and
 * leaves the rest zero, so callers must read it back through the matching getter: getSecondUdpBuf,
 * getHangBuf, getBuf, getVideo or getUdpRtp. The login, heartbeat and video-request builders
 * instead return a new array on each call and touch no field. Getters hand out the internal arrays
 * themselves, so writes by a caller change the object's packet.
 */
package com.dalvenix.phone.u9.uhome.util;

import java.util.Arrays;

public class ChangeData {
	
	/**
	 * Filled by the ten-argument constructor: eight ints at 0-31, host name bytes from 32, net
	 * type at 68, so a host name over 36 bytes is partly overwritten and one over 40 bytes throws.
	 */
	private byte[] buf = new byte[72];
	private byte[] secondUdpBuf = new byte[8];
	private byte[] hangUp = new byte[12];
	/**
	 * Bytes 12-15 and 36-39 are never written by the constructor that fills this buffer and stay
	 * zero.
	 */
	private byte[] sendRtp = new byte[40];
	/**
	 * Replaced, not resized, when the video constructor appends its string.
	 */
	private byte[] sendVideo = new byte[48];
	
	/**
	 * Leaves every buffer zero; use it for the login, heartbeat and video-request builders.
	 */
	public ChangeData(){
	}
	
	public byte[] getBuf(){
		return buf;
	}
	public byte[] getHangBuf(){
		return hangUp;
	}
	
	public byte[] getSecondUdpBuf(){
		return secondUdpBuf;
	}
	public byte[] getUdpRtp(){
		return sendRtp;
	}
	public byte[] getVideo(){
		return sendVideo;
	}
	
	public ChangeData(int wCmdType, int dwDataSize){
		byte[] temp;
		temp = ByteConvert.intTobyte(wCmdType);
		System.arraycopy(temp, 0, secondUdpBuf, 0, temp.length);
		temp = ByteConvert.intTobyte(dwDataSize);
		System.arraycopy(temp, 0, secondUdpBuf, 4, temp.length);
	}
	
	public ChangeData(int wCmdType, int dwDataSize, 
			int dwAnswerCode){
		byte[] temp;
		temp = ByteConvert.intTobyte(wCmdType);
		System.arraycopy(temp, 0, hangUp, 0, temp.length);
		temp = ByteConvert.intTobyte(dwDataSize);
		System.arraycopy(temp, 0, hangUp, 4, temp.length);
		temp = ByteConvert.intTobyte(dwAnswerCode);
		System.arraycopy(temp, 0, hangUp, 8, temp.length);
	}
	
	public byte[] loginToByte(String user, String password){
		byte[] loginByte = new byte[108];
		byte[] temp;
		// 9000 goes in as an 8-byte long at 0, then 8 zero bytes at 4-11 overlap its upper half,
		// which is already zero. User name bytes start at 8 and password bytes at 40, both in the
		// default charset; a name over 32 bytes runs into the password area, which is written
		// after it, and a password over 68 bytes throws.
		temp = ByteConvert.longToByte(9000L);
		System.arraycopy(temp, 0, loginByte, 0, temp.length);
		
		temp = ByteConvert.longToByte(0);
		System.arraycopy(temp, 0, loginByte, 4, temp.length);

		temp = user.getBytes();
		System.arraycopy(temp, 0, loginByte, 8, temp.length);

		temp = password.getBytes();
		System.arraycopy(temp, 0, loginByte, 40, temp.length);

		temp = "".getBytes();
		System.arraycopy(temp, 0, loginByte, 72, temp.length);
		
		return loginByte;
	}
	
	//各字段均为4字节整数
	public byte[] heartBeatToByte(){
		// Five ints: 9000, 5001 and three zeros, which add nothing to a freshly zeroed array.
		byte[] heartByte = new byte[20];
		byte[] temp;
		temp = ByteConvert.intTobyte(9000);
		System.arraycopy(temp, 0, heartByte, 0, temp.length);
		
		temp = ByteConvert.intTobyte(5001);
		System.arraycopy(temp, 0, heartByte, 4, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, heartByte, 8, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, heartByte, 12, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, heartByte, 16, temp.length);
		
		return heartByte;
	}
	
	//各字段均为4字节整数
	public byte[] requestVideoToByte(int dwServerIndex){
		// Eight ints: 9000, 1, 9000, the server index at 12, then zeros; index 3 gives bytes 12-15
		// = 03 00 00 00.
		byte[] videoByte = new byte[32];
		byte[] temp;
		temp = ByteConvert.intTobyte(9000);
		System.arraycopy(temp, 0, videoByte, 0, temp.length);
		
		temp = ByteConvert.intTobyte(1);
		System.arraycopy(temp, 0, videoByte, 4, temp.length);

		temp = ByteConvert.intTobyte(9000);
		System.arraycopy(temp, 0, videoByte, 8, temp.length);

		temp = ByteConvert.intTobyte(dwServerIndex);
		System.arraycopy(temp, 0, videoByte, 12, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, videoByte, 16, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, videoByte, 20, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, videoByte, 24, temp.length);

		temp = ByteConvert.intTobyte(0);
		System.arraycopy(temp, 0, videoByte, 28, temp.length);
		
		return videoByte;
	}
	
	public ChangeData(int wCmdType, int dwDataSize, int dwRequestCode,
			int dwUserType, int dwUserIP, int dwUserPort, int dwPhoneType, 
			int dwUid, String szHostName, int dwNetType){
		byte[] temp;
		temp = ByteConvert.intTobyte(wCmdType);
		System.arraycopy(temp, 0, buf, 0, temp.length);
		
		temp = ByteConvert.intTobyte(dwDataSize);
		System.arraycopy(temp, 0, buf, 4, temp.length);
		
		temp = ByteConvert.intTobyte(dwRequestCode);
		System.arraycopy(temp, 0, buf, 8, temp.length);
		
		temp = ByteConvert.intTobyte(dwUserType);
		System.arraycopy(temp, 0, buf, 12, temp.length);
		
		temp = ByteConvert.intTobyte(dwUserIP);
		System.arraycopy(temp, 0, buf, 16, temp.length);
		
		temp = ByteConvert.intTobyte(dwUserPort);
		System.arraycopy(temp, 0, buf, 20, temp.length);
		
		temp = ByteConvert.intTobyte(dwPhoneType);
		System.arraycopy(temp, 0, buf, 24, temp.length);
		
		temp = ByteConvert.intTobyte(dwUid);
		System.arraycopy(temp, 0, buf, 28, temp.length);
		
		temp = szHostName.getBytes();
		System.arraycopy(temp, 0, buf, 32, temp.length); 
		
		temp = ByteConvert.intTobyte(dwNetType);
		System.arraycopy(temp, 0, buf, 68, temp.length);		
	}
	
	//从设备回复要求的视频
	public ChangeData(int wCmdType, int dwDataSize, int dwVideoType, 
				int dwHostUserId, int dwRtpHostIP, int dwRtpHostPort, 
				short wPackHeadLen, short wPackEndLen, short wVideoHeadLen, 
				short wVideoSubNum, short wVideoSubInfoSize, short wPackComID, 
				int dwHostRtcpPort, short wHostTVHeight, short wHostTVWidth, 
				int dwCheckSum, String szString){
		// Layout: six ints at 0-23, six shorts at 24-35, the RTCP port int at 36, two shorts at
		// 40-43, the checksum at 44, then the string from 48.
		byte[] temp;
		temp = ByteConvert.intTobyte(wCmdType);
		System.arraycopy(temp, 0, sendVideo, 0, temp.length);
		
		temp = ByteConvert.intTobyte(dwDataSize);
		System.arraycopy(temp, 0, sendVideo, 4, temp.length);
		
		temp = ByteConvert.intTobyte(dwVideoType);
		System.arraycopy(temp, 0, sendVideo, 8, temp.length);
		
		temp = ByteConvert.intTobyte(dwHostUserId);
		System.arraycopy(temp, 0, sendVideo, 12, temp.length);
		
		temp = ByteConvert.intTobyte(dwRtpHostIP);
		System.arraycopy(temp, 0, sendVideo, 16, temp.length);
		
		temp = ByteConvert.intTobyte(dwRtpHostPort);
		System.arraycopy(temp, 0, sendVideo, 20, temp.length);
		
		temp = ByteConvert.shortToByte(wPackHeadLen);
		System.arraycopy(temp, 0, sendVideo, 24, temp.length);
		
		temp = ByteConvert.shortToByte(wPackEndLen);
		System.arraycopy(temp, 0, sendVideo, 26, temp.length);
		
		temp = ByteConvert.shortToByte(wVideoHeadLen);
		System.arraycopy(temp, 0, sendVideo, 28, temp.length);
		
		temp = ByteConvert.shortToByte(wVideoSubNum);
		System.arraycopy(temp, 0, sendVideo, 30, temp.length);
		
		temp = ByteConvert.shortToByte(wVideoSubInfoSize);
		System.arraycopy(temp, 0, sendVideo, 32, temp.length);
		
		temp = ByteConvert.shortToByte(wPackComID);
		System.arraycopy(temp, 0, sendVideo, 34, temp.length);
		
		temp = ByteConvert.intTobyte(dwHostRtcpPort);
		System.arraycopy(temp, 0, sendVideo, 36, temp.length);
		
		temp = ByteConvert.shortToByte(wHostTVHeight);
		System.arraycopy(temp, 0, sendVideo, 40, temp.length);
		
		temp = ByteConvert.shortToByte(wHostTVWidth);
		System.arraycopy(temp, 0, sendVideo, 42, temp.length);
		
		temp = ByteConvert.intTobyte(dwCheckSum);
		System.arraycopy(temp, 0, sendVideo, 44, temp.length);
		
		temp = szString.getBytes();
		// copyOf makes a new array of 48 plus the string length that keeps the header, so getVideo
		// returns this longer array; "abc" gives 51 bytes.
		sendVideo = Arrays.copyOf(sendVideo, 48 + temp.length);
		System.arraycopy(temp, 0, sendVideo, 48, temp.length);			
	}
	
	//设备获取自己的IP和Port,并传送到对方
	public ChangeData(int wCmdType, int dwDataSize, 
					int dwAnswerCode, long qwUserId, int dwDeviceIP, 
					int dwDevicePort, int dwDeviceType){
		// The user id is a full 8-byte long at 16-23, so the device fields follow at 24, 28 and
		// 32.
		byte[] temp;
		temp = ByteConvert.intTobyte(wCmdType);
		System.arraycopy(temp, 0, sendRtp, 0, temp.length);
		
		temp = ByteConvert.intTobyte(dwDataSize);
		System.arraycopy(temp, 0, sendRtp, 4, temp.length);
		
		temp = ByteConvert.intTobyte(dwAnswerCode);
		System.arraycopy(temp, 0, sendRtp, 8, temp.length);
		
		temp = ByteConvert.longToByte(qwUserId);
		System.arraycopy(temp, 0, sendRtp, 16, temp.length);
		
		temp = ByteConvert.intTobyte(dwDeviceIP);
		System.arraycopy(temp, 0, sendRtp, 24, temp.length);
		
		temp = ByteConvert.intTobyte(dwDevicePort);
		System.arraycopy(temp, 0, sendRtp, 28, temp.length);
		
		temp = ByteConvert.intTobyte(dwDeviceType);
		System.arraycopy(temp, 0, sendRtp, 32, temp.length);
	}		
}
