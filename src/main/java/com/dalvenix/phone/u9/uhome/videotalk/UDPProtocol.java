/*
 * Builds the byte arrays of the UDP intercom and gateway protocol; it only fills buffers and sends
 * nothing. Each public method allocates a zeroed array of exact size, writes a 12-byte header
 * through putHead, then writes fixed-width fields through putInt and putString. Gateway and
 * remote-terminal packets are first wrapped by putForwardHead in a 20-byte outer header carrying
 * the target address, and their inner header is written at offset 20. Packet IDs come from one
 * static counter shared by all instances, so every header written, outer or inner, takes the next
 * ID.
 */
package com.dalvenix.phone.u9.uhome.videotalk;

import com.dalvenix.phone.u9.uhome.util.DataConvert;
import com.brirolor.enums.PackType;
import com.brirolor.protocol.udp.Gateway;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

/**
 * 终端/网关 UDP 数据包组包。整数低位在前，字符串 GBK 编码、不足补 0。
 * 包头：0 数据ID，4 包长，8 包类型。发给网关(或经 DDNS 转发给终端)的包外层为
 * TP_TRANCMDBYSRV：12 目标IPv4，16 目标端口，20 起为内层包。
 */
public class UDPProtocol {

	public final static String ENCODING = "GBK";

	/** 视频请求 */
	public static final int CALL_TYPE_REQUEST = 0x101;
	/** 结束视频 */
	public static final int CALL_TYPE_MONITOR_END = 0x1f4;

	private static final int HEAD_LEN = 12;
	/**
	 * Outer forward header: the 12-byte header plus a 4-byte IPv4 address and a 4-byte port, so
	 * inner packets start at offset 20.
	 */
	private static final int FORWARD_HEAD_LEN = 20;
	/** 内层网关包头：包头12 + 命令4 + 设备ID24 + 密码8 */
	private static final int ZNBOX_HEAD_LEN = 48;

	/**
	 * Last packet ID handed out. It is static, so it is shared by all instances and guarded by the
	 * synchronized getPacketID.
	 */
	private static int mLastId;

	/**
	 * 获取数据ID
	 */
	private static synchronized int getPacketID() {
		mLastId++;
		// Wraps before overflow: starting from 0, IDs run 1 to Integer.MAX_VALUE - 1 and then
		// restart at 1, so neither 0 nor MAX_VALUE is ever returned.
		if (mLastId >= Integer.MAX_VALUE) {
			mLastId = 1;
		}
		return mLastId;
	}

	/**
	 * 向 DDNS 查询终端地址(TP_GETUSERIP)
	 */
	public byte[] queryTerminal(String devCode) {
		// The packet is 36 bytes: the header, then the device code in a 24-byte zero-padded field
		// at offset 12. The header's length field is 36.
		byte[] packet = new byte[HEAD_LEN + 24];
		putHead(packet, 0, PackType.TP_GETUSERIP.getValue());
		putString(packet, HEAD_LEN, devCode, 24);
		return packet;
	}

	/**
	 * 查询网关及红外子设备
	 */
	public byte[] getInfrareByUDP(String ip, int port, String devCode) {
		// The empty password writes no bytes, so its field stays zero; with no extra bytes the
		// packet is 68 bytes long.
		byte[] packet = znbox(ip, port, Gateway.CMD_ZNBOX_Z1_FW_DEVDATA.getValue(),
				devCode, "", 0);
		return packet;
	}

	/**
	 * 查询已学习的红外按键
	 */
	public byte[] getir(String ip, int port, String devID, String pwd) {
		return znbox(ip, port, Gateway.CMD_ZNBOX_GET_IR_OK.getValue(), devID, pwd, 0);
	}

	/**
	 * 发送红外按键
	 */
	public byte[] setInfrared(String ip, int port, String pwd, int operate, int irID,
			String irName, int remoteID, String devID, int irType) {
		byte[] packet = znbox(ip, port, Gateway.CMD_ZNBOX_IR.getValue(), devID, pwd, 32);
		// Parameters start at 68 (20 + 48): operate at 68, irID at 72, the 16-byte name at 76,
		// remoteID at 92 and irType at 96. Together they fill the 32 extra bytes of a 100-byte
		// packet.
		int off = FORWARD_HEAD_LEN + ZNBOX_HEAD_LEN;
		putInt(packet, off, operate);
		putInt(packet, off + 4, irID);
		putString(packet, off + 8, irName, 16);
		putInt(packet, off + 24, remoteID);
		putInt(packet, off + 28, irType);
		return packet;
	}

