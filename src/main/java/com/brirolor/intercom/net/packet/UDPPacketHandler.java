/*
 * Wraps one outgoing command packet with its retry schedule: a sender polls isValid to decide when
 * to transmit and isDiacard to decide when to give up.
 */
package com.brirolor.intercom.net.packet;

import com.brirolor.intercom.net.server.Protocol;
import com.brirolor.intercom.net.util.DataConvert;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 待发送的命令包：目的地址、重发间隔与次数
 */
public class UDPPacketHandler {

	private static final int RESEND_INTERVAL = 500;
	private static final int DEFAULT_SENDING_TIMES = 4;

	private byte[] data;
	private String host;
	private int port;
	private DatagramPacket packet;
	private int totalSendingTimes;
	private int sendingTimes = 0;
	private long lastSendTime = 0;

	public UDPPacketHandler(Protocol protocol, String host, int port) throws UnknownHostException {
		this(protocol, host, port, DEFAULT_SENDING_TIMES);
	}

	public UDPPacketHandler(Protocol protocol, String host, int port, int totalSendingTimes) throws UnknownHostException {
		this.data = protocol.getData();
		this.host = host;
		this.port = port;
		this.totalSendingTimes = totalSendingTimes;
		// getByName may resolve the host name and throws UnknownHostException when it cannot; the
		// DatagramPacket wraps the data array itself.
		packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
	}

	/** 包id：数据前4个字节（应答包原样返回这4个字节） */
	public int getPacketID() {
		return DataConvert.getInt(data, 3);
	}

	public DatagramPacket getPacket() {
		return packet;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public byte[] getData() {
		return data;
	}

	/** 到了发送（或重发）的时间 */
	public synchronized boolean isValid() {
		long now = System.currentTimeMillis();
		// Each true result uses up one send. lastSendTime starts at 0, so the first call passes at
		// once; with the defaults, sends happen at 0, 500, 1000 and 1500 ms.
		if (sendingTimes < totalSendingTimes && now - lastSendTime >= RESEND_INTERVAL) {
			lastSendTime = now;
			sendingTimes++;
			return true;
		}
		return false;
	}

	/** 发送次数已用完 */
	public synchronized boolean isDiacard() {
		// Waits one more interval after the last send before discarding, e.g. at 2000 ms with the
		// defaults, which leaves time for a reply.
		return sendingTimes >= totalSendingTimes
				&& System.currentTimeMillis() - lastSendTime >= RESEND_INTERVAL;
	}
}
