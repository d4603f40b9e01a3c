/*
 * Builds the 28-byte header placed before audio and video packet data, from the values given
 * through the setters.
 */
package com.brirolor.intercom.net.model;

import com.brirolor.intercom.net.util.DataConvert;

/**
 * 音视频包头（28字节）：0 包数，6 包序号，8 音频长度，12 校验，16 帧序号，20 视频长度，22 帧类型
 */
public class UDPPacketHead {

	private static final int HEAD_LENGTH = 28;

	/**
	 * The defaults describe a frame sent as a single packet: count 1, index 0.
	 */
	private int packetCount = 1;
	private short packetIndex = 0;
	private short alen = 0;
	private int checksum = 0;
	private int seq = 0;
	private short slen = 0;

	public void setPacketCount(int packetCount) {
		this.packetCount = packetCount;
	}

	public void setPacketIndex(short packetIndex) {
		this.packetIndex = packetIndex;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setSlen(short slen) {
		this.slen = slen;
	}

	public void setAlen(short alen) {
		this.alen = alen;
	}

	public void setChecksum(int checksum) {
		this.checksum = checksum;
	}

	public byte[] getHead() {
		// A new zeroed array on each call; bytes 4-5, 10-11 and 22-27 are never written and stay
		// zero.
		byte[] head = new byte[HEAD_LENGTH];
		// Field offsets: count 0-3, index 6-7, audio length 8-9, checksum 12-15, sequence 16-19,
		// video length 20-21; the byte order comes from DataConvert.
		System.arraycopy(DataConvert.intToByteArray(packetCount), 0, head, 0, 4);
		System.arraycopy(DataConvert.shortToByteArray(packetIndex), 0, head, 6, 2);
		System.arraycopy(DataConvert.shortToByteArray(alen), 0, head, 8, 2);
		System.arraycopy(DataConvert.intToByteArray(checksum), 0, head, 12, 4);
		System.arraycopy(DataConvert.intToByteArray(seq), 0, head, 16, 4);
		System.arraycopy(DataConvert.shortToByteArray(slen), 0, head, 20, 2);
		return head;
	}

	public int getHeadLength() {
		return HEAD_LENGTH;
	}
}
