// Part of the UDP device stand-ins (DoorStation): lets a device stand-in share the app's fixed
// UDP ports on one host. The intercom binds 7800 and 8800 on every address
// (new DatagramSocket(7800)), and its server and devices use the very same ports, so on one host
// the stand-in on 127.0.0.2 could never bind them. While narrowing is on, a bind of one of the
// narrowed ports to the wildcard address is made on 127.0.0.1 instead (where the app is reached
// here); every other socket, and everything else a socket does, is the JDK's own (the socket of
// a DatagramChannel). Installed once per JVM through DatagramSocket's impl factory; narrow() and
// release() switch it on and off for ports.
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
import java.util.TreeSet;

public final class LoopbackUdp {
    /**
     * The narrowed ports, comma-separated, in a system property: the factory is JVM-wide while
     * each Robolectric sandbox loads this class anew.
     */
    private static final String PORTS = "standin.udp.narrow";

    private LoopbackUdp() {
    }

    /** Narrows later wildcard binds of these ports to 127.0.0.1. */
    public static void narrow(int... ports) {
        synchronized (System.class) {
            if (System.getProperty(PORTS) == null) {
                try {
                    DatagramSocket.setDatagramSocketImplFactory(() -> new Impl());
                } catch (IOException e) {
                    throw new IllegalStateException("another DatagramSocketImplFactory is set", e);
                }
            }
            Set<Integer> set = narrowed();
            for (int p : ports) {
                set.add(p);
            }
            store(set);
        }
    }

    public static void release(int... ports) {
        synchronized (System.class) {
            Set<Integer> set = narrowed();
            for (int p : ports) {
                set.remove(p);
            }
            store(set);
        }
    }

    private static Set<Integer> narrowed() {
        Set<Integer> set = new TreeSet<Integer>();
        String v = System.getProperty(PORTS, "");
        for (String p : v.split(",")) {
            if (!p.isEmpty()) {
                set.add(Integer.valueOf(p));
            }
        }
        return set;
    }

    private static void store(Set<Integer> set) {
        StringBuilder sb = new StringBuilder();
        for (Integer p : set) {
            sb.append(p).append(',');
        }
        System.setProperty(PORTS, sb.toString());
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
            if ((laddr == null || laddr.isAnyLocalAddress()) && narrowed().contains(lport)) {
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
