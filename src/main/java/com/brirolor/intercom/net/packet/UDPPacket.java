/*
 * Extends UDPPacketHandler with a creation time and a send-type tag, which defaults to
 * PACKETSEND_DEFAULT. The constructors pass the protocol, host, port and, in one case, a total
 * sending count to the superclass, and they propagate UnknownHostException.
 */
package com.brirolor.intercom.net.packet;

import com.brirolor.intercom.net.server.Protocol;

import java.net.UnknownHostException;
import java.util.Date;

public class UDPPacket extends UDPPacketHandler {

    /**
     * This is set when the packet object is built, not when it is sent.
     */
    public Date sendDate = new Date();
    public String sendType = UDPPacketSendType.PACKETSEND_DEFAULT;

    public UDPPacket(Protocol protocol, String host, int port) throws UnknownHostException {
        super(protocol, host, port);
    }

    public UDPPacket(Protocol protocol, String host, int port, String sendType) throws UnknownHostException {
        super(protocol, host, port);
        this.sendType = sendType;
    }

    public UDPPacket(Protocol protocol, String host, int port, String sendType, int totalSendingTimes) throws UnknownHostException {
        super(protocol, host, port, totalSendingTimes);
        this.sendType = sendType;
    }

}
