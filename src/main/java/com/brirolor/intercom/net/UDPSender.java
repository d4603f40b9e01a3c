/*
 * Builds intercom command datagrams and sends them or queues them for sending. Nearly every method
 * creates a UDPProtocol from the manager's configuration object and calls one Protocol builder to
 * fill the payload. It then wraps the payload in a UDPPacket with a destination address and port
 * and passes it to UDPSocketManager.add. The registration helper instead sends at once on a
 * DatagramSocket the caller supplies. Call-related commands add a transmit header from
 * UDPPacketHeadTransmit when a relay destination IP is given and pass null otherwise. The times
 * parameter is accepted everywhere but read by none of these methods.
 */
package com.brirolor.intercom.net;

import android.util.Log;

import com.brirolor.intercom.net.packet.UDPPacket;
import com.brirolor.intercom.net.packet.UDPPacketHandler;
import com.brirolor.intercom.net.server.Protocol;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.DLog;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.UnknownHostException;

/**
 *         设置udp命令
 */
public class UDPSender {

    /**
     * Used by the Log.v and DLog calls in most methods; udpGetDeviceAddress passes the same text
     * as a literal instead.
     */
    private static final String LOGTAG = "UDPSender";

    /**
     * 获取设备地址命令
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param type
     * @param phase
     * @param building
     * @param unit
     * @param floor
     * @param room
     */
    public static void udpGetDeviceAddress(UDPSocketManager um, String remoteIP, int times, int type, String phase, String building, String unit, String floor, String room) {
        try {
            // A new Protocol is built for each command from um.getCFGUtils(), so the payload
            // reflects the configuration at the moment of the call.
            Protocol protocol = new UDPProtocol(um.getCFGUtils());
            protocol.getDevAddress(type, phase, building, unit, floor, room);
            // The address-query commands always target port 7800 on remoteIP; the
            // UnknownHostException caught below is raised while building or queueing this packet.
            um.add(new UDPPacket(protocol, remoteIP, 7800));
            DLog.d("UDPSender", "---<UDPSender>send \"get device address\" command");
        } catch (UnknownHostException e1) {
            // On failure the exception is only printed: nothing is queued and the caller gets no
            // signal, which is the same pattern in every method here.
            e1.printStackTrace();
        }
    }

