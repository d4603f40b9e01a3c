/*
 * Pairs the bytes of one received command packet with the sender's address and port; the array is
 * kept as passed, not copied.
 */
package com.brirolor.intercom.net.model;

import java.net.InetAddress;

/**
 * 收到的一个命令包及其来源
 */
public class ReceivedData {

	private InetAddress address;
	private int port;
	private byte[] data;

	public ReceivedData(InetAddress address, int port, byte[] data) {
		this.address = address;
		this.port = port;
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public int getPort() {
		return port;
	}

	public InetAddress getAddress() {
		return address;
	}
}
