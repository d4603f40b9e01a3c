/*
 * Builds fixed-layout byte packets: each multi-argument constructor serializes its arguments with
 * ByteConvert into one preallocated buffer at fixed offsets, and the matching getter returns that
 * buffer. Only the buffer a constructor writes holds data, so each constructor must be paired with
 * its own getter. The login, heartbeat and video-request methods use no instance state and build a
 * fresh array on every call.
 */
package com.brirolor.util;

import java.util.Arrays;

import com.brirolor.protocol.util.ByteConvert;

public class ChangeData {
	
	/**
	 * Call-request packet of 72 bytes, filled only by the ten-argument constructor.
	 */
	private byte[] buf=new byte[72];
	/**
	 * Sub-service registration packet of 8 bytes, filled by the two-argument constructor.
	 */
	private byte[] secondUdpBuf=new byte[8];
	/**
	 * Hang-up packet of 12 bytes, filled by the three-argument constructor.
	 */
	private byte[] hangUp=new byte[12];
	/**
	 * RTP packet of 40 bytes; offsets this class never writes stay zero.
	 */
	private byte[] sendRtp=new byte[40];
	/**
	 * Video header of 48 bytes; the video constructor replaces it with a longer copy that carries
	 * the payload.
	 */
	private byte[] sendVideo=new byte[48];
	
	public ChangeData(){

	}
	
	/**
	 * 二级子服务注册
	 * @param wStartFlag
	 * @param cmdType
	 */
	public ChangeData(int wStartFlag,int cmdType){
		// The flag goes at offset 0 and the command type at offset 4.
		byte[] headerBuf = ByteConvert.intTobyte(wStartFlag);
		System.arraycopy(headerBuf, 0, secondUdpBuf, 0, headerBuf.length);
		headerBuf = ByteConvert.intTobyte(cmdType);
		System.arraycopy(headerBuf, 0, secondUdpBuf, 4, headerBuf.length);
	}
	
	/**
	 * 挂断
	 * @param wStartFlag
	 * @param cmdType
	 */
	public ChangeData(int wStartFlag,int cmdType,int wRegIndex){
		byte[] headerBuf = ByteConvert.intTobyte(wStartFlag);
		System.arraycopy(headerBuf, 0,hangUp , 0, headerBuf.length);
		headerBuf = ByteConvert.intTobyte(cmdType);
		System.arraycopy(headerBuf, 0,hangUp , 4, headerBuf.length);
		headerBuf = ByteConvert.intTobyte(wRegIndex);
		System.arraycopy(headerBuf, 0,hangUp , 8, headerBuf.length);
	}
	
	/**
	 * 终端请求呼叫
	 */
	public ChangeData(int got,int dwParaLen,int dwExtCmd,int dwCallIndex,int cUdpRtpport,int cUdpRtpType,int cAnsyModel,int cRtpModel,String cRegUserName,int cCallType){
		byte[] callByte = null;
		
		// The call header ints go at offsets 0, 4, 8 and 12, and the RTP settings at 16 through
		// 28.
		callByte = ByteConvert.intTobyte(got);
		System.arraycopy(callByte, 0, buf, 0, callByte.length);
		callByte = ByteConvert.intTobyte(dwParaLen);
		System.arraycopy(callByte, 0, buf, 4, callByte.length);
		callByte = ByteConvert.intTobyte(dwExtCmd);
		System.arraycopy(callByte, 0, buf, 8, callByte.length);
		callByte = ByteConvert.intTobyte(dwCallIndex);
		System.arraycopy(callByte, 0, buf, 12, callByte.length);
		
		callByte = ByteConvert.intTobyte(cUdpRtpport);
		System.arraycopy(callByte, 0, buf, 16, callByte.length);
		callByte = ByteConvert.intTobyte(cUdpRtpType);
		System.arraycopy(callByte, 0, buf, 20, callByte.length);
		callByte = ByteConvert.intTobyte(cAnsyModel);
		System.arraycopy(callByte, 0, buf, 24, callByte.length);
		callByte = ByteConvert.intTobyte(cRtpModel);
		System.arraycopy(callByte, 0, buf, 28, callByte.length);
		
		// The name uses the platform default charset. If it is at most 36 bytes it stays within 32
		// to 67. A longer name runs past 68, where cCallType is written next and overwrites it. A
		// name over 40 bytes throws ArrayIndexOutOfBoundsException.
		callByte = cRegUserName.getBytes();
		System.arraycopy(callByte, 0, buf, 32, callByte.length);
		callByte = ByteConvert.intTobyte(cCallType);
		System.arraycopy(callByte, 0, buf, 68, callByte.length);
	}
	