    /**
     * 获取设备配置命令
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param phase
     * @param building
     * @param unit
     * @param floor
     * @param room
     * @param dev
     */
    public static void udpGetConfigAddress(UDPSocketManager um, String remoteIP, int times, String phase, String building, String unit, String floor, String room, String dev) {
        try {
            Protocol protocol = new UDPProtocol(um.getCFGUtils());
            protocol.getDevConfig(phase, building, unit, floor, room, dev);
            um.add(new UDPPacket(protocol, remoteIP, 7800));
            Log.v(LOGTAG, "---<UDPSender>send \"get config address\" command");
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取门口机地址
     *
     * @param um
     * @param packetType
     * @param dType
     * @param remoteIP
     * @param times
     * @param phase
     * @param building
     * @param unit
     * @param floor
     * @param room
     * @param dev
     */
    public static void udpGetDoorCenterConfig(UDPSocketManager um, int packetType, int dType, String remoteIP, int times, String phase, String building, String unit, String floor, String room, String dev) {
        try {
            Protocol protocol = new UDPProtocol(um.getCFGUtils());
            // packetType and dType go through unchanged together with the six address fields, so
            // their meaning is set entirely by Protocol.getDoorCenterConfig.
            protocol.getDoorCenterConfig(packetType, dType, phase, building, unit, floor, room, dev);
            um.add(new UDPPacket(protocol, remoteIP, 7800));
            Log.v(LOGTAG, "---<UDPSender>send \"get doorcenter address\" command");
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 呼叫命令
     *
     * @param um       UDP Socket管理类
     * @param sendIP   字符串类型设备ip
     * @param dstIP    字符串类型设备ip
     * @param sendPort 设备端口
     * @param dstPort
     * @param bUserId  设备用户id
     * @param bCallType
     * @param times
     */
    public static void udpCall(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        // A null dstIP means the command goes without a transmit header; otherwise the header
        // names dstIP:dstPort. In both cases the datagram itself is sent to sendIP:sendPort.
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            // The header must be filled through setId, setType, setIp and setPort before
            // getPacketHeadTransmit is read, or the payload would carry an incomplete header.
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP.trim());
            packetHeadTransmit.setPort(dstPort);
            // The video type comes from configuration as a string; a non-numeric value makes
            // parseInt throw NumberFormatException, which the catch below does not cover, so
            // nothing is sent.
            protocol.call(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        } else {
            protocol.call(null, bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        }
        try {
            // The call record is added only after add returns, so a failed queue leaves no record;
            // bUserId becomes text by concatenation, for example 15 becomes "15".
            um.add(new UDPPacket(protocol, sendIP, sendPort));
            //添加call到集合
            um.addCallRecord(UDPSocketReceivedImpl.roomName, 2, bUserId + "", bCallType);
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unlike udpCall, the video type is supplied by the caller rather than read from
     * configuration, so no string parsing happens here.
     */
    public static void udpCallPermitted(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times, int videoType) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.callPermitted(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, videoType);
        } else {
            protocol.callPermitted(null, bUserId, bCallType, videoType);
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * This has the same shape as udpCallPermitted; only the Protocol builder differs, and
     * videoType again comes from the caller.
     */
    public static void udpCallDenied(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times, int videoType) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.callDenied(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, videoType);
        } else {
            protocol.callDenied(null, bUserId, bCallType, videoType);
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The talk command reads the video type from configuration, as udpCall does, so it has the
     * same parse failure mode.
     */
    public static void udpCallTalk(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.callTalk(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        } else {
            protocol.callTalk(null, bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    public static void udpCallOver(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times) {
        // Both call-state flags are cleared before anything is built, so they end up false even if
        // the packet later fails to queue or parsing throws.
        CallParameters.CALL_IN = false;
        CallParameters.CALL_OUT = false;
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.callOver(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        } else {
            protocol.callOver(null, bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unlock follows the call command layout, with the header when dstIP is present, the
     * configured video type and the same destination handling.
     */
    public static void udpUnlock(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int bUserId, int bCallType, int times) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.unlock(packetHeadTransmit.getPacketHeadTransmit(), bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        } else {
            protocol.unlock(null, bUserId, bCallType, Integer.parseInt(um.getCFGUtils().getVideoType()));
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * dataLen and data are handed to Protocol.videoConfig together; this method does not check
     * that they agree.
     */
    public static void udpVideoConfig(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int dataLen, byte[] data, int times) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.videoConfig(packetHeadTransmit.getPacketHeadTransmit(), dataLen, data);
        } else {
            protocol.videoConfig(null, dataLen, data);
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The NAT connect payload carries only the optional transmit header, with no user or call
     * fields.
     */
    public static void connectNat(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstport, int times) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstport);
            protocol.natConnect(packetHeadTransmit.getPacketHeadTransmit());
        } else {
            protocol.natConnect(null);
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Registration skips the manager's queue and sends at once on the given socket; remotePort is
     * used both inside the payload and as the destination port.
     */
    public static void udpRegister(UDPSocketManager um, String sendIp, int remotePort, int userId, String devId, DatagramSocket socket) {
        Protocol udpProtocol = new UDPProtocol(um.getCFGUtils());
        udpProtocol.udpRegister(remotePort, userId, devId);
        try {
        // The payload is logged as hex before the packet is built, so it appears in the log even
        // when sending then fails.
        DLog.d(LOGTAG, "udp cmd : register ! data : " + CommonUtils.getFormatHex(udpProtocol.getData()));
            UDPPacketHandler handlePacket = new UDPPacket(udpProtocol, sendIp, remotePort);
            // IOException covers both an unresolvable sendIp (UnknownHostException is a subclass)
            // and a failed socket send; either one is only printed.
            socket.send(handlePacket.getPacket());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送获取AV端口号的命令
     *
     * @param type
     */
    public static void udpAVPort(UDPSocketManager um, String sendIP, String dstIP, int sendPort, int dstPort, int type, int times) {
        // The type value goes unchanged to Protocol.getAvPort; dstIP chooses between header and no
        // header as in the call commands.
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        if (dstIP != null) {
            UDPPacketHeadTransmit packetHeadTransmit = new UDPPacketHeadTransmit();
            packetHeadTransmit.setId();
            packetHeadTransmit.setType();
            packetHeadTransmit.setIp(dstIP);
            packetHeadTransmit.setPort(dstPort);
            protocol.getAvPort(packetHeadTransmit.getPacketHeadTransmit(), type);
        } else {
            protocol.getAvPort(null, type);
        }
        try {
            um.add(new UDPPacket(protocol, sendIP, sendPort));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取设备列表命令
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param type
     */
    public static void udpGetDeviceListInfo(UDPSocketManager um, String remoteIP, int times, int type) {
        // The payload is built outside the try, so only the packet creation and queueing are
        // guarded; the request goes to port 7800.
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        protocol.getCenterDoorListInfo(type);
        try {
            um.add(new UDPPacket(protocol, remoteIP, 7800));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备具体信息
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param type
     * @param bUserId
     */
    public static void udpGetDeviceInfo(UDPSocketManager um, String remoteIP, int times, int type, int bUserId) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        // Asks for one device's details by type and bUserId; like the other queries, it always
        // targets port 7800 on remoteIP.
        protocol.getDeviceInfobyUID(type, bUserId);
        try {
            um.add(new UDPPacket(protocol, remoteIP, 7800));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分机列表
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param type
     * @param bUserId
     */
    public static void udpGetExtensionList(UDPSocketManager um, String remoteIP, int times, int type, int bUserId) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        // Builds the extension list request for bUserId and the given type, then queues it for
        // port 7800 on remoteIP like the other queries.
        protocol.getExtensionList(type, bUserId);
        try {
            um.add(new UDPPacket(protocol, remoteIP, 7800));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定或取消绑定分机
     *
     * @param um
     * @param remoteIP
     * @param times
     * @param type
     * @param bUserId
     * @param bExtensionId
     * @param imei
     */
    public static void udpBindorExtension(UDPSocketManager um, String remoteIP, int times, int type, int bUserId, int bExtensionId, String imei) {
        Protocol protocol = new UDPProtocol(um.getCFGUtils());
        // Whether this binds or unbinds is left to type as Protocol.bindorExtension reads it; imei
        // and both ids go through unchanged.
        protocol.bindorExtension(type, bUserId, bExtensionId, imei);
        try {
            um.add(new UDPPacket(protocol, remoteIP, 7800));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
