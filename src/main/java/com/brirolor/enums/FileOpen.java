/*
 * File actions numbered by ordinal, from FILE_OPEN = 0 to FILE_DOWNLOAD = 2, and converted to
 * bytes through ByteConvert.
 */
package com.brirolor.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum FileOpen {
	FILE_OPEN,           //打开文件
	FILE_DELETE,         //删除文件
	FILE_DOWNLOAD;       //下载文件
	
	private int typeValue;
	
	private FileOpen() {
		typeValue = this.ordinal();
	}
	
	private FileOpen(int value) {
		typeValue = value;
	}
	
	public int getValue() {
		return typeValue;
	}
	
	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}
