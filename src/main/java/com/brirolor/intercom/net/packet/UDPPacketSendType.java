/*
 * Holds the string constant that UDPPacket uses as its default send type.
 */
package com.brirolor.intercom.net.packet;

public class UDPPacketSendType {

	public static final String PACKETSEND_DEFAULT = "packetsend_default";

}
