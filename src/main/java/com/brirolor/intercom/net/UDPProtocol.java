/*
 * Builds fixed-layout binary request messages for an intercom protocol, one method per message
 * kind, each filling the inherited data buffer. Every builder first calls init with the total
 * length and a type code, then writes the 12-byte header from idToByte, sizeToByte and typeToByte,
 * then places 4-byte integers from DataConvert and encoded strings at fixed offsets. The
 * call-related builders share one 88-byte layout that differs only in the command code at body
 * offset 12. That layout shifts by 20 bytes when a caller-supplied transport head is prepended.
 * Room ID, room name and user ID are read from configuration once, in the constructor, and reused
 * by every call message and by getAvPort.
 */
package com.brirolor.intercom.net;

import android.text.TextUtils;

import com.brirolor.intercom.net.server.Protocol;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.util.CFGUtils;

import java.io.UnsupportedEncodingException;

public class UDPProtocol extends Protocol {
	
	/**
	 * Command code written at body offset 12 of the call, NAT and AV-port messages; each of those
	 * builders assigns it before copying, so a stale value from an earlier message is never sent.
	 */
	private byte[] cmdType = new byte[4];
	/**
	 * Filled only in the constructor and only when configuration exists; otherwise this and
	 * callName stay null.
	 */
	private byte[] callId = null;
	private byte[] callName = null;
	private byte[] callType = null;
	/**
	 * Only the first two bytes of the width and height arrays are copied into call messages.
	 */
	private byte[] videoWidth = CallParameters.VIDEO_WIDTH;
	private byte[] videoHeight = CallParameters.VIDEO_HEIGHT;
	/**
	 * Persists between messages: a videoType other than 0 or 1 leaves whatever an earlier call
	 * builder chose.
	 */
	private byte[] videoDecodeType = new byte[4];
	private byte[] userId = null;
	
	public UDPProtocol(CFGUtils mCfgUtil){
		super(mCfgUtil);
		// Without configuration, callId, callName and userId stay null, so the call builders and
		// getAvPort, which read them, need a configured instance.
		if(mCfgUtils.isConfigured()){
			callId = getCallID();
			callName = getCallName();
			// parseInt throws NumberFormatException if the trimmed user ID is not a decimal
			// integer.
			userId = DataConvert.intToByteArray(Integer.parseInt(mCfgUtils.getUserID().trim()));
		}
		// Fixed value 3, written at body offset 64 of call messages and offset 20 of AV-port
		// requests.
		callType = DataConvert.intToByteArray(3);
	}
    /**
     * 0x8000	请求设备地址
     */
    @Override
	public void getDevAddress(int PT_CDEVICE_TYPE,String qh,String dh,String dyh,String ch,String fh){
    	String id = mCfgUtils.getDeviceID();
    	// qid is the first character of the device ID read as a number and zid the last; "1005"
    	// gives 1 and 5. An empty ID or a non-digit character throws.
    	byte[] qid = DataConvert.intToByteArray(Integer.valueOf(id.substring(0, 1)));
    	byte[] zid = DataConvert.intToByteArray(Integer.valueOf(id.substring(id.length()-1, id.length())));
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	// Layout: header, qid at 12, zid at 16, device type at 20, then five 8-byte text slots
    	// ending at 64.
    	init(64, 0x8000);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(qid, 0, data, 12, 4);
    	System.arraycopy(zid, 0, data, 16, 4);
    	System.arraycopy(cdtype, 0, data, 20, 4);
		// Each string must encode, in the platform default charset, to at most 8 bytes to stay in
		// its slot; a null argument leaves its slot as init set it.
		if(null != qh){
    		byte[] qh2 = qh.getBytes();
    		System.arraycopy(qh2, 0, data, 24, qh2.length);  // 区号
    	}
    	if(null != dh){
    		byte[] dh2 = dh.getBytes();
    		System.arraycopy(dh2, 0, data, 32, dh2.length);  // 幢号
    	}
    	if(null != dyh){
	    	byte[] dyh2 = dyh.getBytes();
	    	System.arraycopy(dyh2, 0, data, 40, dyh2.length);  // 单元号
    	}
    	if(null != ch){
	    	byte[] ch2 = ch.getBytes();
	    	System.arraycopy(ch2, 0, data, 48, ch2.length);  // 层号
    	}
    	if(null != fh){
	    	byte[] fh2 = fh.getBytes();
	    	System.arraycopy(fh2, 0, data, 56, fh2.length);  // 房号
    	}
    	
    }
    
