/*
 * Builds and parses the advertisement-download packet, typed TP_ADVERTISEMENT. The field
 * constructor sets the values to send, the byte constructor reads them from a received buffer, and
 * getArray appends them after the base header in that same order: tag, a 36-byte password, cmd,
 * areaNo, a 50-byte server and a 100-byte path.
 */
package com.brirolor.protocol.udp;

import com.brirolor.enums.PacketType;

/**
 * 文件：AdvDownProtocol.java 描述：广告下载协议
 */
public class AdvDownProtocol extends NetProtocol {

	private static final long serialVersionUID = 7646852777239650442L;

	private final int PWD_LEN = 36;
	private final int SERVER_LEN = 50;
	private final int PATH_LEN = 100;

	private int tag;
	private String pwd;// 密码
	private int cmd;// 操作类型
	private int areaNo = 1;// 小区的编号(默认为1)
	private String advSrv;// 服务器地址
	private String advPath;// 广告下载路径

	public AdvDownProtocol(int _tag, int _cmd, String _advSrv, String _advPath) {
		super(PacketType.TP_ADVERTISEMENT.getValue());

		this.tag = _tag;
		this.cmd = _cmd;

		this.advSrv = _advSrv;
		this.advPath = _advPath;
	}

	public AdvDownProtocol(byte[] data) {
		super(data);

		tag = atoc.getInt();
		pwd = atoc.getString(PWD_LEN);
		cmd = atoc.getInt();
		areaNo = atoc.getInt();
		advSrv = atoc.getString(SERVER_LEN);
		advPath = atoc.getString(PATH_LEN);
	}

	public byte[] getArray() {
		super.getArray();

		ctoa.appendInt(tag);
		// The password slot always carries the literal "000", not the pwd field, which only the
		// byte constructor fills.
		ctoa.appendString("000", PWD_LEN);
		ctoa.appendInt(cmd);
		ctoa.appendInt(areaNo);
		ctoa.appendString(advSrv, SERVER_LEN);
		ctoa.appendString(advPath, PATH_LEN);

		return ctoa.getBuffer();
	}

	public int getTag() {
		return tag;
	}

	public int getCmd() {
		return cmd;
	}

	public int getAreaNo() {
		return areaNo;
	}

	public String getAdvSrv() {
		return advSrv;
	}

	public String getAdvPath() {
		return advPath;
	}
}
