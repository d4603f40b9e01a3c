// Part of the UDP device stand-ins (DoorStation): lets a device stand-in share the app's fixed
// UDP ports on one host. The intercom binds 7800 and 8800 on every address
// (new DatagramSocket(7800)), and its server and devices use the very same ports, so on one host
// the stand-in on 127.0.0.2 could never bind them. While narrowing is on, a bind of one of the
// narrowed ports to the wildcard address is made on 127.0.0.1 instead (where the app is reached
// here); every other socket, and everything else a socket does, is the JDK's own (the socket of
// a DatagramChannel). Installed once per JVM through DatagramSocket's impl factory.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.nio.channels.DatagramChannel;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LoopbackUdp {
    private static final Set<Integer> NARROWED = new CopyOnWriteArraySet<Integer>();
    private static boolean installed;

    private LoopbackUdp() {
    }

    /** Narrows later wildcard binds of these ports to 127.0.0.1. */
    public static synchronized void narrow(int... ports) {
        if (!installed) {
            try {
                DatagramSocket.setDatagramSocketImplFactory(() -> new Impl());
            } catch (IOException e) {
                throw new IllegalStateException("a DatagramSocketImplFactory is already set", e);
            }
            installed = true;
        }
        for (int p : ports) {
            NARROWED.add(p);
        }
    }

    public static void release(int... ports) {
        for (int p : ports) {
            NARROWED.remove(p);
        }
    }

    /** A DatagramSocketImpl over the socket of a JDK DatagramChannel. */
    private static final class Impl extends DatagramSocketImpl {
        private DatagramSocket s;

        @Override
        protected void create() throws SocketException {
            try {
                s = DatagramChannel.open().socket();
            } catch (IOException e) {
                throw new SocketException(e.toString());
            }
        }

        @Override
        protected void bind(int lport, InetAddress laddr) throws SocketException {
            if ((laddr == null || laddr.isAnyLocalAddress()) && NARROWED.contains(lport)) {
                laddr = InetAddress.getLoopbackAddress();
            }
            s.bind(new InetSocketAddress(laddr, lport));
            localPort = s.getLocalPort();
        }

        @Override
        protected void send(DatagramPacket p) throws IOException {
            s.send(p);
        }

        @Override
        protected void receive(DatagramPacket p) throws IOException {
            s.receive(p);
        }

        @Override
        protected int peek(InetAddress i) throws IOException {
            throw new SocketException("peek not supported");
        }

        @Override
        protected int peekData(DatagramPacket p) throws IOException {
            throw new SocketException("peek not supported");
        }

        @Override
        protected void connect(InetAddress address, int port) throws SocketException {
            s.connect(address, port);
        }

        @Override
        protected void disconnect() {
            s.disconnect();
        }

        @Override
        protected void close() {
            if (s != null) {
                s.close();
            }
        }

        @Override
        protected void setTTL(byte ttl) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected byte getTTL() throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected void setTimeToLive(int ttl) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected int getTimeToLive() throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected void join(InetAddress inetaddr) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected void leave(InetAddress inetaddr) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected void joinGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        protected void leaveGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
            throw new SocketException("multicast not supported");
        }

        @Override
        public void setOption(int optID, Object value) throws SocketException {
            switch (optID) {
                case SocketOptions.SO_TIMEOUT:
                    s.setSoTimeout((Integer) value);
                    break;
                case SocketOptions.SO_REUSEADDR:
                    s.setReuseAddress((Boolean) value);
                    break;
                case SocketOptions.SO_BROADCAST:
                    s.setBroadcast((Boolean) value);
                    break;
                case SocketOptions.SO_SNDBUF:
                    s.setSendBufferSize((Integer) value);
                    break;
                case SocketOptions.SO_RCVBUF:
                    s.setReceiveBufferSize((Integer) value);
                    break;
                case SocketOptions.IP_TOS:
                    s.setTrafficClass((Integer) value);
                    break;
                default:
                    break;
            }
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            switch (optID) {
                case SocketOptions.SO_BINDADDR:
                    return s.getLocalAddress();
                case SocketOptions.SO_TIMEOUT:
                    return s.getSoTimeout();
                case SocketOptions.SO_REUSEADDR:
                    return s.getReuseAddress();
                case SocketOptions.SO_BROADCAST:
                    return s.getBroadcast();
                case SocketOptions.SO_SNDBUF:
                    return s.getSendBufferSize();
                case SocketOptions.SO_RCVBUF:
                    return s.getReceiveBufferSize();
                case SocketOptions.IP_TOS:
                    return s.getTrafficClass();
                default:
                    return null;
            }
        }
    }
}