    /**
     * 0x8002	获取设备配置
     */
    @Override
	public void getDevConfig(String qh,String dh,String dyh,String ch,String fh,String fjh){
    	// Unlike getDevAddress, nothing here checks for null, so every argument is required.
    	byte[] qh2 = qh.getBytes();
		byte[] dh2 = dh.getBytes();
		byte[] dyh2 = dyh.getBytes();
		byte[] ch2 = ch.getBytes();
		byte[] fh2 = fh.getBytes();
		byte[] fjh2 = fjh.getBytes();
    	// Six 8-byte slots start right after the header at 12, the last one ending at 60.
    	init(60, 0x8002);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(qh2, 0, data, 12, qh2.length);  
    	System.arraycopy(dh2, 0, data, 20, dh2.length);  
    	System.arraycopy(dyh2, 0, data, 28, dyh2.length);  
    	System.arraycopy(ch2, 0, data, 36, ch2.length);  
    	System.arraycopy(fh2, 0, data, 44, fh2.length);  
    	System.arraycopy(fjh2, 0, data, 52, fjh2.length);  
    }
    
    /**
     * 获取门口机配置
     */
    @Override
	public void getDoorCenterConfig(int PT_REQ_TYPE,int PT_CDEVICE_TYPE,String qh,String dh,String dyh,String ch,String fh,String fjh){
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	// The message type is supplied by the caller rather than fixed, so one builder serves
    	// several request kinds.
    	init(64, PT_REQ_TYPE);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	// The device type takes offset 12, pushing the six 8-byte text slots to 16 through 63.
    	System.arraycopy(cdtype, 0, data, 12, 4);
    	if(null!= qh){
    		byte[] qh2 = qh.getBytes();
    		System.arraycopy(qh2, 0, data, 16, qh2.length);  // 区号
        }
    	if(null != dh){
    		byte[] dh2 = dh.getBytes();
    		System.arraycopy(dh2, 0, data, 24, dh2.length);  // 幢号
    	}
    	if(null != dyh){
    		byte[] dyh2 = dyh.getBytes();
    		System.arraycopy(dyh2, 0, data, 32, dyh2.length);  // 单元号
    	}
    	if(null != ch){
	    	byte[] ch2 = ch.getBytes();
	    	System.arraycopy(ch2, 0, data, 40, ch2.length);  // 层号
    	}
    	if(null != fh){
	    	byte[] fh2 = fh.getBytes();
	    	System.arraycopy(fh2, 0, data, 48, fh2.length);  // 房号
    	}
    	if(null != fjh){
	    	byte[] fjh2 = fjh.getBytes();
	    	System.arraycopy(fjh2, 0, data, 56, fjh2.length);  // 房机号
    	}
    	
    }
	/**
     * 呼叫请求报文
     */
    @Override
	public void call(byte[] TransportHead,int apId,int bCallType,int videoType){
    	// hl is where the message body starts: 0 on its own, 20 when a transport head is
    	// prepended. With a head, the user ID lands at 104 and the message is 108 bytes.
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	cmdType = DataConvert.intToByteArray(0);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       // Type 0 for every call message; the command at body offset 12 is what tells them apart.
       init(hl+88,0);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       // The call ID is cut to 16 bytes so it cannot run into the name slot at offset 32.
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       // The name is not truncated; it must encode to at most 32 bytes to stay below the fixed
       // call type at 64.
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       // bCallType is a per-message value at 76, separate from the fixed callType field at 64.
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       // apId goes to offset 80 and the configured user ID to 84, filling the body exactly to 88.
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    }
    
    /**
     * 回应主机呼叫许可
     */
    @Override
	public void callPermitted(byte[] TransportHead,int apId,int bCallType,int videoType){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// Same layout and steps as call; only the command code, 256, differs.
    	cmdType = DataConvert.intToByteArray(256);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       init(hl+88,0 );
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    	
    }
    
    /**
     * 主机呼叫取消 
     */
    @Override
	public void callDenied(byte[] TransportHead,int apId,int bCallType,int videoType){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// Same layout as call, with command code 257.
    	cmdType = DataConvert.intToByteArray(257);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       init(hl+88, 0);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    }
    
    /**
     * 开始通话
     */
    @Override
	public void callTalk(byte[] TransportHead,int apId,int bCallType,int videoType){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// Same layout as call, with command code 2.
    	cmdType = DataConvert.intToByteArray(2);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       init(hl+88,0);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    }
    
