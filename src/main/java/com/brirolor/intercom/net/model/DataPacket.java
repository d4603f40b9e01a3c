/*
 * Holds one assembled audio or video frame together with its frame and packet numbers.
 */
package com.brirolor.intercom.net.model;

/**
 * 组包后的一帧音频或视频数据
 */
public class DataPacket {

	private byte[] data;
	private int dataLength;
	private int frameSeq;
	private int packCount;
	private int packSeq;
	private int frameType;

	public DataPacket(byte[] data, int len, int frameSeq, int packCount, int packSeq, int frameType) {
		// 调用者会复用缓冲区，这里复制一份
		this.data = new byte[len];
		// Only the first len bytes are kept, so getDataLength equals getData().length; a len
		// larger than the source array throws.
		System.arraycopy(data, 0, this.data, 0, len);
		this.dataLength = len;
		this.frameSeq = frameSeq;
		this.packCount = packCount;
		this.packSeq = packSeq;
		this.frameType = frameType;
	}

	public byte[] getData() {
		return data;
	}

	public int getDataLength() {
		return dataLength;
	}
}
