/*
 * Converts between primitive integers and byte arrays for audio and video packet data, mostly with
 * the low byte first; only getIntBigEndian reads the high byte first. Each method masks every byte
 * with 0xFF before shifting, so a negative byte cannot spread its sign into the higher bits.
 */
package com.brirolor.intercom.net.util;

/**
 * 音视频数据处理类
 */
public class DataConvert {

	/**
	 * 高位、低位两个字节   翻译成short类型
	 * 
	 * @param Hi
	 * @param Lo
	 * @return
	 */
	public static final short getShort(byte Hi, byte Lo) {
		// &0xff将byte值无差异转成int,避免Java自动类型提升后,会保留高位的符号位
		byte[]b = {Lo,Hi};
		// Hi becomes the upper 8 bits: Hi=0x12 and Lo=0x34 give 0x1234, while Hi=0x80 and Lo=0x00
		// give 0x8000, which the cast turns into -32768.
		return (short) ((b[1] & 0xff) << 8 | (b[0] & 0xff));
	}
	/**
	 * 低位在前，高位在后   翻译成short类型
	 * 
	 * @param bRefArr
	 * @return
	 */
	public static final short byteArrayToShort(byte[] bRefArr) {
		// &0xff将byte值无差异转成int,避免Java自动类型提升后,会保留高位的符号位
		return (short) ((bRefArr[1] & 0xff) << 8 | (bRefArr[0] & 0xff));
	}
	/**
	 * 低位在前，高位在后   将short转成byte
	 * 
	 * @param iSource
	 * @return
	 */
	public static byte[] shortToByteArray(short iSource) {
		byte[] miniBuf = new byte[2];
		byte[] temp = new byte[2];
		for (int i = 0; i < 2; i++) {
			// temp is filled high byte first (i=0 shifts by 8), and then the two bytes are swapped
			// into miniBuf, so 0x1234 yields {0x34, 0x12}.
			int offset = (temp.length - 1 - i) * 8;
			temp[i] = (byte) ((iSource >>> offset) & 0xFF);
		}
		miniBuf[0] = temp[1];
		miniBuf[1] = temp[0];
		return miniBuf;
	}

	/**
	 * 高位在str，低位在str-3  byte翻译成int类型
	 * 
	 * @param bRefArr
	 * @param str
	 * @return
	 */
	public static final int getInt(byte[] bRefArr, final int str) {
		// The four bytes are read backwards from str, so str must be at least 3: bytes 01 02 03 04
		// at indices 0..3 with str=3 give 0x04030201.
		return ((bRefArr[str] & 0xFF) << 24 | (bRefArr[str-1] & 0xFF) << 16 | (bRefArr[str-2] & 0xFF) << 8 | (bRefArr[str-3] & 0xFF));
	}

	/**
	 * 高位在前，低位在后  byte翻译成int类型
	 * 
	 * @param bRefArr
	 * @param str
	 * @return
	 */
	public static int getIntBigEndian(byte[] bRefArr, final int str) {
				return (bRefArr[str] & 0xFF)<<24 |(bRefArr[str+1] & 0xFF)<<16 |(bRefArr[str+2] & 0xFF)<<8 |(bRefArr[str+3] & 0xFF) ;
	}

	/**
	 * 低位在前，高位在后  byte翻译成int类型
	 * 
	 * @param iSource
	 * @return
	 */
	public static final int byteArrayToInt(byte[]  iSource){
		return  (iSource[3] & 0xFF)<<24 |(iSource[2] & 0xFF)<<16 |(iSource[1] & 0xFF)<<8 |(iSource[0] & 0xFF) ;
	}

	/**
	 * 低位在前，高位在后  int翻译成byte
	 * @param iSource
	 * @return
	 */
	public static byte[] intToByteArray(int iSource) {
		byte[] bLocalArr = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = (bLocalArr.length - 1 - i) * 8;
			// Shift 24 on the first pass lands in index 3, so 0x01020304 becomes {04, 03, 02, 01},
			// which is the order byteArrayToInt reads back.
			bLocalArr[3-i] = (byte) ((iSource >>> offset) & 0xFF);
		}
		return bLocalArr;
	}
	public static long byteArrayToLong(byte[] bRefArr) {
		long iOutcome = 0;
		long bLoop;
		// Byte i goes to bit 8*i, and the shifted ranges never overlap, so adding them gives the
		// same result as OR.
		for (int i = 0; i < 8; i++) {
			bLoop = bRefArr[i];
			bLoop = ((long)(bLoop & 0xff))<<(8*i);
			iOutcome+= bLoop;
		}
		return iOutcome;
	}
	
	public static byte[] longToByteArray(long s) {
		byte[] targets = new byte[8];
		for (int i = 0; i < targets.length; i++) {
			// Each pass takes only the low 8 bits, so the sign bits brought in by the arithmetic
			// shift never reach the output.
			targets[i] = new Long(s & 0xffL).byteValue();
			s = s >> 8;
		}
		return targets;
	}
}