    /**
     * 主机结束通话
     */
    @Override
	public void callOver(byte[] TransportHead,int apId,int bCallType,int videoType){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// Same layout as call, with command code 3.
    	cmdType = DataConvert.intToByteArray(3);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       init(hl+88, 0);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    }
    
    /**
     * 主机远程开锁
     */
    @Override
	public void unlock(byte[] TransportHead,int apId,int bCallType,int videoType){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// Same layout as call, with command code 4.
    	cmdType = DataConvert.intToByteArray(4);
       if(videoType == 1){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_MPEG4;
       }else if(videoType == 0){
    	   videoDecodeType = CallParameters.VIDEO_TYPE_H264;
       }
       byte[] buserid = DataConvert.intToByteArray(apId);
       byte[] bcalltype = DataConvert.intToByteArray(bCallType);
       init(hl+88,0);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       if(callId.length > 16){
    	   System.arraycopy(callId, 0, data, hl+16, 16);
       }else{
    	   System.arraycopy(callId, 0, data, hl+16, callId.length);
       }
       System.arraycopy(callName, 0, data, hl+32, callName.length);
       System.arraycopy(this.callType, 0, data, hl+64, 4);
       System.arraycopy(videoDecodeType, 0, data, hl+68, 4);
       System.arraycopy(videoWidth, 0, data, hl+72, 2);
       System.arraycopy(videoHeight, 0, data, hl+74, 2);
       System.arraycopy(bcalltype, 0, data, hl+76, 4);
       System.arraycopy(buserid, 0, data, hl+80, 4);
       System.arraycopy(this.userId, 0, data, hl+84, 4);
    }

