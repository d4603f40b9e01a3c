/*
 * Groups six private fields for destination and received addresses; no methods here read them.
 */
package com.brirolor.intercom.net.model;

public class CommandData {

	private String dstIp;

	private int dstPort;

	private int buserId;

	private String broomName;

	private String receivedIp;

	private int receivedPort;
	
	
}
