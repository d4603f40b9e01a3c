/*
 * Eager singleton that holds the current UDPSocketManager for code without access to the service;
 * removeSocketServer sets it back to null.
 */
package com.brirolor.intercom.net.server;

/**
 * 保存当前UDP命令服务的管理对象
 */
public class SocketServerManager {

	private static SocketServerManager sInstance = new SocketServerManager();

	private UDPSocketManager mUDPSocketManager;

	public static SocketServerManager get() {
		return sInstance;
	}

	public void setUDPSocketManager(UDPSocketManager manager) {
		mUDPSocketManager = manager;
	}

	public UDPSocketManager getUDPSocketManager() {
		return mUDPSocketManager;
	}

	public void removeSocketServer() {
		mUDPSocketManager = null;
	}
}
