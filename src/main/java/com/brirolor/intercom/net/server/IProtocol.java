/*
 * Declares the outgoing commands of the intercom protocol: call stages, unlocking, DDNS
 * registration, and queries for device configuration, addresses, extensions and door-centre lists.
 */
package com.brirolor.intercom.net.server;

public interface IProtocol {

	/**
	 * call, unlock, callDenied, callPermitted and callOver share one signature: a data buffer, a
	 * type, a user id and its uid type.
	 */
	void call(byte[] data, int type, int userId, int uidType);

	void natConnect(byte[] data);

	void getCenterDoorListInfo(int userId);

	void videoConfig(byte[] destIP, int type, byte[] bindIP);

	void unlock(byte[] data, int type, int userId, int uidType);

	void callDenied(byte[] data, int type, int userId, int uidType);

	void callPermitted(byte[] data, int type, int userId, int uidType);

	void callOver(byte[] data, int type, int userId, int uidType);

	void udpRegister(int port, int userId, String send_ip);

	void getAvPort(byte[] data, int port);

	void getDeviceInfobyUID(int userId, int uidType);

	void getDevConfig(String phase, String building, String unit, String layer,
			String room, String dev);

	void getDevAddress(int type, String phase, String building, String unit,
			String layer, String room);

	void getDoorCenterConfig(int type, int port, String phase, String building,
			String unit, String layer, String room, String dev);

	void bindorExtension(int devType, int ipsize, int port, String essersIp);

	void getExtensionList(int devType, int port);

	/**
	 * This matches the call-stage signature, except that the second int is named size rather than
	 * type.
	 */
	void callTalk(byte[] data, int size, int userId, int uidType);

}
