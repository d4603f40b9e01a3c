/*
 * Runs the command channel over one UDP socket bound to port 7800, or to any free port if 7800 is
 * taken. A receive thread acknowledges and de-duplicates incoming packets and passes new ones to
 * the subclass's receiveLoop. A send thread cycles through the queued handlers until each one is
 * acknowledged or discarded, and a third thread re-registers with DDNS every 10 seconds. The send
 * queue is shared under its own lock, and add wakes the send thread through a ConditionVariable.
 */
package com.brirolor.intercom.net.server;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.model.ReceivedData;
import com.brirolor.intercom.net.packet.UDPPacketHandler;
import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.process.ContactRecord;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.DLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class UDPSocketManager {

	/**
	 * Longer datagrams are truncated to 1024 bytes by DatagramPacket.
	 */
	private static final int RECEIVEPACKET_SIZE = 1024;
	/**
	 * This is how many milliseconds an (address, id) pair is remembered, so repeats of a packet
	 * whose acknowledgement was lost are dropped.
	 */
	private static final int PACKET_REC_TIMEOUT = 3200;
	
	protected Context mContext;
	protected CFGUtils mCfgUtils;

	private DatagramSocket mSocket;

	protected ArrayList<UDPPacketHandler> mUDPPacketLists = new ArrayList<UDPPacketHandler>();
	/**
	 * This list is used without a lock; in this class only the receive thread touches it.
	 */
	protected ArrayList<ReceivedPacket> mUDPPacketReceivedLists = new ArrayList<ReceivedPacket>();

	/**
	 * The condition starts closed. add opens it, and sendLoop closes it when the queue is empty,
	 * then blocks until the next add.
	 */
	private ConditionVariable mReqCond = new ConditionVariable(false);

	public UDPSocketManager(Context context, CFGUtils cfgUtil) {
		init(context, cfgUtil);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One buffer is reused for every receive, so each datagram's bytes are copied out
				// before the next receive overwrites them.
				byte[] data = new byte[RECEIVEPACKET_SIZE];
				final DatagramPacket packet = new DatagramPacket(data,
						data.length);
				log("cmd socket receive thread start!");
				while (true) {
					try {
						if (mSocket == null) {
							log("socket is null!");
						}
						if (packet == null) {
							log("packet is null!");
						}
						mSocket.receive(packet);

						int length = packet.getLength();
						// Packets under 4 bytes carry no id and are dropped without an
						// acknowledgement.
						if (length >= 4) {
							byte[] packetData = new byte[length];
							System.arraycopy(packet.getData(), 0, packetData, 0, length);
							InetAddress packetAddress = packet.getAddress();
							int srcport = packet.getPort();
							// 不允许本机发送
							if (CommonUtils.isLocalAddress(packetAddress)) {
								continue;
							} else {
								// The id comes from DataConvert.getInt at offset 3, inside the
								// leading 4 bytes that also form the acknowledgement.
								int id = DataConvert.getInt(packetData, 3);
								// A bare 4-byte packet is a peer's acknowledgement; its id removes
								// the matching packet from the send queue, so that packet stops
								// being resent.
								if (length == 4) {// 包确认
									remove(id);
									continue;
								}
								// Packets of 5 to 12 bytes are dropped without an acknowledgement.
								if (length <= 12) {
									continue;
								}
								DLog.d(" << ", "receive data from : "
														+ packetAddress.toString() + ":"
														+ srcport + "; data: "
														+ CommonUtils.getFormatHex(packetData));
								byte[] sre_data = new byte[4];
								System.arraycopy(packetData, 0, sre_data, 0, 4);

								// 收到之后，马上回应收到
								DatagramPacket ackPacket = new DatagramPacket(sre_data,
										sre_data.length, packetAddress, srcport);
								// The acknowledgement goes out before the duplicate check, so a
								// peer that lost the first one and resends still gets it and stops
								// retrying.
								send(ackPacket);

								// 判断是否已经收到过
								boolean received = false;
								// Packets with id 0 skip de-duplication and are passed on every
								// time.
								if (id != 0) {
									for (int i = 0; i < mUDPPacketReceivedLists
											.size(); i++) {
										ReceivedPacket p = mUDPPacketReceivedLists
												.get(i);
										// Entries expire 3200 ms after arrival, so one received at
										// t=1000 is pruned from t=4200 onward.
										if (p.receivedTime
												+ PACKET_REC_TIMEOUT > System
													.currentTimeMillis()) {
											if (p.id == id
													&& packetAddress
															.equals(p.inetAddress)) {
												received = true;
											}
										} else {
											// i-- makes up for the shift after removal, so the
											// next entry is not skipped.
											mUDPPacketReceivedLists.remove(i--);
										}
									}
								}

								if (!received) {
									if (id != 0) {
										ReceivedPacket rp = new ReceivedPacket(
												packetAddress, id);
										mUDPPacketReceivedLists.add(rp);
									}
									ReceivedData revData = new ReceivedData(
											packetAddress, srcport, packetData);
									// This runs on the receive thread, so a slow handler delays
									// receiving and acknowledging later packets.
									receiveLoop(revData);
								}
							}
						}
					} catch (IOException e) {
						// Errors are logged and the loop goes on, so this thread never ends.
						log("cmd socket receive thread receiving error!");
						e.printStackTrace();
					}
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendLoop();
			}
		}).start();
		register();
	}

	public CFGUtils getCFGUtils() {
		return mCfgUtils;
	}

	private void init(Context context, CFGUtils cfgUtil) {
		mContext = context;
		mCfgUtils = cfgUtil;
		try {
			mSocket = new DatagramSocket(7800);
		} catch (SocketException e) {
			log("cmd socket init failure!");
			e.printStackTrace();
			// 7800 is taken: a free port still sends and takes what is answered to it, so the
			// threads below never meet a null socket.
			try {
				mSocket = new DatagramSocket();
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void add(UDPPacketHandler packet) {
		synchronized (mUDPPacketLists) {
			mUDPPacketLists.add(packet);
		}
		// The open happens after the lock is released and wakes a sendLoop blocked on an empty
		// queue.
		mReqCond.open();
	}

	public void send(DatagramPacket packet) {
		try {
			mSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When several queued packets share an id, only the last one in queue order is removed; with
	 * no match, nothing changes.
	 */
	public void remove(int packetId) {
		UDPPacketHandler ph = null;
		synchronized (mUDPPacketLists) {
			for (UDPPacketHandler item : mUDPPacketLists) {
				if (item.getPacketID() == packetId) {
					ph = item;
				}
			}
			if (ph != null) {
				mUDPPacketLists.remove(ph);
			}
		}
	}

	/**
	 * Each pass sends one handler and moves it to the back of the queue. There is no sleep here,
	 * so how often a packet is resent rests on the handler's isValid.
	 */
	private void sendLoop() {
		log("cmd socket send thread start!");
		while (true) {
			UDPPacketHandler handler = null;
			synchronized (mUDPPacketLists) {
				handler = getNextHandler();
				if (handler == null) {
					// The close happens under the same lock as the empty check, and add appends
					// under that lock before opening, so an open cannot fall between the check and
					// block and be lost.
					mReqCond.close();
				}
			}
			if (handler == null) {
				mReqCond.block();
				continue;
			}
			if (handler.isValid()) {
				try {
					mSocket.send(handler.getPacket());
					DLog.d(" >> ", "send data to : " + handler.getHost() + ":"
									+ handler.getPort() + ";data:"
									+ CommonUtils.getFormatHex(handler.getData()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Discarded handlers leave the queue here, while acknowledged ones leave through
			// remove on the receive thread.
			if (handler.isDiacard()) {
				synchronized (mUDPPacketLists) {
					mUDPPacketLists.remove(handler);
				}
			}
		}
	}

	private UDPPacketHandler getNextHandler() {
		synchronized (mUDPPacketLists) {
			Iterator<UDPPacketHandler> iterator = mUDPPacketLists.iterator();
			while (iterator.hasNext()) {
				UDPPacketHandler handler = iterator.next();
				// Null entries are skipped but stay in the list.
				if (handler == null) {
					continue;
				} else {
					// Moved to the back, so each queued packet gets its turn while one awaits
					// its acknowledgement.
					iterator.remove();
					mUDPPacketLists.add(handler);
					return handler;
				}
			}
		}
		return null;
	}

	/**
	 * Every 10 s this re-reads the DDNS address, user id and device id, so configuration changes
	 * apply on the next round. A non-numeric user id makes parseInt throw; the error is caught and
	 * the round is retried. Each call starts another endless thread.
	 */
	public void register() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						String ddns_address = mCfgUtils.getDDNSIp();
						String userIdText = mCfgUtils.getUserID();
						String dev_id = mCfgUtils.getDeviceID();

						if (!TextUtils.isEmpty(ddns_address)) {
							if (userIdText == null || dev_id == null) {
								Log.d(this.getClass().getSimpleName(),
										"ddns register failed ! no userId or devId ! ");
							} else {
								UDPSender.udpRegister(UDPSocketManager.this,
										ddns_address, 7800,
										Integer.parseInt(userIdText), dev_id,
										mSocket);
							}
						} else {
							Log.d(this.getClass().getSimpleName(),
									"no ddns to register! ");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Building the ContactRecord is the whole action; the object is not kept.
	 */
	public void addCallRecord(String name, int type, String ip, int srcPort){
		new ContactRecord(mContext, name, type, ip, srcPort);
	}

	/**
	 * Called on the receive thread once for each new packet longer than 12 bytes.
	 */
	abstract protected void receiveLoop(ReceivedData recData);
	
	private void log (String str) {
		DLog.d(this.getClass().getSimpleName(), "--"+str);
	}
	
	 /**
	  * Remembers one sender address and packet id, with the time they were recorded, for the
	  * duplicate window.
	  */
	 class ReceivedPacket {
        public ReceivedPacket(InetAddress inetAddress, int id) {
            this.id = id;
            this.inetAddress = inetAddress;
        }

        private long receivedTime = System.currentTimeMillis();
        private int id;
        private InetAddress inetAddress;
    }

}
