/*
 * Converts device identifiers between forms. It derives a MAC-style string by XOR-ing pairs of ID
 * bytes, joins or parses eight-byte local IDs as signed decimals separated by |, and packs a hex
 * string into an eight-byte array in reversed byte order.
 */
package com.dalvenix.phone.u9.uhome.util;

/**
 * 用于格式化本地ID的工具类
 *
 */
public class LocalIDTool {
	private static final String TAG = LocalIDTool.class.getSimpleName();
	/**
	 * Needs exactly eight bytes, of which only bytes 0 to 5 are used. Hex parts are not
	 * zero-padded, so 0x05 prints as 5.
	 */
	public static String getMACByIDArray(byte[] array){
		String mac = null;
		if(array != null && array.length == 8){
			mac = "00:09:c0:";
			mac += Integer.toHexString((array[0] ^ array[3]) & 0xFF) + ":";
			mac += Integer.toHexString((array[1] ^ array[4]) & 0xFF) + ":";
			mac += Integer.toHexString((array[2] ^ array[5]) & 0xFF);
		}
		return mac;
	}
	
	/**
	 * 将 deviceId 转换为本地 MAC地址
	 * @param deviceId 设备Id
	 * @return
	 */
	public static String getMACByID(String deviceId){
		// Characters 2 to 13 are read as six two-digit decimal numbers; the first two characters
		// and any beyond 14 are ignored. For 00102030405060 the bytes are 10 to 60, and 10^40,
		// 20^50 and 30^60 give 00:09:c0:22:26:22. A non-numeric pair throws NumberFormatException
		// out of the method.
		String mac = null;
		if(deviceId != null && deviceId.length() >= 14){
			byte[] array = new byte[6];
			array[0] = Byte.parseByte(deviceId.substring(2, 4));
			array[1] = Byte.parseByte(deviceId.substring(4, 6));
			array[2] = Byte.parseByte(deviceId.substring(6, 8));
			array[3] = Byte.parseByte(deviceId.substring(8, 10));
			array[4] = Byte.parseByte(deviceId.substring(10, 12));
			array[5] = Byte.parseByte(deviceId.substring(12, 14));
			mac = "00:09:c0:";
			mac += Integer.toHexString((array[0] ^ array[3]) & 0xFF) + ":";
			mac += Integer.toHexString((array[1] ^ array[4]) & 0xFF) + ":";
			mac += Integer.toHexString((array[2] ^ array[5]) & 0xFF);
		}
		return mac;
	}
	
	/**
	 * 获取localID的数组形式的字符串
	 * 
	 * @param midArray
	 * @return
	 */
	public static String getLocalIDArrayString(byte[] midArray) {
		if (midArray != null && midArray.length >= 8) {
			String tmp = "";
			// Each byte widens to a signed int, so 0xFF prints as -1, which getLocalIDArrayStr
			// parses back with Byte.parseByte.
			for (int i : midArray) {
				tmp += i + "|";
			}
			if (tmp.length() > 1) {
				tmp = tmp.substring(0, tmp.length() - 1);
				return tmp;
			}
		}
		return null;
	}
	
	public static byte[] getLocalIDArrayStr(String str) {
		try {
			if (str != null && str.length() > 0) {
				String[] tmp = str.split("\\|");
				if (tmp != null && tmp.length >= 8) {
					byte[] byteid = new byte[8];
					for (int i = 0; i < 8; i++) {
						byteid[i] = Byte.parseByte(tmp[i]);
					}
					return byteid;
				}
			}
		} catch (NumberFormatException e) {
			TCLog.w(TAG, "format local id array failed", e);
		}
		return null;
	}
	
	/**
	 * 将字符串形式的hexMac地址转化为bytes
	 * 
	 * @param mac
	 * @return
	 */
	public static byte[] hexStringToBytes(String mac) {
		mac = mac.toUpperCase();
		// Bytes are filled from index byteNum-1 down to 0, so the last hex pair lands at index 0:
		// 0A1B yields 1B, 0A, then zeros. With an odd length the final digit becomes a high
		// nibble, so ABC gives C0, AB.
		int byteNum = (mac.length() - 1) / 2 + 1;
		byte[] bytes = new byte[8];
		char[] hexChars = mac.toCharArray();
		for (int i = 0; i < hexChars.length; i++) {
			byte temp = charToByte(hexChars[i]);
			if (i % 2 == 0) {
				bytes[byteNum - 1 - i / 2] = (byte) (temp << 4);
			} else {
				bytes[byteNum - 1 - i / 2] |= temp;
			}
		}
		return bytes;
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
