/*
 * Base for UDP packets. For outgoing packets, getArray starts a fresh Writer with the 12-byte
 * header: packet ID, a zero length placeholder and packet type. Subclasses append their fields
 * through ctoa, and getBuffer patches the total length into bytes 4–7. For incoming packets, the
 * byte[] constructor reads the ID and type from the header, skips the length, and leaves a Reader
 * at byte 12 for subclasses to read their fields in order.
 */
package com.brirolor.protocol.udp;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import com.brirolor.protocol.util.ByteConvert;
import com.brirolor.util.DataConvert;

/**
 * 网络协议包的基类。包头：0 包ID，4 包长度，8 包类型（各 4 字节，低位在前）；子类的字段跟在包头后面。
 */
public class NetProtocol implements Serializable {

	/**
	 * Only packetID and packetType are serialized; after deserialization atoc and ctoa are null,
	 * because initializers of transient fields don't run then.
	 */
	private static final long serialVersionUID = -4721302962410582296L;

	/** 包头长度 */
	public static final int HEAD_LEN = 12;

	protected int packetID;
	protected int packetType;

	/** 读取收到的数据（包头之后） */
	protected transient Reader atoc;
	/** 写出要发送的数据 */
	protected transient Writer ctoa = new Writer();

	public NetProtocol(int packetType) {
		this.packetType = packetType;
	}

	/**
	 * data must hold at least the 12-byte header; the length in bytes 4–7 isn't compared with
	 * data.length.
	 */
	public NetProtocol(byte[] data) {
		packetID = ByteConvert.getInt(data, 0);
		packetType = ByteConvert.getInt(data, 8);
		atoc = new Reader(data, HEAD_LEN);
	}

	/** 写出包头，子类接着写自己的字段 */
	public byte[] getArray() {
		ctoa = new Writer();
		ctoa.appendInt(ByteConvert.getInt(UDPProtocol.getPacketID()));
		ctoa.appendInt(0);// 包长度在 getBuffer 时填入
		ctoa.appendInt(packetType);
		// getBuffer returns a copy, so subclasses can keep appending to ctoa and call getBuffer
		// again; each call patches in the length at that moment.
		return ctoa.getBuffer();
	}

	public int getPacketType() {
		return packetType;
	}

	public class Reader {
		private final byte[] data;
		private int pos;

		Reader(byte[] data, int pos) {
			this.data = data;
			this.pos = pos;
		}

		public int getInt() {
			int n = ByteConvert.getInt(data, pos);
			pos += 4;
			return n;
		}

		/** 读取定长字符串（GBK），去掉末尾补的 0 */
		public String getString(int len) {
			String s = DataConvert.byteToString(data, pos, len);
			// The cursor advances by the full len even when trailing zeros were stripped from the
			// string.
			pos += len;
			return s;
		}
	}

	public class Writer {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public void appendInt(int n) {
			out.write(ByteConvert.intTobyte(n), 0, 4);
		}

		/** 写入定长字符串，不足补 0，超长截断 */
		public void appendString(String s, int len) {
			// A new array is zero-filled. A null string writes len zero bytes, and a short one is
			// zero-padded: a 2-byte encoding with len 4 gives those 2 bytes and then 2 zeros,
			// while a 6-byte encoding keeps only its first 4 bytes.
			byte[] b = new byte[len];
			if (s != null) {
				byte[] src;
				try {
					src = s.getBytes(UDPProtocol.ENCODING);
				} catch (UnsupportedEncodingException e) {
					// Falls back to the platform default charset if UDPProtocol.ENCODING is
					// unsupported.
					src = s.getBytes();
				}
				System.arraycopy(src, 0, b, 0, Math.min(src.length, len));
			}
			out.write(b, 0, len);
		}

		public byte[] getBuffer() {
			byte[] buf = out.toByteArray();
			if (buf.length >= HEAD_LEN) {
				// For example, a header plus one int plus a 32-byte string gives 12 + 4 + 32 = 48,
				// written into bytes 4–7. A buffer shorter than the header is returned unpatched.
				System.arraycopy(ByteConvert.intTobyte(buf.length), 0, buf, 4, 4);
			}
			return buf;
		}
	}
}
