package com.dalvenix.phone.u9.uhome.videotalk;

import android.util.Log;

import com.dalvenix.phone.u9.uhome.video.ShowU9Video;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * U9 视频用的 UDP 通道：一个 DatagramSocket 加一个接收线程。收到的数据(超过12字节)先回送
 * 4 字节数据ID作为应答，再交给 ShowU9Video.onReceiveUDP。
 */
public class UDPSocket {
	private static final String TAG = UDPSocket.class.getSimpleName();
	private static final int PACKET_SIZE = 1024;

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
					udpPacket.setLength(PACKET_SIZE);
					socket.receive(udpPacket);
					int len = udpPacket.getLength();
					if (len <= 12) {
						continue;
					}
					byte[] buf = new byte[len];
					System.arraycopy(data, 0, buf, 0, len);
					// 应答：回送数据ID
					socket.send(new DatagramPacket(buf, 4, udpPacket.getAddress(),
							udpPacket.getPort()));
					ShowU9Video.onReceiveUDP(buf);
				} catch (Exception e) {
					if (!socket.isClosed()) {
						Log.w(TAG, "receive udp data err!", e);
					}
				}
			}
		}
	}
}