	/**
	 * 发送视频数据包
	 */
	public ChangeData(int got,int dwParaLen,int wExtCmd,int cRecRtpIPAddr,int cRecRtpPort,int packetCnt,short packetSize,short packetIdx,short aLen,short aType,short tLen,short dead,int seq,short sLen,short vType,int checkSum,String sData){
		byte[] callByte = null;
		
		callByte = ByteConvert.intTobyte(got);
		System.arraycopy(callByte, 0, sendVideo, 0, callByte.length);
		callByte = ByteConvert.intTobyte(dwParaLen);
		System.arraycopy(callByte, 0, sendVideo, 4, callByte.length);
		callByte = ByteConvert.intTobyte(wExtCmd);
		System.arraycopy(callByte, 0, sendVideo, 8, callByte.length);
		callByte = ByteConvert.intTobyte(cRecRtpIPAddr);
		System.arraycopy(callByte, 0, sendVideo, 12, callByte.length);
		
		callByte = ByteConvert.intTobyte(cRecRtpPort);
		System.arraycopy(callByte, 0, sendVideo, 16, callByte.length);
		callByte = ByteConvert.intTobyte(packetCnt);
		System.arraycopy(callByte, 0, sendVideo, 20, callByte.length);
		// From offset 24, shorts are written at 2-byte steps and ints at 4-byte steps, ending with
		// the checksum at 44.
		callByte = ByteConvert.shortToByte(packetSize);
		System.arraycopy(callByte, 0, sendVideo, 24, callByte.length);
		callByte = ByteConvert.shortToByte(packetIdx);
		System.arraycopy(callByte, 0, sendVideo, 26, callByte.length);
		
		callByte = ByteConvert.shortToByte(aLen);
		System.arraycopy(callByte, 0, sendVideo, 28, callByte.length);
		callByte = ByteConvert.shortToByte(aType);
		System.arraycopy(callByte, 0, sendVideo, 30, callByte.length);
		callByte = ByteConvert.shortToByte(tLen);
		System.arraycopy(callByte, 0, sendVideo, 32, callByte.length);
		callByte = ByteConvert.shortToByte(dead);
		System.arraycopy(callByte, 0, sendVideo, 34, callByte.length);
		
		callByte = ByteConvert.intTobyte(seq);
		System.arraycopy(callByte, 0, sendVideo, 36, callByte.length);
		
		callByte = ByteConvert.shortToByte(sLen);
		System.arraycopy(callByte, 0, sendVideo, 40, callByte.length);
		callByte = ByteConvert.shortToByte(vType);
		System.arraycopy(callByte, 0, sendVideo, 42, callByte.length);
		
		callByte = ByteConvert.intTobyte(checkSum);
		System.arraycopy(callByte, 0, sendVideo, 44, callByte.length);
		
		// Arrays.copyOf keeps the header and extends the array, so the sData "abc" gives a 51-byte
		// packet with its bytes at 48 to 50. An empty sData leaves the packet at 48 bytes.
		callByte = sData.getBytes();
		sendVideo = Arrays.copyOf(sendVideo, 48 + callByte.length);
		System.arraycopy(callByte, 0, sendVideo, 48, callByte.length);
	}
	
	/**
	 * RTP数据包
	 */
	public ChangeData(int got,int dwParaLen,int cCallIndex,long cUserName,int cRecRtpIPAddr,int cRecRtpPort,int dwTalkingFlag){
		byte[] callByte = null;
		
		callByte = ByteConvert.intTobyte(got);
		System.arraycopy(callByte, 0, sendRtp, 0, callByte.length);
		callByte = ByteConvert.intTobyte(dwParaLen);
		System.arraycopy(callByte, 0, sendRtp, 4, callByte.length);
		callByte = ByteConvert.intTobyte(cCallIndex);
		System.arraycopy(callByte, 0, sendRtp, 8, callByte.length);
		
		// The user name is a long, written by longToByte at offset 16.
		callByte = ByteConvert.longToByte(cUserName);
		System.arraycopy(callByte, 0, sendRtp, 16, callByte.length);
		callByte = ByteConvert.intTobyte(cRecRtpIPAddr);
		System.arraycopy(callByte, 0, sendRtp, 24, callByte.length);
		callByte = ByteConvert.intTobyte(cRecRtpPort);
		System.arraycopy(callByte, 0, sendRtp, 28, callByte.length);
		callByte = ByteConvert.intTobyte(dwTalkingFlag);
		System.arraycopy(callByte, 0, sendRtp, 32, callByte.length);
	}
	
