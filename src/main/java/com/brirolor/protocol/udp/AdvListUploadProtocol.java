/*
 * Holds one packet of an advertisement-list reply: tag, packet count, maximum count, index, file
 * count and raw list bytes. The field constructor fixes cmd to AD_GET_RESP; the byte constructor
 * only hands data to the base class, so every field here stays 0 or null.
 */
package com.brirolor.protocol.udp;

import com.brirolor.enums.AdvDownload;
import com.brirolor.enums.PacketType;

/**
 * 文件：AdvListUploadProtocol.java 描述：广告列表上传协议
 */
public class AdvListUploadProtocol extends NetProtocol {

	private static final long serialVersionUID = 7646852777239650442L;

	private int tag;
	private int cmd;
	private int packetCnt;// 包数
	private int maxPacketCnt;// 最大包数
	private int packetIndex;// 包索引
	private int fileCnt;// 文件个数
	private byte[] listData;// 数据内容

	public AdvListUploadProtocol(int _tag, int _packetCnt, int _maxPacketCnt,
			int _packetIndex, int _fileCnt, byte[] _listData) {
		super(PacketType.TP_ADVERTISEMENT.getValue());

		tag = _tag;
		cmd = AdvDownload.AD_GET_RESP.getValue();

		packetCnt = _packetCnt;
		maxPacketCnt = _maxPacketCnt;
		packetIndex = _packetIndex;
		fileCnt = _fileCnt;
		listData = _listData;
	}

	public AdvListUploadProtocol(byte[] data) {
		super(data);
	}

	public int getTag() {
		return tag;
	}

	public int getCmd() {
		return cmd;
	}

	public int getPacketCnt() {
		return packetCnt;
	}

	public int getMaxPacketCnt() {
		return maxPacketCnt;
	}

	public int getPacketIndex() {
		return packetIndex;
	}

	public int getFileCnt() {
		return fileCnt;
	}

	/**
	 * Returns the caller's array itself, so changes to it show through.
	 */
	public byte[] getListData() {
		return listData;
	}
}
