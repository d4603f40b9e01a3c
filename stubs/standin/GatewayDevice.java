// Stands in for the smart-home devices the app reaches over UDP (see smart-home gap list §5b/§5c):
// the DDNS server (www.home-portal.example:9888), the infrared gateway box it relays to, and the
// U9 controller's video (UDP handshake on 9888, TCP stream on 9890). One program on 127.0.0.2
// (BUILD.md: the app drops datagrams from its own addresses), `main` or start() in-process.
// Packets: little-endian ints, GBK zero-padded strings; header id, size, type. Every datagram over
// 12 bytes is acknowledged by echoing its 4-byte id; replies (ids from 0x40000000) go out after a
// network delay of about 80 ms and are resent every 50 ms until the app echoes them, for at most 3 s.
// State: terminals (device code -> address, online, video password), the gateway with its six IR
// remotes (id, name, room seat), the learned key ids, the names of the custom keys, the keys sent
// (sentKeys) and the video sessions. Requests are answered from it:
//   TP_GETUSERIP(16): R1 with the terminal's IPv4 at 24, port at 28, online at 32 (sent once more
//     about 100 ms later while repeatAddressReplies is set);
//   TP_TRANCMDBYSRV(0x020D) wrapping TP_ZNBOX(0x9001) commands (Gateway enum values):
//     Z1_FW_DEVDATA -> the gateway list; GET_IR_OK -> learned key ids; GET_IR (remote, start)
//     -> key names in packets of KEYS_PER_PACKET records; IR (setInfrared) -> 0 sent / 1 failed
//     (key not learned, wrong password);
//   TP_CALL(0) direct or wrapped: 0x101 video request for the terminal addressed (wrapped: the
//     target IPv4 and port at 12/16; direct: this device's own address) -> 0x102 (codec at 88) /
//     0x103 busy (that terminal already streams) / 0x104 bad password / 0x105 refused (unknown or
//     offline); 0x1F4 ends that terminal's session. The TCP port then streams frames
//     [u16 LE total length][payload] while the app's heartbeats ("abcd") come in; each connection
//     carries the terminal granted first whose stream has not yet connected.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class GatewayDevice {
    public static final String HOST = "127.0.0.2";
    public static final int UDP_PORT = 9888;
    public static final int VIDEO_PORT = 9890;
    public static final String PASSWORD = "1234";

    static final int TP_CALL = 0, TP_GETUSERIP = 16, TP_TRANCMDBYSRV = 0x020D, TP_ZNBOX = 0x9001;
    static final int CMD_DEVDATA = 0x0301, CMD_IR = 0x0302, CMD_GET_IR = 0x0303, CMD_GET_IR_OK = 0x0304;
    static final int REP = 0x8000;
    static final int CALL_REQUEST = 0x101, CALL_OK = 0x102, CALL_BUSY = 0x103, CALL_BAD_PWD = 0x104,
            CALL_REFUSED = 0x105, CALL_END = 0x1F4;
    static final int KEYS_PER_PACKET = 8;
    static final long REPLY_DELAY_MS = 80;
    private static final Charset GBK = Charset.forName("GBK");

    /** A terminal the DDNS knows: its address and whether it is online. */
    public static final class Terminal {
        public final String code;
        public final String ip;
        public final int port;
        public volatile boolean online;
        public final String videoPassword;

        Terminal(String code, String ip, int port, boolean online, String videoPassword) {
            this.code = code;
            this.ip = ip;
            this.port = port;
            this.online = online;
            this.videoPassword = videoPassword;
        }
    }

    /** One IR remote under the gateway: child id 1..6, name, room seat number. */
    public static final class Remote {
        public final int id;
        public final String name;
        public final int seat;

        Remote(int id, String name, int seat) {
            this.id = id;
            this.name = name;
            this.seat = seat;
        }
    }

    private static GatewayDevice running;

    public final Map<String, Terminal> terminals = new ConcurrentHashMap<String, Terminal>();
    public final String gatewayId = "ZNBOX0001";
    public final String gatewayName = "红外网关";
    public final List<Remote> remotes = new ArrayList<Remote>();
    /** Learned IR key ids. */
    public final Set<Integer> learned = Collections.synchronizedSet(new TreeSet<Integer>());
    /** Names of learned custom keys (ids 126..137, 150..161). */
    public final Map<Integer, String> keyNames = Collections.synchronizedMap(new TreeMap<Integer, String>());
    /** The IR keys sent, in order. */
    public final List<Integer> sentKeys = Collections.synchronizedList(new ArrayList<Integer>());
    /** Video sessions open, by terminal code. */
    public final Set<String> videoSessions = Collections.synchronizedSet(new TreeSet<String>());
    /** Terminals granted video whose TCP stream has not connected yet, oldest first. */
    private final Queue<String> streamsDue = new ConcurrentLinkedQueue<String>();
    /** Frames written to video clients so far. */
    public volatile int framesSent;
    /** Video requests (0x101) answered so far. */
    public volatile int videoRequests;
    /** Whether address replies go out a second time, as when the app's acknowledgement comes late. */
    public volatile boolean repeatAddressReplies;

    private final DatagramSocket udp;
    private final ServerSocket video;
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<Integer, Pending>();
    private final Map<String, Long> seen = new ConcurrentHashMap<String, Long>();
    private int nextId = 0x40000000;
    private volatile boolean stopped;

    private static final class Pending {
        final DatagramPacket packet;
        final long from;
        final long until;

        Pending(DatagramPacket packet, long from, long until) {
            this.packet = packet;
            this.from = from;
            this.until = until;
        }
    }

    private GatewayDevice() throws IOException {
        InetAddress host = InetAddress.getByName(HOST);
        udp = new DatagramSocket(new InetSocketAddress(host, UDP_PORT));
        video = new ServerSocket();
        video.setReuseAddress(true);
        try {
            video.bind(new InetSocketAddress(host, VIDEO_PORT));
        } catch (IOException e) {
            udp.close();
            video.close();
            throw e;
        }
        terminals.put("U9DEV0001", new Terminal("U9DEV0001", HOST, UDP_PORT, true, PASSWORD));
        // each U9 terminal has an address of its own at the DDNS, which a relayed call names
        terminals.put("U9DEV0002", new Terminal("U9DEV0002", HOST, UDP_PORT + 1, true, PASSWORD));
        terminals.put(gatewayId, new Terminal(gatewayId, HOST, UDP_PORT, true, PASSWORD));
        remotes.add(new Remote(1, "客厅空调", 3));
        remotes.add(new Remote(2, "客厅电视", 3));
        remotes.add(new Remote(3, "机顶盒", 3));
        remotes.add(new Remote(4, "DVD", 3));
        remotes.add(new Remote(5, "自定义一", 3));
        remotes.add(new Remote(6, "自定义二", 4));
        for (int k = 1; k <= 31; k++) {
            learned.add(k); // air: off, cool and heat 16..30
        }
        for (int k : new int[] {36, 37, 38, 40, 41, 42, 62, 63, 91, 92, 114, 115, 120, 126, 127, 128, 150, 151}) {
            learned.add(k);
        }
        keyNames.put(126, "投影");
        keyNames.put(127, "幕布");
        keyNames.put(128, "音响");
        keyNames.put(150, "风扇");
        keyNames.put(151, "加湿器");
        thread("standin-gateway-udp", new Runnable() {
            public void run() {
                receiveLoop();
            }
        });
        thread("standin-gateway-resend", new Runnable() {
            public void run() {
                resendLoop();
            }
        });
        thread("standin-gateway-video", new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
    }

    /** Where the running device is kept for the whole JVM (test sandboxes load this class anew). */
    private static final String KEY = "standin.GatewayDevice";

    /**
     * Starts the device once per JVM (the ports are fixed); later calls return the running one. One
     * started by another class loader (another Robolectric sandbox) is shut down first.
     */
    public static synchronized GatewayDevice start() {
        if (running == null || running.stopped) {
            Object other = System.getProperties().get(KEY);
            if (other != null) {
                try {
                    other.getClass().getMethod("shutdown").invoke(other);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (int attempt = 0; running == null || running.stopped; attempt++) {
                try {
                    running = new GatewayDevice();
                } catch (IOException e) {
                    if (attempt >= 20) { // a closed socket frees its port once its reader has left
                        throw new java.io.UncheckedIOException(e);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        throw new IllegalStateException(ie);
                    }
                }
            }
            System.getProperties().put(KEY, running);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    /** Closes the ports. */
    public void shutdown() {
        stopped = true;
        udp.close();
        try {
            video.close();
        } catch (IOException ignored) {
            // closing
        }
        System.getProperties().remove(KEY, this);
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    // ---- transport ----

    private void receiveLoop() {
        byte[] buf = new byte[2048];
        while (!stopped) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                if (stopped) {
                    return;
                }
                continue;
            }
            byte[] data = java.util.Arrays.copyOf(p.getData(), p.getLength());
            try {
                if (data.length == 4) {
                    pending.remove(getInt(data, 0));
                } else if (data.length > 12) {
                    send(p.getSocketAddress(), java.util.Arrays.copyOf(data, 4));
                    String key = p.getSocketAddress() + "#" + getInt(data, 0);
                    long now = System.currentTimeMillis();
                    Long first = seen.put(key, now);
                    if (first != null && now - first < 3200) {
                        continue; // a resend of a packet already handled
                    }
                    handle(p.getSocketAddress(), data);
                }
            } catch (RuntimeException e) {
                log("bad packet: " + e);
            }
        }
    }

    private void resendLoop() {
        while (!stopped) {
            long now = System.currentTimeMillis();
            for (Iterator<Map.Entry<Integer, Pending>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                Pending pd = it.next().getValue();
                if (now > pd.until) {
                    it.remove();
                } else if (now >= pd.from) {
                    try {
                        udp.send(pd.packet);
                    } catch (IOException ignored) {
                        // try again
                    }
                }
            }
            for (Iterator<Map.Entry<String, Long>> it = seen.entrySet().iterator(); it.hasNext(); ) {
                if (now - it.next().getValue() > 10000) {
                    it.remove();
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void send(SocketAddress to, byte[] data) {
        try {
            udp.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            log("send failed: " + e);
        }
    }

    /**
     * Sends a reply after the network's delay (REPLY_DELAY_MS, as from a DDNS server on the
     * internet) and keeps resending it until acknowledged.
     */
    private void reply(SocketAddress to, byte[] data) {
        DatagramPacket p = new DatagramPacket(data, data.length, to);
        long now = System.currentTimeMillis();
        pending.put(getInt(data, 0), new Pending(p, now + REPLY_DELAY_MS, now + REPLY_DELAY_MS + 3000));
    }

    private synchronized byte[] packet(int size, int type) {
        byte[] b = new byte[size];
        putInt(b, 0, nextId++);
        putInt(b, 4, size);
        putInt(b, 8, type);
        return b;
    }

    /** A relayed reply: outer TP_TRANCMDBYSRV header, inner TP_ZNBOX packet with cmd and data. */
    private byte[] znboxReply(int cmd, byte[] data) {
        byte[] b = packet(20 + 16 + data.length, TP_TRANCMDBYSRV);
        byte[] inner = packet(16 + data.length, TP_ZNBOX);
        putInt(inner, 12, cmd);
        System.arraycopy(data, 0, inner, 16, data.length);
        System.arraycopy(inner, 0, b, 20, inner.length);
        return b;
    }

    // ---- requests ----

    private void handle(SocketAddress from, byte[] p) {
        int type = getInt(p, 8);
        if (type == TP_GETUSERIP) {
            String code = getString(p, 12, 24);
            Terminal t = terminals.get(code);
            byte[] r = packet(36, TP_GETUSERIP);
            putString(r, 12, code, 12);
            if (t != null) {
                try {
                    System.arraycopy(InetAddress.getByName(t.ip).getAddress(), 0, r, 24, 4);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                putInt(r, 28, t.port);
                putInt(r, 32, t.online ? 1 : 0);
            }
            log("query terminal " + code + " -> " + (t == null ? "unknown" : t.ip + ":" + t.port));
            reply(from, r);
            if (repeatAddressReplies) {
                thread("standin-gateway-repeat", new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(REPLY_DELAY_MS + 100);
                        } catch (InterruptedException e) {
                            return;
                        }
                        send(from, r);
                    }
                });
            }
        } else if (type == TP_CALL) {
            reply(from, callReply(p, 12, false, HOST, UDP_PORT));
        } else if (type == TP_TRANCMDBYSRV && p.length >= 32) {
            byte[] inner = java.util.Arrays.copyOfRange(p, 20, p.length);
            int innerType = getInt(inner, 8);
            if (innerType == TP_ZNBOX && inner.length >= 48) {
                znbox(from, inner);
            } else if (innerType == TP_CALL) {
                String ip;
                try {
                    ip = InetAddress.getByAddress(java.util.Arrays.copyOfRange(p, 12, 16)).getHostAddress();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                reply(from, callReply(inner, 12, true, ip, getInt(p, 16)));
            }
        }
    }

    private void znbox(SocketAddress from, byte[] in) {
        int cmd = getInt(in, 12);
        String dev = getString(in, 16, 24);
        String pwd = getString(in, 40, 8);
        if (cmd == CMD_DEVDATA) {
            // one gateway: ip 16, id 24, name 32, child count; each child: short id, name 32, seat
            byte[] d = new byte[4 + 76 + remotes.size() * 38];
            putInt(d, 0, 1);
            putString(d, 4, HOST, 16);
            putString(d, 20, gatewayId, 24);
            putString(d, 44, gatewayName, 32);
            putInt(d, 76, remotes.size());
            for (int j = 0; j < remotes.size(); j++) {
                Remote r = remotes.get(j);
                int o = 80 + j * 38;
                d[o] = (byte) r.id;
                d[o + 1] = (byte) (r.id >> 8);
                putString(d, o + 2, r.name, 32);
                putInt(d, o + 34, r.seat);
            }
            log("device list for " + dev);
            reply(from, znboxReply(CMD_DEVDATA | REP, d));
            return;
        }
        if (!gatewayId.equals(dev) || !PASSWORD.equals(pwd)) {
            log("refused " + Integer.toHexString(cmd) + " for " + dev);
            byte[] d = new byte[4];
            putInt(d, 0, 1);
            reply(from, znboxReply(cmd == CMD_IR ? CMD_IR | REP : cmd | REP, cmd == CMD_IR ? d : new byte[8]));
            return;
        }
        if (cmd == CMD_GET_IR_OK) {
            List<Integer> keys;
            synchronized (learned) {
                keys = new ArrayList<Integer>(learned);
            }
            byte[] d = new byte[4 + keys.size() * 4];
            putInt(d, 0, keys.size());
            for (int i = 0; i < keys.size(); i++) {
                putInt(d, 4 + i * 4, keys.get(i));
            }
            reply(from, znboxReply(CMD_GET_IR_OK | REP, d));
        } else if (cmd == CMD_GET_IR) {
            int remote = getInt(in, 48);
            int start = getInt(in, 52);
            List<Map.Entry<Integer, String>> names = new ArrayList<Map.Entry<Integer, String>>();
            synchronized (keyNames) {
                for (Map.Entry<Integer, String> e : keyNames.entrySet()) {
                    if (remoteOf(e.getKey()) == remote && e.getKey() >= start) {
                        names.add(new java.util.AbstractMap.SimpleEntry<Integer, String>(e.getKey(), e.getValue()));
                    }
                }
            }
            int packets = Math.max(1, (names.size() + KEYS_PER_PACKET - 1) / KEYS_PER_PACKET);
            for (int k = 0; k < packets; k++) {
                List<Map.Entry<Integer, String>> part =
                        names.subList(Math.min(names.size(), k * KEYS_PER_PACKET), Math.min(names.size(), (k + 1) * KEYS_PER_PACKET));
                byte[] d = new byte[8 + part.size() * 40];
                d[0] = (byte) packets;
                d[1] = (byte) (packets >> 8);
                d[2] = (byte) (k + 1);
                d[3] = (byte) ((k + 1) >> 8);
                putInt(d, 4, names.isEmpty() ? -1 : part.size());
                for (int i = 0; i < part.size(); i++) {
                    int o = 8 + i * 40;
                    putInt(d, o, part.get(i).getKey());
                    putString(d, o + 4, part.get(i).getValue(), 16);
                    putInt(d, o + 20, 0);
                    putInt(d, o + 32, remote);
                }
                reply(from, znboxReply(CMD_GET_IR | REP, d));
            }
        } else if (cmd == CMD_IR) {
            int operate = getInt(in, 48);
            int irId = getInt(in, 52);
            int remote = getInt(in, 72);
            boolean ok = operate == 0 && learned.contains(irId) && remoteOf(irId) == remote;
            if (ok) {
                sentKeys.add(irId);
            }
            log("IR key " + irId + " (remote " + remote + ") -> " + (ok ? "sent" : "failed"));
            byte[] d = new byte[4];
            putInt(d, 0, ok ? 0 : 1);
            reply(from, znboxReply(CMD_IR | REP, d));
        }
    }

    /** The remote (1..6) a key id belongs to. */
    static int remoteOf(int irId) {
        int[] last = {35, 61, 90, 113, 137, 161};
        for (int i = 0; i < last.length; i++) {
            if (irId <= last[i]) {
                return irId >= 1 ? i + 1 : 0;
            }
        }
        return 0;
    }

    /**
     * Answers a video request (code at off+0, password at off+4 of the call packet at base) for the
     * U9 terminal at ip:port.
     */
    private byte[] callReply(byte[] call, int off, boolean relayed, String ip, int port) {
        int code = getInt(call, off);
        String pwd = getString(call, off + 4, 8);
        Terminal t = null;
        for (Terminal x : terminals.values()) {
            if (x.code.startsWith("U9") && x.ip.equals(ip) && x.port == port) {
                t = x;
                break;
            }
        }
        int answer;
        if (code == CALL_REQUEST) {
            videoRequests++;
        }
        if (code == CALL_END) {
            if (t != null) {
                videoSessions.remove(t.code);
                streamsDue.remove(t.code);
            }
            answer = CALL_END;
        } else if (t == null || !t.online) {
            answer = CALL_REFUSED;
        } else if (!t.videoPassword.equals(pwd)) {
            answer = CALL_BAD_PWD;
        } else if (videoSessions.contains(t.code)) {
            answer = CALL_BUSY;
        } else {
            videoSessions.add(t.code);
            streamsDue.add(t.code);
            answer = CALL_OK;
        }
        log("video call " + Integer.toHexString(code) + " for " + (t == null ? ip + ":" + port : t.code)
                + " -> " + Integer.toHexString(answer));
        byte[] r;
        if (relayed) {
            r = packet(92, TP_TRANCMDBYSRV);
            putInt(r, 20, getInt(r, 0));
            putInt(r, 24, 72);
            putInt(r, 28, TP_CALL);
            putInt(r, 32, answer);
            putInt(r, 88, 1);
        } else {
            r = packet(72, TP_CALL);
            putInt(r, 12, answer);
        }
        return r;
    }

    // ---- video over TCP ----

    private void acceptLoop() {
        while (!stopped) {
            final Socket s;
            try {
                s = video.accept();
            } catch (IOException e) {
                if (stopped) {
                    return;
                }
                continue;
            }
            thread("standin-gateway-stream", new Runnable() {
                public void run() {
                    stream(s);
                }
            });
        }
    }

    private void stream(Socket s) {
        String code = streamsDue.poll();
        while (code != null && !videoSessions.contains(code)) {
            code = streamsDue.poll(); // a session ended before its stream connected
        }
        try {
            s.setSoTimeout(50);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] hb = new byte[64];
            long end = System.currentTimeMillis() + 30000;
            for (int n = 0; !stopped && code != null && videoSessions.contains(code) && System.currentTimeMillis() < end; n++) {
                int len = 2 + 300 + n % 100;
                byte[] frame = new byte[len];
                frame[0] = (byte) len;
                frame[1] = (byte) (len >> 8);
                java.util.Arrays.fill(frame, 2, len, (byte) n);
                out.write(frame);
                out.flush();
                framesSent++;
                try {
                    if (in.read(hb) == -1) {
                        break;
                    }
                } catch (SocketTimeoutException e) {
                    // no heartbeat this round
                }
                Thread.sleep(50);
            }
        } catch (IOException e) {
            // the player went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (code != null) {
                videoSessions.remove(code);
            }
            try {
                s.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }

    // ---- bytes ----

    static int getInt(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    static String getString(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, GBK).trim();
    }

    static void putString(byte[] b, int off, String s, int len) {
        byte[] v = s.getBytes(GBK);
        System.arraycopy(v, 0, b, off, Math.min(v.length, len));
    }

    private static void log(String line) {
        if (!Boolean.getBoolean("standin.quiet")) {
            System.out.println("[standin-gateway] " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[standin-gateway] DDNS, IR gateway and U9 video on " + HOST + " udp " + UDP_PORT
                + ", video tcp " + VIDEO_PORT);
        Thread.currentThread().join();
    }
}
