/*
 * Base for command packets: a subclass calls init to allocate the buffer and take a fresh id, then
 * fills data. getData and getLength need init to have run.
 */
package com.brirolor.intercom.net.server;

import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.util.CFGUtils;

/**
 * 命令包基类：保存包数据以及包头（id、长度、类型）
 */
public abstract class Protocol implements IProtocol {

	/**
	 * Seeded from the clock's low 15 bits plus one, so ids start between 1 and 32768 and differ
	 * from run to run.
	 */
	private static int sPacketId = (int) (System.currentTimeMillis() & 0x7fff) + 1;

	protected CFGUtils mCfgUtils;
	protected byte[] data;

	private int id;
	private int size;
	private int type;

	public Protocol(CFGUtils cfgUtils) {
		mCfgUtils = cfgUtils;
	}

	/**
	 * 分配包数据并记录长度与类型
	 */
	public void init(int size, int type) {
		this.size = size;
		this.type = type;
		this.id = nextId();
		data = new byte[size];
	}

	private static synchronized int nextId() {
		sPacketId++;
		// Zero is skipped when the counter wraps.
		if (sPacketId == 0) {
			sPacketId = 1;
		}
		return sPacketId;
	}

	public byte[] idToByte() {
		return DataConvert.intToByteArray(id);
	}

	public byte[] sizeToByte() {
		return DataConvert.intToByteArray(size);
	}

	public byte[] typeToByte() {
		return DataConvert.intToByteArray(type);
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return data.length;
	}
}
