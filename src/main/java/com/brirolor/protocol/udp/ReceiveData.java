/*
 * Holder for one received UDP datagram: the sender's address and port and the payload bytes,
 * stored as the same array reference the caller passed in.
 */
package com.brirolor.protocol.udp;

import java.net.InetAddress;

/**
 * 收到的一个UDP数据包
 */
public class ReceiveData {
	private final InetAddress address;
	private final int port;
	private final byte[] data;

	public ReceiveData(InetAddress address, int port, byte[] data) {
		this.address = address;
		this.port = port;
		this.data = data;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public byte[] getData() {
		return data;
	}
}
