/*
 * Builds raw UDP packets as byte arrays for login, advertisement replies, device status, notices
 * and local-ID requests. Most begin with a packet id from getPacketID, the total length and a
 * type, 4 bytes each, then an address at offset 12. The static fields packetSend, id, packetSize
 * and packetType are scratch space overwritten by every call that uses them, and those calls
 * return packetSend itself.
 */
package com.brirolor.protocol.udp;

import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.entity.Notice;
import com.dalvenix.phone.u9.uhome.util.DataConvert;
import com.dalvenix.phone.u9.uhome.util.Tools;
import com.brirolor.enums.AdvDownload;
import com.brirolor.enums.PacketType;
import com.brirolor.protocol.util.ByteConvert;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UDPProtocol {


	private static int mLastId;
	// UDP相关
	public final static String ENCODING = "GBK";
	private static byte[] packetSend;
	private static byte[] id;
	private static byte[] packetSize;
	private static byte[] packetType;

	/**
	 * 获取数据ID
	 */
	public static byte[] getPacketID() {
		mLastId++;
		// The counter starts at 0, so the first id is 1, and wraps before it can hold
		// Integer.MAX_VALUE: after MAX_VALUE - 1 the next id is 0.
		if (mLastId >= Integer.MAX_VALUE) {
			mLastId = 0;
		}
		return DataConvert.intToByteArray(mLastId);
	}

	public static byte[] remoteLogin(String strpwd, int waddr)
	{
		// Layout: id 0-3, length 4-7, TP_ELECTRIC 8-11, window address 12-15, then the
		// Tools.getMd5 result from 16 in the platform charset; more than 32 bytes there makes the
		// copy throw IndexOutOfBoundsException.
		packetSend = new byte[48];
		byte[] waddrAddr; // 窗口地址
		String pwdStr = "";

		waddrAddr = DataConvert.intToByteArray(waddr);

		id = getPacketID();// packetID;
		packetSize = DataConvert.intToByteArray(packetSend.length);
		packetType = PacketType.TP_ELECTRIC.getByteValue();

		pwdStr = Tools.getMd5(strpwd);
		byte[] pwdByte = pwdStr.getBytes();
		byte[] cmdTp = DataConvert.intToByteArray(PacketType.TP_VERIFYPWD.getValue());

		System.arraycopy(id, 0, packetSend, 0, 4);
		System.arraycopy(packetSize, 0, packetSend, 4, 4);
		System.arraycopy(packetType, 0, packetSend, 8, 4);
		System.arraycopy(waddrAddr, 0, packetSend, 12, 4);
		System.arraycopy(pwdByte, 0, packetSend, 16, pwdByte.length);

		return packetSend;
	}

	// 广告接收答复
	public static byte[] respAdv(int waddr, int packetcnt_rev) {
		// 24 bytes: header, window address at 12, AD_RECV at 16 and the caller's received packet
		// count at 20.
		packetSend = new byte[24];
		byte[] waddrAddr;
		byte[] cmdTp;
		byte[] packetcnt;

		id = getPacketID();
		packetSize = DataConvert.intToByteArray(packetSend.length);
		packetType = PacketType.TP_ADVERTISEMENT.getByteValue();

		waddrAddr = DataConvert.intToByteArray(waddr);
		cmdTp = AdvDownload.AD_RECV.getByteValue();
		packetcnt = DataConvert.intToByteArray(packetcnt_rev);

		System.arraycopy(id, 0, packetSend, 0, 4);
		System.arraycopy(packetSize, 0, packetSend, 4, 4);
		System.arraycopy(packetType, 0, packetSend, 8, 4);
		System.arraycopy(waddrAddr, 0, packetSend, 12, 4);
		System.arraycopy(cmdTp, 0, packetSend, 16, 4);
		System.arraycopy(packetcnt, 0, packetSend, 20, 4);

		return packetSend;
	}   
	
	// 广告列表查询答复
    public static byte[][] respAdvGet(List<Advertisement> advs,
            int Waddr, int mem) throws UnsupportedEncodingException {
    	// Returns one array per packet of at most 13 file names; a null or empty list still yields
    	// a single 40-byte packet with file count 0.
    	packetType = PacketType.TP_ADVERTISEMENT.getByteValue();
    	final int MAX_PACKET_FILE = 13;
        byte[] cmdTp = AdvDownload.AD_GET_RESP.getByteValue();
    	byte[] waddrAddr = DataConvert.intToByteArray(Waddr);
    	
    	int packetCnt = 0;//包总数量
    	int allFileCnt=0;//文件总数量
    	if(advs != null && !advs.isEmpty()) {
    		allFileCnt = advs.size();
    	}
    	if(0 == allFileCnt) {
    		packetCnt=1;
    	} else {
    		// Packet count is the ceiling of files / 13: 27 files give 27 / 13 + 1 = 3 packets,
    		// the last holding 27 - 2 * 13 = 1 file.
    		if(allFileCnt % MAX_PACKET_FILE == 0) {
	    		packetCnt = allFileCnt / MAX_PACKET_FILE;
	    	} else {
	    		packetCnt = allFileCnt / MAX_PACKET_FILE + 1;
	    	}
    	}
    	
    	
    	byte[][] advInfos = new byte[packetCnt][];
    	for(int i=0; i<packetCnt; i++) {
    		//计算当前包广告文件个数
    		int curPackfileCnt = MAX_PACKET_FILE;
    		if(i == (packetCnt-1)) {
    			curPackfileCnt = allFileCnt - i*MAX_PACKET_FILE;
    		}

	        // 40 header bytes plus a 36-byte slot per file: 508 bytes for 13 files, 76 for one.
	        packetSend = new byte[12 + 28 + curPackfileCnt*36];//每次发送的报文包长度与包的个数，第几次有关系
	        id = getPacketID();//packetID;
	        packetSize = DataConvert.intToByteArray(packetSend.length);
	        byte[] packetCnt_arr = DataConvert.intToByteArray(packetCnt);
	        byte[] packetcurIndex = DataConvert.intToByteArray(i);    	
	        byte[] curPackfileCntByte = DataConvert.intToByteArray(curPackfileCnt);
	
	        System.arraycopy(id, 0, packetSend, 0, 4);
	        System.arraycopy(packetSize, 0, packetSend, 4, 4);
	        System.arraycopy(packetType, 0, packetSend, 8, 4);
	        System.arraycopy(waddrAddr, 0, packetSend, 12, 4);
	        System.arraycopy(cmdTp, 0, packetSend, 16, 4);
	        // mem goes through ByteConvert.intTobyte, the rest through DataConvert; offsets 24-39
	        // hold total packets, the maximum 13, this packet's index and its file count.
	        System.arraycopy(ByteConvert.intTobyte(mem), 0, packetSend, 20, 4);     
	        System.arraycopy(packetCnt_arr, 0, packetSend, 24, 4);//Total n ptks
	        System.arraycopy(DataConvert.intToByteArray(MAX_PACKET_FILE), 0, packetSend, 28, 4);
	        System.arraycopy(packetcurIndex, 0, packetSend, 32, 4);//current {k} pkt
	        System.arraycopy(curPackfileCntByte, 0, packetSend, 36, 4);//current n files
	
	        for(int k=0; k<curPackfileCnt; k++) {
	        	Advertisement adv = advs.get(i*MAX_PACKET_FILE + k);
	        	byte[] advFileNameByte = adv.getFileName().getBytes("GBK");
	        	int arrayLen = advFileNameByte.length;
	        	int arrayStart = 0;
	        	// Names over 32 GBK bytes keep their last 32: a 40-byte name is copied from byte
	        	// 8.
	        	if(arrayLen > 32) {
	        		arrayStart = arrayLen - 32;
	        		arrayLen = 32;
	        	}
	        	// Slot k starts at 40 + k * 36 and the name 4 bytes into it, so those 4 bytes and
	        	// any unused tail stay zero.
	        	System.arraycopy(advFileNameByte, arrayStart, packetSend, k*36+40+4, arrayLen);
	        }
	    	advInfos[i] = packetSend;
    	}

    	
        return advInfos;
        
    }
    
    //终端设备状态信息
    public byte[] returnDevStatus(byte[] info){
    	// Instance method, unlike the others: fixed window address 1 and status 1, then info at
    	// 20-147, so info shorter than 128 bytes makes the copy throw.
    	int btpb_len = 148;    	    	
		byte[] btpb_id;
		byte[] btpb_packettype;
		byte[] btpb_windowAddr;//终端地址
		byte[] btpb_status;//联机状态
		
		packetSend = new byte[btpb_len];		
		btpb_id = UDPProtocol.getPacketID();//packetID;
		packetSize = DataConvert.intToByteArray(btpb_len);
		btpb_packettype = DataConvert.intToByteArray(PacketType.TP_DEVCHECK.getValue());
		btpb_windowAddr = DataConvert.intToByteArray(1);
		btpb_status = ByteConvert.intTobyte(1);
		
		System.arraycopy(btpb_id, 0, packetSend, 0, 4);
	    System.arraycopy(packetSize, 0, packetSend, 4, 4);
	    System.arraycopy(btpb_packettype, 0, packetSend, 8, 4);
	    System.arraycopy(btpb_windowAddr, 0, packetSend, 12, 4);
	    System.arraycopy(btpb_status, 0, packetSend, 16, 4);
	    System.arraycopy(info, 0, packetSend, 20, 128);
		return packetSend;
    }
    
    public  static byte[] respNotice(int tag, int cmd, int packetCnt, 
    		int currPackNo, Notice notice) throws UnsupportedEncodingException {
    	byte[] btpb_id;
		byte[] btpb_packettype;
		byte[] btpb_windowAddr;//终端地址
		byte[] btpb_cmd;//操作类型
		byte[] btpb_packetcnt;//包总数量
		byte[] btpb_currPackNo;//当前包序号
		
		// 316 bytes: header with the literal type 0x100, tag at 12, cmd at 16, total packets at 20
		// and packet number at 24, all but the id converted by ByteConvert.intTobyte.
		packetSend = new byte[312 + 4];		
		btpb_id = UDPProtocol.getPacketID();//packetID;
		
		packetSize = ByteConvert.intTobyte(packetSend.length);//含packetSize
		
		btpb_packettype = ByteConvert.intTobyte(0x100);
		btpb_windowAddr = ByteConvert.intTobyte(tag);
		btpb_cmd = ByteConvert.intTobyte(cmd);
		btpb_packetcnt = ByteConvert.intTobyte(packetCnt);
		btpb_currPackNo = ByteConvert.intTobyte(currPackNo);
		
		System.arraycopy(btpb_id, 0, packetSend, 0, 4);
	    System.arraycopy(packetSize, 0, packetSend, 4, 4);
	    System.arraycopy(btpb_packettype, 0, packetSend, 8, 4);
	    
	    System.arraycopy(btpb_windowAddr, 0, packetSend, 12, 4);
	    System.arraycopy(btpb_cmd, 0, packetSend, 16, 4);
	    System.arraycopy(btpb_packetcnt, 0, packetSend, 20, 4);
	    System.arraycopy(btpb_currPackNo, 0, packetSend, 24, 4);
	    
	    // A null notice yields the header with zeroed title and content areas.
	    if(null == notice) 
	    	return packetSend;
	    String titletmp = notice.getTitle();
	    String contenttmp = notice.getContent();
	    
	    if(titletmp != null) {
	    	byte[] title = titletmp.getBytes("GBK");
	    	int titleLen = title.length;
	    	// Title occupies 28-59 and content 60-315, ending at 316; longer text keeps its first
	    	// 32 or 256 GBK bytes, unlike advertisement names, which keep the tail.
	    	if(titleLen > 32) {
	    		titleLen = 32;
	    	}
	    	System.arraycopy(title, 0, packetSend, 28, titleLen);
	    }
	    
	    if(contenttmp != null) {
	    	byte[] content = contenttmp.getBytes("GBK");
	    	int contentLen = content.length;
	    	if(contentLen > 256) {
	    		contentLen = 256;
	    	}
	    	System.arraycopy(content, 0, packetSend, 60, contentLen);
	    }

	    return packetSend;
    }

    /*
     * 获取本地ID信息
     */
    public static byte[] returnGetLocalID(){
    	// This local id shadows the static field, so the shared id stays as the previous builder
    	// left it while the counter still advances.
    	byte[] id = getPacketID();//packetID;
    	
    	byte[] btpb_SEND_UDP_GBKUID = new byte[64];
    	// The id bytes go in reverse order of getPacketID's result; all other bytes are zero
    	// except the constants at 4, 8, 9 and 16.
    	btpb_SEND_UDP_GBKUID[0] = id[3];
    	btpb_SEND_UDP_GBKUID[1] = id[2];
    	btpb_SEND_UDP_GBKUID[2] = id[1];
    	btpb_SEND_UDP_GBKUID[3] = id[0];
    	btpb_SEND_UDP_GBKUID[4] = 0x40;
    	btpb_SEND_UDP_GBKUID[8]= 0x13;
    	btpb_SEND_UDP_GBKUID[9]= 0x02;
    	btpb_SEND_UDP_GBKUID[16]= 0x03;
    	return btpb_SEND_UDP_GBKUID;
    }
}
