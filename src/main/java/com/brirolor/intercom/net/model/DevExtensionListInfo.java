/*
 * Decodes an extension-list reply into a count and a list of RetInfo entries, each read from a
 * 52-byte record after a 24-byte header. Each entry carries a user id and a GBK name.
 */
package com.brirolor.intercom.net.model;

import com.brirolor.intercom.net.util.DataConvert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

// 获取分机列表
public class DevExtensionListInfo {

	private int retCnt = 0;

	private ArrayList<RetInfo> retInfoLists = null;

	private static final int info_size = 52;

	public DevExtensionListInfo() {
		retInfoLists = new ArrayList<RetInfo>();
	}

	public void parse(byte[] data) {
		if (data == null || data.length < 24) {
			this.retCnt = 0;
			return;
		}
		// A 128-byte reply gives (128-24)/52 = 2 records, so a larger count in the header is cut
		// to 2.
		int available = (data.length - 24) / info_size;
		this.retCnt = Math.min(DataConvert.getInt(data, 23), available);

		for (int i = 0; i < this.retCnt; i++) {
			RetInfo dtl = new RetInfo();

			dtl.setUserId(DataConvert.getInt(data, 27 + i * info_size));

			byte[] temp_name = new byte[48];
			System.arraycopy(data, 28 + i * info_size, temp_name, 0, 48);

			try {
				dtl.setName(new String(temp_name, "GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Entries are appended, so a second parse adds to the earlier results.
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