	public byte[] loginToByte(String user, String password){
		// Builds a new 108-byte packet on each call. Text goes into zero-filled slots at 8, 40 and
		// 72, so shorter text is padded with zeros: a five-byte user name at 8 leaves 13 to 39 zero.
		byte[] logbuf=new byte[108];
		byte[] logByte = null;
		
		logByte = ByteConvert.longToByte(9000);
		System.arraycopy(logByte, 0, logbuf, 0, logByte.length);
		logByte = ByteConvert.longToByte(0);
		System.arraycopy(logByte, 0, logbuf, 4, logByte.length);
		// The user slot runs from 8 to 39. A name over 32 bytes is partly overwritten by the
		// password at 40, and a password over 68 bytes throws ArrayIndexOutOfBoundsException.
		logByte = user.getBytes();
		System.arraycopy(logByte, 0, logbuf, 8, logByte.length);
		logByte = password.getBytes();
		System.arraycopy(logByte, 0, logbuf, 40, logByte.length);
		// An empty string copies no bytes, so offsets 72 to 107 stay zero.
		logByte = "".getBytes();
		System.arraycopy(logByte, 0, logbuf, 72, logByte.length);
		
		return logbuf;
	}
	
	/**
	 * Writes 9000 at offset 0 and 5001 at offset 4, then zeros at 8, 12 and 16 of a fresh 20-byte
	 * array.
	 */
	public byte[] heartBeatToByte(){
		byte[] heartbuf=new byte[20];
		byte[] heartByte = null;
		
		heartByte = ByteConvert.longToByte(9000);
		System.arraycopy(heartByte, 0, heartbuf, 0, heartByte.length);
		heartByte = ByteConvert.longToByte(5001);
		System.arraycopy(heartByte, 0, heartbuf, 4, heartByte.length);
		heartByte = ByteConvert.longToByte(0);
		System.arraycopy(heartByte, 0, heartbuf, 8, heartByte.length);
		heartByte = ByteConvert.longToByte(0);
		System.arraycopy(heartByte, 0, heartbuf, 12, heartByte.length);
		heartByte = ByteConvert.longToByte(0);
		System.arraycopy(heartByte, 0, heartbuf, 16, heartByte.length);
		
		return heartbuf;
	}
	
	/**
	 * Writes 9000 at offset 0, 1 at 4, 9000 again at 8, the server index widened to long at 12,
	 * and zeros from 16 on.
	 */
	public byte[] requestVideoToByte(int dwServerIndex){
		byte[] videoByte=new byte[32];
		byte[] vByte = null;
		
		vByte = ByteConvert.longToByte(9000);
		System.arraycopy(vByte, 0, videoByte, 0, vByte.length);
		
		vByte = ByteConvert.longToByte(1);
		System.arraycopy(vByte, 0, videoByte, 4, vByte.length);
		
		vByte = ByteConvert.longToByte(9000);
		System.arraycopy(vByte, 0, videoByte, 8, vByte.length);
		
		vByte = ByteConvert.longToByte(dwServerIndex);
		System.arraycopy(vByte, 0, videoByte, 12, vByte.length);
		
		vByte = ByteConvert.longToByte(0);
		System.arraycopy(vByte, 0, videoByte, 16, vByte.length);
		
		vByte = ByteConvert.longToByte(0);
		System.arraycopy(vByte, 0, videoByte, 20, vByte.length);
		
		vByte = ByteConvert.longToByte(0);
		System.arraycopy(vByte, 0, videoByte, 24, vByte.length);
		
		vByte = ByteConvert.longToByte(0);
		System.arraycopy(vByte, 0, videoByte, 28, vByte.length);
		
		return videoByte;
	}
	
	public byte[] getBuf() {
		// Returns the internal array itself; it is all zeros unless the call-request constructor
		// built this instance.
		return buf;
	}
	public byte[] getHangBuf() {
		return hangUp;
	}
	public byte[] getSecondUdpBuf() {
		return secondUdpBuf;
	}
	public byte[] getUdpRtp() {
		return sendRtp;
	}
	public byte[] getVideo() {
		// After the video constructor this is 48 bytes plus the payload length; otherwise it is 48
		// zero bytes.
		return sendVideo;
	}

}
