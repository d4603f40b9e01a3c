/*
 * Holds one outgoing UDP packet with its target and creation time so a sender can resend it while
 * isValid is true, which ends once call() marks it answered or TIMEOUT passes.
 */
package com.brirolor.protocol.udp;

import com.brirolor.protocol.util.ByteConvert;

import java.net.InetAddress;

/**
 * 待发送的UDP数据包：在收到应答（call）或超时之前一直重发
 */
public class UDPPD {
	/** 超过此时长（毫秒）未收到应答即丢弃 */
	private static final long TIMEOUT = 3000;
	private final InetAddress address;
	private final int port;
	private final byte[] data;
	private final long createTime;
	private volatile boolean answered;

	public UDPPD(InetAddress address, int port, byte[] data) {
		this.address = address;
		this.port = port;
		this.data = data;
		this.createTime = System.currentTimeMillis();
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public byte[] getArray() {
		return data;
	}

	/** 包编号：前4个字节（小端） */
	public int getDataId() {
		return ByteConvert.getInt(data);
	}

	/** 是否还要发送 */
	public boolean isValid() {
		return !answered && !isTimeout();
	}

	/** 是否已超时 */
	public boolean isTimeout() {
		// Strictly greater: made at 1000 ms, it is still valid at 4000 and timed out at 4001.
		return System.currentTimeMillis() - createTime > TIMEOUT;
	}

	/** 收到应答 */
	public void call() {
		answered = true;
	}
}
