/*
 * The constructor copies a device configuration reply out of fixed offsets: address segments and
 * the IP as raw byte arrays, a GBK name, and two ints read at offsets 943 and 947. Only the IP,
 * name, port and user id have getters.
 */
package com.brirolor.intercom.net.model;

import com.brirolor.intercom.net.util.DataConvert;

import java.io.UnsupportedEncodingException;

/**
 * 配置信息
 * 
 */
public class DevConfigInfo {

	private byte[] id = new byte[4];

	private byte[] size = new byte[4];

	private byte[] type = new byte[4];

	private byte[] phase = new byte[8];

	private byte[] building = new byte[8];

	private byte[] unit = new byte[8];

	private byte[] layer = new byte[8];

	private byte[] room = new byte[8];

	private byte[] dev = new byte[8];

	private byte[] ip = new byte[16];

	private String name;

	private int cmdPort = -1;

	private int userId = 0;

	/**
	 * An array shorter than 140 bytes makes System.arraycopy throw before the two ints are read.
	 */
	public DevConfigInfo(byte[] data) {
		System.arraycopy(data, 0, id, 0, 4);
		System.arraycopy(data, 4, size, 0, 4);
		System.arraycopy(data, 8, type, 0, 4);

		System.arraycopy(data, 12, phase, 0, 8);
		System.arraycopy(data, 20, building, 0, 8);
		System.arraycopy(data, 28, unit, 0, 8);
		System.arraycopy(data, 36, layer, 0, 8);
		System.arraycopy(data, 44, room, 0, 8);
		System.arraycopy(data, 52, dev, 0, 8);

		System.arraycopy(data, 60, ip, 0, 16);

		byte[] temp_name = new byte[32];
		System.arraycopy(data, 108, temp_name, 0, 32);
		try {
			// The name is not trimmed, so padding after the text stays in the string.
			this.name = new String(temp_name, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		this.cmdPort = DataConvert.getInt(data, 947);

		this.userId = DataConvert.getInt(data, 943);

	}

	public String getIp() {
		// trim drops trailing NUL padding, since NUL is at or below U+0020, so a 16-byte field
		// holding a short address returns just that address.
		return new String(ip).trim();
	}

	public int getPort() {
		return cmdPort;
	}

	public int getBeUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

}
