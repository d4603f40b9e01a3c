/*
 * Sends intercom datagrams and receives replies on one lazily opened socket held in static fields.
 * sendUdpData gets the socket from open(), which on first use also starts a daemon UdpReceiver on
 * that same socket, so replies to the ephemeral local port reach it. release() interrupts the
 * receiver and closes the socket, and the next send opens both again.
 */
package com.dalvenix.phone.u9.uhome.videotalk;

import android.util.Log;

import com.dalvenix.phone.u9.uhome.video.ShowU9Video;
import com.brirolor.protocol.util.ByteConvert;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * U9 视频用的 UDP 通道：一个 DatagramSocket 加一个接收线程。收到的数据(超过12字节)先回送
 * 4 字节数据ID作为应答，再交给 ShowU9Video.onReceiveUDP(重发的只应答)。
 */
public class UDPSocket {
	private static final String TAG = UDPSocket.class.getSimpleName();
	private static final int PACKET_SIZE = 1024;
	/**
	 * Window in ms in which a repeat of the same address and data ID is acked but not delivered
	 * again.
	 */
	private static final int PACKET_REC_TIMEOUT = 3200;// 包接收有效时长

	private static DatagramSocket udpSocket;
	private static Thread udpReceiver;

	/**
	 * 发送UDP数据报，首次调用时打开端口并启动接收线程。
	 */
	public static void sendUdpData(String host, int port, byte[] data) throws Exception {
		DatagramSocket socket = open();
		DatagramPacket packet = new DatagramPacket(data, data.length,
				InetAddress.getByName(host), port);
		socket.send(packet);
	}

	private static synchronized DatagramSocket open() throws Exception {
		if (udpSocket == null || udpSocket.isClosed()) {
			udpSocket = new DatagramSocket();
			udpReceiver = new UdpReceiver(udpSocket);
			udpReceiver.setDaemon(true);
			udpReceiver.start();
		}
		return udpSocket;
	}

	public static synchronized void release() {
		if (udpReceiver != null) {
			// Interrupting alone does not unblock receive(); the close below makes receive throw,
			// and the loop then ends because the socket is closed.
			udpReceiver.interrupt();
			udpReceiver = null;
		}
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
		}
	}

	private static class UdpReceiver extends Thread {
		private final DatagramSocket socket;
		/** 已收到的数据：地址#数据ID -> 首次收到的时间 */
		private final Map<String, Long> received = new HashMap<String, Long>();

		UdpReceiver(DatagramSocket socket) {
			super("U9VideoUdp");
			this.socket = socket;
		}

		@Override
		public void run() {
			byte[] data = new byte[PACKET_SIZE];
			DatagramPacket udpPacket = new DatagramPacket(data, PACKET_SIZE);
			while (!isInterrupted() && !socket.isClosed()) {
				try {
					// Reset needed because receive() shrinks the length to the previous datagram's
					// size, which would truncate later, longer packets.
					udpPacket.setLength(PACKET_SIZE);
					socket.receive(udpPacket);
					int len = udpPacket.getLength();
					// Datagrams of 12 bytes or fewer are neither acked nor delivered.
					if (len <= 12) {
						continue;
					}
					// Copied because the receive buffer is reused by the next receive().
					byte[] buf = new byte[len];
					System.arraycopy(data, 0, buf, 0, len);
					// 应答：回送数据ID
					socket.send(new DatagramPacket(buf, 4, udpPacket.getAddress(),
							udpPacket.getPort()));
					// 重发的数据(同一地址、同一数据ID，接收有效时长内)已应答，不再处理
					long now = System.currentTimeMillis();
					// Expires old keys first. Example: a first arrival at t=1000 blocks repeats
					// until 4200 (1000 + 3200); a repeat arriving at 4200 or later is delivered
					// again.
					for (Iterator<Long> it = received.values().iterator(); it.hasNext(); ) {
						if (it.next() + PACKET_REC_TIMEOUT <= now) {
							it.remove();
						}
					}
					// The key uses the sender address but not the port. The map is touched only by
					// this thread, so a plain HashMap is enough.
					String key = udpPacket.getAddress() + "#" + ByteConvert.getInt(buf);
					if (!received.containsKey(key)) {
						received.put(key, now);
						ShowU9Video.onReceiveUDP(buf);
					}
				} catch (Exception e) {
					// After release() closes the socket the exception is expected, so it is not
					// logged.
					if (!socket.isClosed()) {
						Log.w(TAG, "receive udp data err!", e);
					}
				}
			}
		}
	}
}
