/*
 * Static byte and number converters with mixed byte orders: most treat index 0 as the lowest byte,
 * getIntBigEndian reads the highest byte first, and getInt(a, i) reads four bytes ending at index
 * i. byteToString decodes a GBK field and trims it.
 */
package com.dalvenix.phone.u9.uhome.util;

import java.io.UnsupportedEncodingException;

public class DataConvert {

	// 两个字节转 short，a 为高位，b 为低位
	public static final short getShort(byte a, byte b) {
		// Bytes are swapped into c and recombined, so a=0x01, b=0x02 gives 0x0102 = 258.
		byte[] c = new byte[] { b, a };
		int ret = ((int) c[1] & 0xff) << 8 | c[0] & 0xff;
		return (short) ret;
	}
	
	// byte 数组转 short，低位在前
	public static final short byteArrayToShort(byte[] a) {
		int ret = ((int) a[1] & 0xff) << 8 | a[0] & 0xff;
		return (short) ret;
	}
	
	// short转 byte数组
	public static byte[] shortToByteArray(short s) {
		byte[] shortBuf = new byte[2];
		byte[] temp = new byte[2];
		for (int i = 0; i < 2; i++) {
			int offset = (temp.length - 1 - i) * 8;
			temp[i] = (byte) ((s >>> offset) & 0xFF);
		}
		// The loop fills temp high byte first; swapping makes the result low byte first, so 0x0102
		// gives {0x02, 0x01}.
		shortBuf[0] = temp[1];
		shortBuf[1] = temp[0];
		return shortBuf;
	}

	public static final int getInt(byte[] a, int i) {
		// i indexes the most significant byte, so i must be at least 3; {1, 0, 0, 0} with i=3
		// gives 1.
		int ret = ((int) a[i] & 0xff) << 24
				| ((int) a[i - 1] & 0xff) << 16 | ((int) a[i - 2] & 0xff) << 8
				| ((int) a[i - 3] & 0xff);
		return ret;
	}

	public static int getIntBigEndian(byte b[], int start) {
		// start holds the most significant byte: {0, 0, 1, 0} gives 256.
		int i = (b[start] & 0xFF) << 24 | (b[start + 1] & 0xFF) << 16
				| (b[start + 2] & 0xFF) << 8 | (b[start + 3] & 0xFF);
		return i;
	}

	// byte 数组与 int 的相互转换
	public static final int byteArrayToInt(byte[] a) {
		int ret = ((int) a[3] & 0xff) << 24 | ((int) a[2] & 0xff) << 16
				| ((int) a[1] & 0xff) << 8 | ((int) a[0] & 0xff);
		return ret;
	}

	// int到byte[] 低位在前
	public static byte[] intToByteArray(int value) {
		byte[] b = new byte[4]; 
		for (int i = 0; i < 4; i++) { 
			int offset = (b.length - 1 - i) * 8;
			b[3-i] = (byte) ((value >>> offset) & 0xFF); 
		} 
		return b; 
	}

	public static long byteArrayToLong(byte[] b) {
		long s0 = b[0] & 0xff;// 最低位
		long s1 = b[1] & 0xff;
		long s2 = b[2] & 0xff;
		long s3 = b[3] & 0xff;
		long s4 = b[4] & 0xff;
		long s5 = b[5] & 0xff;
		long s6 = b[6] & 0xff;
		long s7 = b[7] & 0xff;
		// s0不变
		s1 <<= 8;
		s2 <<= 16;
		s3 <<= 24;
		s4 <<= 8 * 4;
		s5 <<= 8 * 5;
		s6 <<= 8 * 6;
		s7 <<= 8 * 7;
		long s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
		return s;
	}

	public static byte[] longToByteArray(long number) { 
		byte[] b = new byte[8]; 
		for (int i = 0; i < b.length; i++) 
		{ 
			b[i] = new Long(0xff & number).byteValue();// 将最低位保存在低位
			number >>= 8; 
		} 
		return b; 
	}
	
	public static String byteToString(byte[] buffer, int start, int len) {
		byte[] tmpBuffer = new byte[len];
		String strName = null;
		System.arraycopy(buffer, start, tmpBuffer, 0, len);
		try {
			// trim also strips NUL padding of a fixed-length field, since it removes every
			// character up to U+0020; an unsupported charset yields an empty string.
			strName = new String(tmpBuffer, "gbk").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strName = "";
		}

		return strName;
	}

}