  /**
   * 0x600	 发送音视频配置信息
   */
   @Override
	public void videoConfig(byte[] VideoConfig,int vclen,byte[] vCdata){
	    	// VideoConfig plays the transport-head role here: when present, it is copied in front
	    	// and shifts the body by 20.
	    	int hl = 0;
	    	if(null!=VideoConfig){
	    		hl = 20;
	    	}
      byte[] bvclen = DataConvert.intToByteArray(vclen);
       // 1536 is 0x600. The length covers an 80-byte fixed part plus the payload: vclen 30 with no
       // head gives 110 bytes, payload at 80 through 109.
       init(80+hl+vclen,1536);
       if(null!=VideoConfig){
    	   System.arraycopy(VideoConfig, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       // Bytes 12 to 75 of the body are not written here and keep whatever init leaves.
       System.arraycopy(bvclen, 0, data, hl+76, 4);
       // vCdata must hold at least vclen bytes or arraycopy throws.
       System.arraycopy(vCdata, 0, data, hl+80, vclen);
    }
   
   /**
    * 0x8056	NAT探测
    */
   @Override
	public void natConnect(byte[] TransportHead){
    	int hl = 0;
    	// The command code also signals the framing: 0 for a bare probe, 1 when a transport head
    	// is prepended.
    	cmdType = DataConvert.intToByteArray(0);
    	if(null!=TransportHead){
    		hl = 20;
    		cmdType = DataConvert.intToByteArray(1);
    	}
       // 16 bytes bare, 36 with a head: header plus the command code only.
       init(16+hl,0x8056);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);

   }
   
   /**
    *  0x8057	获取AV通信端口
    */
   @Override
	public void getAvPort(byte[] TransportHead,int avtype){
    	int hl = 0;
    	if(null!=TransportHead){
    		hl = 20;
    	}
    	// avtype takes the command-code slot at body offset 12.
    	cmdType = DataConvert.intToByteArray(avtype);
       init(24+hl, 0x8057);
       if(null!=TransportHead){
    	   System.arraycopy(TransportHead, 0, data, 0, 20);
       }
       System.arraycopy(idToByte(), 0, data, hl+0, 4);
       System.arraycopy(sizeToByte(), 0, data, hl+4, 4);
       System.arraycopy(typeToByte(), 0, data, hl+8, 4);
       System.arraycopy(cmdType, 0, data, hl+12, 4);
       // Reads the constructor-set userId, so this needs a configured instance like the call
       // builders.
       System.arraycopy(userId, 0, data, hl+16, 4);
       System.arraycopy(callType, 0, data, hl+20, 4);
   }
   
   /**
    * 0x8014	获取设备信息
    */
   @Override
	public void getDeviceInfobyUID(int PT_CDEVICE_TYPE,int UserID){
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	byte[] userid = DataConvert.intToByteArray(UserID);
    	// 20 bytes: the header followed by device type at 12 and the given user ID at 16.
    	init(20, 0x8014);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(cdtype, 0, data, 12, 4);  
    	System.arraycopy(userid, 0,data, 16, 4);
   }
   
   /**
    * 0x8053	注册UDP
    */
    @Override
	public void udpRegister(int localport,int userId,String mac){
 	   // Fixed value 9 at offset 12.
 	   byte[] localtype = DataConvert.intToByteArray(9);
 	   byte[] lport = DataConvert.intToByteArray(localport);
 	   // Uses the userId parameter, which shadows the field, not the configured user ID.
 	   byte[] luserId = DataConvert.intToByteArray(userId);
 	   byte[] lmac = mac.getBytes();
         // The MAC string starts at 24, leaving 148 bytes for it within the 172-byte message.
         init(172, 0x8053);
         System.arraycopy(idToByte(), 0, data, 0, 4);
         System.arraycopy(sizeToByte(), 0, data, 4, 4);
         System.arraycopy(typeToByte(), 0, data, 8, 4);
         System.arraycopy(localtype, 0, data, 12, 4);  
    	 System.arraycopy(lport, 0, data, 16, 4);
    	 System.arraycopy(luserId, 0, data, 20, 4);
    	 System.arraycopy(lmac, 0, data, 24, lmac.length);
    }
    
    /**
     * 0x8012	获取门口机列表
     */
    @Override
	public void getCenterDoorListInfo(int PT_CDEVICE_TYPE){
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	// Address parts come from configuration, not arguments; each must encode to at most 8
    	// bytes for its slot at 16, 24 or 32.
    	String[] qdd = mCfgUtils.getProperty(new String[]{"addr_qh","addr_dh","addr_dyh"});
    	byte[] qh = qdd[0].getBytes();
    	byte[] dh = qdd[1].getBytes();
    	byte[] dyh = qdd[2].getBytes();
    	// 40 bytes: header, device type and three 8-byte slots.
    	init(40, 0x8012);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(cdtype, 0, data, 12, 4);
    	System.arraycopy(qh, 0, data, 16, qh.length);
    	System.arraycopy(dh, 0, data, 24, dh.length);
    	System.arraycopy(dyh, 0, data, 32, dyh.length);
    }
    /**
     * Encodes the configured room ID as GBK. Returns null when the ID is empty, or after printing
     * the stack trace if GBK is unsupported.
     */
    public byte[] getCallID(){
    	byte[] s = null;
    	String callID = mCfgUtils.getRoomID();
    	if(!TextUtils.isEmpty(callID)){
			try {
				s = callID.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
    	return s;
    }
    /**
     * Same as getCallID but for the room name, which call messages place at offset 32.
     */
    public byte[] getCallName(){
    	byte[] s = null;
    	String callName = mCfgUtils.getRoomName();
    	if(!TextUtils.isEmpty(callName)){
			try {
				s = callName.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
    	return s;
    }
    
    /**
     * 0x8016	请求分机通话列表
     */
    @Override
	public void getExtensionList(int PT_CDEVICE_TYPE,int UserID){
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	byte[] userid = DataConvert.intToByteArray(UserID);
    	// Same 20-byte layout as getDeviceInfobyUID, only the message type differs.
    	init(20, 0x8016);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(cdtype, 0, data, 12, 4);
   	System.arraycopy(userid, 0, data, 16, 4);
    }
    /**
     * 0x8018	手机客户端绑定请求
     */
    @Override
	public void bindorExtension(int PT_CDEVICE_TYPE,int MobileID,int UserID,String imei){
    	byte[] cdtype = DataConvert.intToByteArray(PT_CDEVICE_TYPE);
    	byte[] mobileid = DataConvert.intToByteArray(MobileID);
    	byte[] userid = DataConvert.intToByteArray(UserID);
    	// The trimmed IMEI must encode to at most 16 bytes, filling 24 through 39 of the 40-byte
    	// message.
    	byte[] bimei = imei.trim().getBytes();
    	// Layout: header, device type at 12, mobile ID at 16, user ID at 20, IMEI from 24.
    	init(40, 0x8018);
    	System.arraycopy(idToByte(), 0, data, 0, 4);
    	System.arraycopy(sizeToByte(), 0, data, 4, 4);
    	System.arraycopy(typeToByte(), 0, data, 8, 4);
    	System.arraycopy(cdtype, 0, data, 12, 4);
    	System.arraycopy(mobileid, 0, data, 16, 4);
    	System.arraycopy(userid, 0, data, 20, 4);
	System.arraycopy(bimei, 0, data, 24, bimei.length);

    }
}
