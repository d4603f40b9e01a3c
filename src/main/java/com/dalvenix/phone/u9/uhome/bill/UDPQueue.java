/*
 * Sends queued UDPPD packets over one UDP socket and handles incoming datagrams on a second
 * thread. The sender resends every valid queued item about every 50 ms until it times out or is
 * acknowledged. The receiver treats a 4-byte datagram as an acknowledgement that removes matching
 * queued items. It answers longer data packets with a 4-byte acknowledgement, drops repeats seen
 * within a time window, and passes the rest to MainProcess. SEND_LOCK guards both the send queue
 * and the list of recently seen ids.
 */
package com.dalvenix.phone.u9.uhome.bill;

import com.dalvenix.phone.u9.uhome.util.NetUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.util.Tools;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.udp.UDPPD;
import com.brirolor.protocol.util.ByteConvert;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class UDPQueue {
	private static final String TAG = UDPQueue.class.getSimpleName();
	/**
	 * Received datagrams longer than this are truncated to 1024 bytes by DatagramSocket.receive.
	 */
	private final int PACKET_SIZE = 1024;
	private DatagramSocket udpSocket;
	private Thread udpReciver;
	private Thread udpSender;

	private List<UDPPD> sendDatas;
	private List<ReveivePacket> receiveDatas;
	/**
	 * Window in milliseconds during which an id from the same address counts as a duplicate.
	 */
	private int PACKET_REC_TIMEOUT = 3200;// 包接收有效时长

	private MainProcess mDispatch;

	/**
	 * Records an address and id pair with the time it was seen, for duplicate detection.
	 */
	private class ReveivePacket {
		public InetAddress address;
		public int id;
		public long sendTime;

		public ReveivePacket(InetAddress address, int id) {
			this.address = address;
			this.id = id;
			this.sendTime = System.currentTimeMillis();
		}
	}

	/**
	 * Binds any free port (7800 is the intercom's command port in this app; replies come back to
	 * the port a packet was sent from), and starts both threads.
	 */
	public UDPQueue(MainProcess dispatch) throws Exception {
		mDispatch = dispatch;

		sendDatas = new ArrayList<>();
		receiveDatas = new ArrayList<>();

		udpSocket = new DatagramSocket();
		udpSender = new UdpSender();
		udpReciver = new UdpReceiver();
		// Both threads start inside the constructor, after the socket and lists exist.
		udpSender.start();
		udpReciver.start();
	}

	private final Object SEND_LOCK = new Object();

	public void addTask(UDPPD data) {
		synchronized (SEND_LOCK) {
			sendDatas.add(data);
			// Recording the outgoing id means a packet arriving with the same id from the same
			// address within the window is ignored as a duplicate.
			ReveivePacket recPac = new ReveivePacket(data.getAddress(),data.getDataId());
			receiveDatas.add(recPac);
			// The sender waits only while the queue is empty. If it is sleeping instead, it picks
			// up the new item on its next pass.
			if (udpSender.getState() == Thread.State.WAITING) {
				SEND_LOCK.notify();
			}
		}
	}

	/**
	 * Closing the socket makes a blocked receive throw, which the receiver's catch logs. Its loop
	 * then sees the interrupt flag and exits.
	 */
	public void release() {
		if (udpSender != null) {
			udpSender.interrupt();
		}
		if (udpReciver != null) {
			udpReciver.interrupt();
		}
		if (udpSocket != null && !udpSocket.isClosed())
			udpSocket.close();
	}

	/**
	 * 发送队列中的udp数据
	 */
	private class UdpSender extends Thread {
		@Override
		public void run() {
			TCLog.v(TAG, "UDP Sender start...");

			while (!isInterrupted()) {
				try {
					synchronized (SEND_LOCK) {
						if (sendDatas.isEmpty()) {
							SEND_LOCK.wait();
						}
						for (int i = 0; i < sendDatas.size(); i++) {
							UDPPD data = sendDatas.get(i);
							boolean isValid = data.isValid();
							// An invalid item is not sent but stays queued until it times out.
							if (isValid) {
								byte[] array = data.getArray();
								DatagramPacket udpPacket = new DatagramPacket(
										array, array.length, data.getAddress(),
										data.getPort());
								udpSocket.send(udpPacket);
							}
							// Stepping i back keeps the loop from skipping the item that slides
							// into the removed slot.
							if (data.isTimeout()) {
								sendDatas.remove(data);
								i--;
							}
						}
					}
					// Sleeping outside the lock lets addTask and the receiver take SEND_LOCK
					// between passes.
					sleep( 50 );
				} catch (InterruptedException e) {
					TCLog.i(TAG, "udp sender interrupted");
					break;
				} catch (Throwable e) {
					TCLog.w(TAG, "send udp data err!", e);
				}
			}
			TCLog.i(TAG, "udp sender exit");
		}
	}

	/**
	 * 接收终端udp消息
	 */
	private class UdpReceiver extends Thread {
		@Override
		public void run() {
			byte[] data = new byte[PACKET_SIZE];
			DatagramPacket udpPacket = new DatagramPacket(data, PACKET_SIZE);

			TCLog.v(TAG, "UDP reveiver start...");

			while (!isInterrupted()) {
				try {
					udpSocket.receive(udpPacket);
					int len = udpPacket.getLength();

					// The receive buffer is reused on every loop, so each datagram is copied out
					// before it is processed.
					byte buf[] = new byte[len];
					System.arraycopy(data, 0, buf, 0, len);

					InetAddress address = udpPacket.getAddress();
					int port = udpPacket.getPort();

					String recDataHex = Tools.cmdFormat(buf);
					TCLog.d(TAG, "<< receive data,come from:" + address + ":"
							+ port + " length:" + len);
					TCLog.d(TAG, recDataHex);
					// Datagrams coming from a local address are logged but not processed.
					if (NetUtil.checkLocalAddress(address)) {
						continue;
					}
					
					int id = ByteConvert.getInt(buf);
					
					// A 4-byte datagram is an acknowledgement. It calls back and removes every
					// queued item whose id matches.
					if (len == 4) {// 滚动包
						TCLog.d(TAG, "<< receive roll packet...");
						synchronized (SEND_LOCK) {
							for (int i = 0; i < sendDatas.size(); i++) {
								UDPPD tempData = sendDatas.get(i);
								if (tempData.getDataId() == id) {
									tempData.call();
									sendDatas.remove(tempData);
								}
							}
						}
					} else if (len > 12) {
						// Datagrams of 5 to 12 bytes match neither branch and are ignored. Longer
						// ones are acknowledged by echoing their first four bytes before the
						// duplicate check, so a resent copy is acknowledged again.
						byte rollData[] = new byte[4];
						System.arraycopy(buf, 0, rollData, 0, 4);
						DatagramPacket packet = new DatagramPacket(rollData, 4, address, port);
						udpSocket.send(packet);
						
						boolean isSame = false;
						synchronized (SEND_LOCK) {
							if (!receiveDatas.isEmpty()) {
								for (int i = 0; i < receiveDatas.size(); i++) {
									ReveivePacket recPack = receiveDatas.get(i);
									// Entries older than the window are removed in the same pass,
									// and remove(i--) keeps the index on the next entry.
									if(recPack.sendTime
											+ PACKET_REC_TIMEOUT > System
											.currentTimeMillis()) {
										if (recPack.id == id && address.equals(recPack.address)) {
											isSame = true;
											break;
										}
									}else {
										receiveDatas.remove(i--);
									}
								}
							}
						}
						// A new id is recorded under the lock and then dispatched outside it, so
						// disposeUdpData never runs while holding SEND_LOCK.
						if (!isSame) {
							synchronized (SEND_LOCK) {
								receiveDatas.add(new ReveivePacket(address, id));
							}
							ReceiveData recData = new ReceiveData(address, port, buf);
							mDispatch.disposeUdpData(recData);
						}
					}
				} catch (Throwable e) {
					// Catching Throwable keeps the receive loop running after a bad packet or a
					// send failure.
					TCLog.w(TAG, "dispose udp data error...", e);
				}
			}
			
			TCLog.i(TAG, "udp receiver exit");
		}
	}
	
}
