/*
 * Ad download and file-list message kinds, each valued by its ordinal from AD_SEND = 0 to
 * AD_GET_RESP = 6, which getByteValue converts to bytes through ByteConvert.
 */
package com.brirolor.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum AdvDownload {
	AD_SEND,        //广告更新
	AD_RECV,        //广告更新应答
	AD_DELETE,      //广告删除
	AD_CLEAR,       //清空广告文件
	AD_DEL_FILE,    //广告删除指定文件
	AD_GET,		    //获取指定文件列表
	AD_GET_RESP;	//获取指定文件列表应答
	
	private int typeValue;
	
	private AdvDownload() {
		typeValue = this.ordinal();
	}
	
	private AdvDownload(int value) {
		typeValue = value;
	}
	
	public int getValue() {
		return typeValue;
	}
	
	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}
