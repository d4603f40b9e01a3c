/*
 * Decodes a terminal-address reply into a count and a list of RetInfo entries, each read from an
 * 80-byte record that follows a 28-byte header. Construct the object, call parse, then read the
 * results through the getters; calling parse again appends to the same list.
 */
package com.brirolor.intercom.net.model;

import com.brirolor.intercom.net.util.DataConvert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

// 获取终端地址
public class DevAddrListInfo {

	private int retCnt = 0;

	private ArrayList<RetInfo> retInfoLists = null;

	private static final int info_size = 80;

	public DevAddrListInfo() {
		retInfoLists = new ArrayList<RetInfo>();
	}

	public void parse(byte[] data) {
		// A null reply, or one shorter than the header, sets the count to zero and leaves the list
		// unchanged.
		if (data == null || data.length < 28) {
			this.retCnt = 0;
			return;
		}
		// This caps the count at the whole records present. A 200-byte reply gives (200-28)/80 =
		// 2, so a header claiming 5 still reads only 2 records.
		int available = (data.length - 28) / info_size;
		this.retCnt = Math.min(DataConvert.getInt(data, 27), available);

		for (int i = 0; i < this.retCnt; i++) {
			RetInfo dtl = new RetInfo();

			dtl.setType(DataConvert.getInt(data, 31 + i * info_size));
			dtl.setUserId(DataConvert.getInt(data, 35 + i * info_size));
			dtl.setComPort(DataConvert.getInt(data, 39 + i * info_size));
			dtl.setDataPort(DataConvert.getInt(data, 43 + i * info_size));

			byte[] temp_ip = new byte[16];
			byte[] temp_name = new byte[48];

			System.arraycopy(data, 44 + i * info_size, temp_ip, 0, 16);
			System.arraycopy(data, 60 + i * info_size, temp_name, 0, 48);

			// The IP keeps any padding bytes, because it is not trimmed the way
			// DevConfigInfo.getIp trims.
			dtl.setIp(new String(temp_ip));
			try {
				dtl.setName(new String(temp_name, "GBK"));
			} catch (UnsupportedEncodingException e) {
				// If decoding fails, the name stays unset but the entry is still added.
				e.printStackTrace();
			}
			retInfoLists.add(dtl);
		}

	}

	public int getRetCnt() {
		return retCnt;
	}

	public void setRetCnt(int retCnt) {
		this.retCnt = retCnt;
	}

	public ArrayList<RetInfo> getRetInfoLists() {
		return retInfoLists;
	}

	public void setRetInfoLists(ArrayList<RetInfo> retInfoLists) {
		this.retInfoLists = retInfoLists;
	}

}
