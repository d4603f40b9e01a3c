package com.brirolor.util;

import java.io.UnsupportedEncodingException;

/**
 * 数据转换类
 *
 */
public class DataConvert {
	/**
	 * 将高低位 byte转换成 short
	 * @param bData1
	 * @param bData2
	 * @return 转换后的short 数据
	 */
	public static final short getShort(byte bData1, byte bData2){
		// bData1 is the high byte, so getShort(0x12, 0x34) gives 0x1234; results above 0x7FFF come
		// out negative.
		byte[] bDatas = {bData2, bData1};
		short sReturn = (short) ((bDatas[1] & 0xFF) << 8 | (bDatas[0] & 0xFF));
		return sReturn;
	}
	
	/**
	 * byte数组转换成 short
	 * @param bDatas
	 * @return 转换后的 short值
	 */
	public static final short byteArrayToShort(byte[] bDatas){
		// Little-endian: {0x34, 0x12} gives 0x1234. Needs at least two bytes.
		short sReturn = (short) ((bDatas[1] & 0xFF) << 8 | (bDatas[0] & 0xFF));
		return sReturn;
	}
	/**
	 * short转换成byte数组
	 * @param value 
	 * @return byte数组
	 */
	public static byte[] shortToByteArray(short value) {
		byte[] returnByteArray = new byte[2];
		byte[] valueBytes = new byte[2];
		for (int i = 0; i < valueBytes.length; i++) {
			int offset = (valueBytes.length - 1 - i) * 8;
			valueBytes[i] = (byte) ((value >>> offset) & 0xFF);
		}
		// valueBytes is big-endian, so the swap makes the result little-endian: 0x1234 gives
		// {0x34, 0x12}, the inverse of byteArrayToShort.
		returnByteArray[0] = valueBytes[1];
		returnByteArray[1] = valueBytes[0];
		return returnByteArray;
	}
	
	/**
	 * 从offset处向前读取4字节转换成 int，offset处为最高字节
	 */
	public static final int getInt(byte[] bDatas, int offset){
		// Reads bytes offset-3 to offset, so offset must be at least 3; getInt(b, 3) equals
		// byteArrayToInt(b).
		int iReturn = (bDatas[offset]&0xff)<<24
	    			|(bDatas[offset-1]&0xff)<<16
	    			|(bDatas[offset-2]&0xff)<<8
	    			|(bDatas[offset-3]&0xff);
		return iReturn ;
	}
	/**
	 * byte数组转换成 int，大端字节序
	 * @param bDatas
	 * @return byte数组转换成 int
	 */
	public static int getIntBigEndian(byte[] bDatas, int offset){
		int iReturn = (bDatas[offset]&0xff)<<24
	    			|(bDatas[offset+1]&0xff)<<16
	    			|(bDatas[offset+2]&0xff)<<8
	    			|(bDatas[offset+3]&0xff);
		return iReturn ;
	}
	
	/**
	 * byte数组转换成 int，小端字节序
	 * @param bDatas
	 * @return 转换后的 int
	 */
	public static final int byteArrayToInt(byte[] bDatas){
		int iReturn = (bDatas[3]&0xff)<<24
	    			|(bDatas[2]&0xff)<<16
	    			|(bDatas[1]&0xff)<<8
	    			|(bDatas[0]&0xff);
		return iReturn ;
	}
	/**
	 * int转换成byte数组
	 * @param value 
	 * @return byte数组
	 */
	public static byte[] intToByteArray(int value) {
		byte[] byteArray = new byte[4];
		for (int i = 0; i < byteArray.length; i++) {
			int offset = (byteArray.length - 1 - i) * 8;
			// Index 3 - i puts the highest byte last: 0x12345678 gives {0x78, 0x56, 0x34, 0x12},
			// the inverse of byteArrayToInt.
			byteArray[3 - i] = (byte) ((value >>> offset) & 0xFF);
		}
		return byteArray;
	}
	
	/**
	 * byte数组转 long，小端字节序
	 * @param b
	 * @return	转换后的long
	 */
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
		
		long res = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7; 
		return res;
	}   
	
	
	/**
	 * long转换byte数组
	 * @param number
	 * @return byte数组
	 */
	public static byte[] longToByteArray(long number){  
		long temp = number;  
		byte[] b = new byte[8];  
		for (int i = 0; i < b.length; i++) {  
			b[i] = new Long(temp & 0xff).byteValue();// 将最低位保存在最低位   
			temp = temp >> 8; // 向右移8位   
		}
		return b;  
	} 
	
	/**
	 * byte数据转换成 字符串
	 * @param bData
	 * @param offset 需要复制的开始位置
	 * @param len 需要复制的长度
	 * @return 字符串
	 */
	public static String byteToString(byte[] bData, int offset, int len){
		byte[] btmp = new byte[len];
		String sReturn = "";
		System.arraycopy(bData, offset, btmp, 0, len);
		try {
			// trim also strips the NUL padding of fixed-size fields, since it removes every char
			// up to U+0020. If decoding fails, the result stays empty.
			sReturn = new String(btmp, "gbk").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sReturn;
	}

}