	/**
	 * 按遥控器编号查询按键名称
	 */
	public byte[] getKeyInformationByRemoteID(String ip, int port, String pwd, int remoteNo,
			int start, String devID) {
		byte[] packet = znbox(ip, port, Gateway.CMD_ZNBOX_GET_IR.getValue(), devID, pwd, 8);
		int off = FORWARD_HEAD_LEN + ZNBOX_HEAD_LEN;
		putInt(packet, off, remoteNo);
		putInt(packet, off + 4, start);
		return packet;
	}

	/**
	 * 本地视频请求(直接发给终端)
	 */
	public byte[] requestVideo(String pwd) {
		// Sent without a forward header: 24 bytes, with the call code at 12 and the 8-byte
		// password at 16.
		byte[] packet = new byte[HEAD_LEN + 12];
		putHead(packet, 0, PackType.TP_CALL.getValue());
		putInt(packet, HEAD_LEN, CALL_TYPE_REQUEST);
		putString(packet, HEAD_LEN + 4, pwd, 8);
		return packet;
	}

	/**
	 * 远程视频请求(经服务器转发给 host:port)
	 */
	public byte[] requestRemoteVideo(String pwd, String host, int port) {
		return forwardCall(CALL_TYPE_REQUEST, pwd, host, port);
	}

	/**
	 * 结束远程视频
	 */
	public byte[] requestOverVideo(String pwd, String host, int port) {
		return forwardCall(CALL_TYPE_MONITOR_END, pwd, host, port);
	}

	private byte[] forwardCall(int code, String pwd, String host, int port) {
		byte[] packet = new byte[FORWARD_HEAD_LEN + HEAD_LEN + 12];
		putForwardHead(packet, host, port);
		// The inner size (24) is passed explicitly because the three-argument form would use the
		// remaining array length. The outer header, written first, records all 44 bytes.
		putHead(packet, FORWARD_HEAD_LEN, PackType.TP_CALL.getValue(), HEAD_LEN + 12);
		putInt(packet, FORWARD_HEAD_LEN + HEAD_LEN, code);
		putString(packet, FORWARD_HEAD_LEN + HEAD_LEN + 4, pwd, 8);
		return packet;
	}

	/**
	 * 经服务器转发的网关包：外层头 + 内层头(命令、设备ID、密码) + extra 字节参数
	 */
	private byte[] znbox(String ip, int port, int cmd, String devID, String pwd, int extra) {
		byte[] packet = new byte[FORWARD_HEAD_LEN + ZNBOX_HEAD_LEN + extra];
		putForwardHead(packet, ip, port);
		// Inner length 48 + extra covers only the inner packet; the outer header already recorded
		// the full array length.
		putHead(packet, FORWARD_HEAD_LEN, PackType.TP_ZNBOX.getValue(), ZNBOX_HEAD_LEN + extra);
		// Inner layout from offset 20: command at 32, device ID at 36..59, password at 60..67,
		// extra parameters from 68.
		putInt(packet, FORWARD_HEAD_LEN + 12, cmd);
		putString(packet, FORWARD_HEAD_LEN + 16, devID, 24);
		putString(packet, FORWARD_HEAD_LEN + 40, pwd, 8);
		return packet;
	}

	private void putForwardHead(byte[] packet, String host, int port) {
		putHead(packet, 0, PackType.TP_TRANCMDBYSRV.getValue());
		try {
			if (host != null) {
				// getByName can resolve a host name as well as parse a literal. Only 4-byte
				// results are copied, so a null host, an IPv6 result or a printed-and-swallowed
				// failure leaves bytes 12..15 zero. The port is still written in every case.
				byte[] addr = InetAddress.getByName(host).getAddress();
				if (addr.length == 4) {
					System.arraycopy(addr, 0, packet, 12, 4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		putInt(packet, 16, port);
	}

	private void putHead(byte[] packet, int off, int type) {
		// The size defaults to everything from off to the end of the array, which fits a top-level
		// header but not an inner one.
		putHead(packet, off, type, packet.length - off);
	}

	private void putHead(byte[] packet, int off, int type, int size) {
		// Each call draws a new ID, so a forwarded packet's outer and inner headers carry
		// different IDs.
		putInt(packet, off, getPacketID());
		putInt(packet, off + 4, size);
		putInt(packet, off + 8, type);
	}

	private static void putInt(byte[] packet, int off, int value) {
		// Copies 4 bytes of the converted int to off..off+3; arraycopy throws if the array has no
		// room there.
		System.arraycopy(DataConvert.intToByteArray(value), 0, packet, off, 4);
	}

	private static void putString(byte[] packet, int off, String value, int len) {
		if (value == null) {
			return;
		}
		try {
			byte[] b = value.getBytes(ENCODING);
			// Truncates to len bytes, which can split a two-byte GBK character; shorter values
			// keep the array's zero padding. A value of exactly len bytes has no terminating zero,
			// and null writes nothing.
			System.arraycopy(b, 0, packet, off, Math.min(b.length, len));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
