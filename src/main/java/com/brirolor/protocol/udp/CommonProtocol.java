/*
 * Wraps a ready-made byte packet: getArray returns it unchanged, the base class gets a blank
 * 13-byte array, and getID passes the whole array to ByteConvert.getInt.
 */
package com.brirolor.protocol.udp;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

/**
 * 文件：CommonProtocol.java 描述：公共协议
 * 
 */
public class CommonProtocol extends NetProtocol {

	private static final long serialVersionUID = 7646852777239650442L;

	private byte[] data;

	public CommonProtocol(byte[] data) {
		super(new byte[13]);

		this.data = data;
	}

	public byte[] getArray() {
		return data;
	}

	public int getID() {
		return ByteConvert.getInt(data);
	}
}
