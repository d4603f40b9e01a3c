// Stands in for the intercom's outside devices on UDP: the DDNS / relay server (the config's
// "ddnsip", port 7800 for commands, 8800 for relayed media) with the door stations, management
// centres and indoor units (main users with their phone extensions) behind it.
// Binds 127.0.0.2:7800 and 127.0.0.2:8800 (the app drops datagrams from its own addresses, see
// BUILD.md); in-process it first narrows the app's wildcard binds of 7800/8800 to 127.0.0.1
// (LoopbackUdp), since the app and its server use the same fixed ports.
// Answers from the state it keeps: registrations (0x8053), device lists (0x8012 -> 0x8013),
// device by uid (0x8014 -> 0x800D / 0x8011), extension lists (0x8016 -> 0x8017), bind / unbind
// (0x8018 -> 0x8019), relayed calls (525 + type 0: call, talk, over, unlock), AV ports
// (525 + 0x8057) and the media of a call (28-byte heads, video then audio). Every command of more
// than 12 bytes is acknowledged by echoing its first 4 bytes.
// A device calling directly (callPhoneDirect) first binds its own ip:comPort and ip:dataPort, sends
// the call from there and takes the phone's plain call packets (type 0) and media on them.
// A test tells a device to call the phone (callPhone, callPhoneDirect), to answer (answer), to hang up (hangUp) or clears a phone's
// binding (clearBinding), and reads what the devices saw (unlocks, call state, media counts).
//   java standin.DoorStation   runs it on 127.0.0.2 (the app then on another host/namespace).
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DoorStation {
    public static final String HOST = "127.0.0.2";
    public static final int CMD_PORT = 7800;
    public static final int MEDIA_PORT = 8800;

    public static final int TYPE_DOOR = 1;
    public static final int TYPE_CENTRE = 2;
    public static final int TYPE_INDOOR = 3;

    private static final Charset GBK = Charset.forName("GBK");
    private static final int LIST_PER_PACKET = 12;
    private static final int EXT_PER_PACKET = 18;

    /** A door station, management centre or indoor unit. */
    public static final class Device {
        public final int type;
        public final int userId;
        public final int comPort;
        public final int dataPort;
        public final String ip;
        public final String name;
        public final String unit;
        public final String roomId;
        /** Phone extensions of an indoor unit (main user). */
        public final List<Extension> extensions = new CopyOnWriteArrayList<Extension>();
        final AtomicInteger unlocks = new AtomicInteger();
        /** Its own command and media sockets, once it has called directly. */
        volatile DatagramSocket cmd;
        volatile DatagramSocket media;

        Device(int type, int userId, int comPort, String name, String unit, String roomId) {
            this.type = type;
            this.userId = userId;
            this.comPort = comPort;
            this.dataPort = comPort + 1000;
            this.ip = HOST;
            this.name = name;
            this.unit = unit;
            this.roomId = roomId;
        }

        /** The caller kind written at @64 of its call packets: 1 door station, 0 centre, 2 indoor. */
        int kind() {
            return type == TYPE_DOOR ? 1 : type == TYPE_CENTRE ? 0 : 2;
        }
    }

    /** A phone slot of an indoor unit; imei is the phone bound to it, or null. */
    public static final class Extension {
        public final int userId;
        public final String name;
        volatile String imei;

        Extension(int userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public String imei() {
            return imei;
        }
    }

    /** The one call the devices hold at a time. */
    public enum CallState { NONE, RINGING, TALKING, OVER }

    private final DatagramSocket cmd;
    private final DatagramSocket media;
    private final List<Device> devices = new CopyOnWriteArrayList<Device>();
    private final Map<Integer, SocketAddress> registrations = new ConcurrentHashMap<Integer, SocketAddress>();
    private final Map<Integer, AtomicInteger> received = new ConcurrentHashMap<Integer, AtomicInteger>();
    private final Random random = new Random();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger mediaFromPhone = new AtomicInteger();
    private final AtomicInteger audioFromPhone = new AtomicInteger();
    private final AtomicInteger videoFromPhone = new AtomicInteger();
    private final AtomicInteger mediaToPhone = new AtomicInteger();
    private volatile boolean running = true;

    private volatile Device callDevice;
    private volatile SocketAddress callPhone;
    private volatile SocketAddress phoneMedia;
    private volatile boolean callDirect;
    private volatile CallState callState = CallState.NONE;
    private volatile int lastCallCmd = -1;

    private DoorStation(boolean narrow) throws SocketException {
        if (narrow) {
            LoopbackUdp.narrow(CMD_PORT, MEDIA_PORT);
        }
        try {
            cmd = new DatagramSocket(new InetSocketAddress(HOST, CMD_PORT));
            media = new DatagramSocket(new InetSocketAddress(HOST, MEDIA_PORT));
        } catch (SocketException e) {
            if (narrow) {
                LoopbackUdp.release(CMD_PORT, MEDIA_PORT);
            }
            throw e;
        }
        seed();
        thread("DoorStation-cmd", new Runnable() {
            @Override
            public void run() {
                receiveCommands(cmd);
            }
        });
        thread("DoorStation-media", new Runnable() {
            @Override
            public void run() {
                receiveMedia(media);
            }
        });
        thread("DoorStation-stream", new Runnable() {
            @Override
            public void run() {
                stream();
            }
        });
    }

    /** Starts in-process on 127.0.0.2:7800/8800; start it before the app's UDP service. */
    public static DoorStation start() {
        for (int attempt = 0; ; attempt++) {
            try {
                return new DoorStation(true);
            } catch (SocketException e) {
                if (attempt >= 100) { // a closed socket frees its port once its reader has left (up to 10 s on a busy machine)
                    throw new IllegalStateException(e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        new DoorStation(false);
        System.out.println("door station stand-in on " + HOST + ":" + CMD_PORT + "/" + MEDIA_PORT);
        Thread.currentThread().join();
    }

    public void stop() {
        running = false;
        cmd.close();
        media.close();
        for (Device d : devices) {
            if (d.cmd != null) {
                d.cmd.close();
                d.media.close();
            }
        }
        LoopbackUdp.release(CMD_PORT, MEDIA_PORT);
    }

    // ---- state ---------------------------------------------------------------------------------

    /** Unit "1-2-3": two door stations, one centre, indoor unit 1001 with two phone slots. */
    private void seed() {
        devices.add(new Device(TYPE_DOOR, 2001, 7801, "Gate 1", "1-2-3", "1-2-3-0-0"));
        devices.add(new Device(TYPE_DOOR, 2002, 7802, "Gate 2", "1-2-3", "1-2-3-0-0"));
        devices.add(new Device(TYPE_CENTRE, 3001, 7803, "Centre", "1-2-3", "1-0-0-0-0"));
        Device room = new Device(TYPE_INDOOR, 1001, 7804, "Room 101", "1-2-3", "1-2-3-1-1");
        room.extensions.add(new Extension(1101, "Phone 1"));
        room.extensions.add(new Extension(1102, "Phone 2"));
        devices.add(room);
    }

    public Device device(int userId) {
        for (Device d : devices) {
            if (d.userId == userId) {
                return d;
            }
        }
        return null;
    }

    public int unlocks(int userId) {
        Device d = device(userId);
        return d == null ? 0 : d.unlocks.get();
    }

    public CallState callState() {
        return callState;
    }

    public int callDeviceId() {
        Device d = callDevice;
        return d == null ? 0 : d.userId;
    }

    /** Count of commands of this packet type received (relayed ones under their inner type). */
    public int received(int packetType) {
        AtomicInteger n = received.get(packetType);
        return n == null ? 0 : n.get();
    }

    public boolean registered(int phoneUserId) {
        return registrations.containsKey(phoneUserId);
    }

    public int mediaFromPhone() {
        return mediaFromPhone.get();
    }

    /** Media packets from the phone that carried audio / video (heartbeats carry neither). */
    public int audioFromPhone() {
        return audioFromPhone.get();
    }

    public int videoFromPhone() {
        return videoFromPhone.get();
    }

    public int mediaToPhone() {
        return mediaToPhone.get();
    }

    // ---- what a test tells the devices to do ----------------------------------------------------

    /** The device calls the phone registered as phoneUserId (relayed, as the server does). */
    public void callPhone(int deviceUserId, int phoneUserId) {
        Device d = device(deviceUserId);
        SocketAddress phone = registrations.get(phoneUserId);
        if (d == null || phone == null) {
            throw new IllegalStateException("no device " + deviceUserId + " or phone " + phoneUserId + " not registered");
        }
        callDevice = d;
        callPhone = phone;
        callDirect = false;
        callState = CallState.RINGING;
        send(relay(d, d.comPort, callPacket(0, d, phoneUserId, 1)), phone);
    }

    /** The device calls the phone registered as phoneUserId directly, from its own ip:comPort. */
    public void callPhoneDirect(int deviceUserId, int phoneUserId) {
        final Device d = device(deviceUserId);
        SocketAddress phone = registrations.get(phoneUserId);
        if (d == null || phone == null) {
            throw new IllegalStateException("no device " + deviceUserId + " or phone " + phoneUserId + " not registered");
        }
        synchronized (d) {
            if (d.cmd == null) {
                try {
                    d.media = new DatagramSocket(new InetSocketAddress(HOST, d.dataPort));
                    d.cmd = new DatagramSocket(new InetSocketAddress(HOST, d.comPort));
                } catch (SocketException e) {
                    throw new IllegalStateException(e);
                }
                thread("DoorStation-" + d.userId + "-cmd", new Runnable() {
                    @Override
                    public void run() {
                        receiveCommands(d.cmd);
                    }
                });
                thread("DoorStation-" + d.userId + "-media", new Runnable() {
                    @Override
                    public void run() {
                        receiveMedia(d.media);
                    }
                });
            }
        }
        callDevice = d;
        callPhone = phone;
        callDirect = true;
        callState = CallState.RINGING;
        send(d.cmd, callPacket(0, d, phoneUserId, 1), phone);
    }

    /** The device in the call answers it (the phone starts talking). */
    public void answer() {
        Device d = callDevice;
        if (d != null && callPhone != null) {
            byte[] p = callPacket(2, d, 0, d.kind());
            if (callDirect) {
                send(d.cmd, p, callPhone);
            } else {
                send(relay(d, d.comPort, p), callPhone);
            }
            callState = CallState.TALKING;
        }
    }

    /** The device in the call hangs up. */
    public void hangUp() {
        Device d = callDevice;
        if (d != null && callPhone != null) {
            byte[] p = callPacket(3, d, 0, 1);
            if (callDirect) {
                send(d.cmd, p, callPhone);
            } else {
                send(relay(d, d.comPort, p), callPhone);
            }
        }
        callState = CallState.OVER;
    }

    /** The server tells the phone bound as phoneUserId that its binding was cleared. */
    public void clearBinding(int phoneUserId) {
        SocketAddress phone = registrations.get(phoneUserId);
        for (Device d : devices) {
            for (Extension e : d.extensions) {
                if (e.userId == phoneUserId) {
                    e.imei = null;
                }
            }
        }
        if (phone != null) {
            byte[] p = head(172, 0x8053);
            putInt(p, 12, 9);
            putInt(p, 20, phoneUserId);
            putInt(p, 44, 1);
            send(p, phone);
        }
    }

    // ---- commands ------------------------------------------------------------------------------

    /** The server's commands on cmd; on a device's own socket only plain call packets (type 0). */
    private void receiveCommands(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
                continue;
            }
            int len = p.getLength();
            if (len <= 12) {
                continue; // acks of what we sent, or nothing
            }
            byte[] data = new byte[len];
            System.arraycopy(p.getData(), 0, data, 0, len);
            SocketAddress from = p.getSocketAddress();
            byte[] ack = new byte[4];
            System.arraycopy(data, 0, ack, 0, 4);
            send(s, ack, from);
            try {
                if (s == cmd) {
                    command(data, from, p.getAddress());
                } else if (getInt(data, 8) == 0) {
                    count(0);
                    call(data, 0, from, null);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void command(byte[] d, SocketAddress from, InetAddress fromIp) {
        int type = getInt(d, 8);
        count(type == 525 && d.length >= 32 ? getInt(d, 28) : type);
        switch (type) {
            case 0x8053:
                registrations.put(getInt(d, 20), from);
                break;
            case 0x8012:
                deviceList(d, from);
                break;
            case 0x8014:
                deviceInfo(getInt(d, 12), getInt(d, 16), from);
                break;
            case 0x8016:
                extensionList(getInt(d, 12), getInt(d, 16), from);
                break;
            case 0x8018:
                bind(getInt(d, 12), getInt(d, 16), getInt(d, 20), text(d, 24, d.length - 24, null), from);
                break;
            case 525:
                relayed(d, from, fromIp);
                break;
            case 0:
                call(d, 0, from, null);
                break;
            default:
                break;
        }
    }

    private void deviceList(byte[] d, SocketAddress from) {
        int type = getInt(d, 12);
        String unit = text(d, 16, 8, null) + "-" + text(d, 24, 8, null) + "-" + text(d, 32, 8, null);
        List<Device> found = new ArrayList<Device>();
        for (Device dev : devices) {
            if (dev.type == type && (dev.unit.equals(unit) || dev.type == TYPE_CENTRE)) {
                found.add(dev);
            }
        }
        int total = Math.max(1, (found.size() + LIST_PER_PACKET - 1) / LIST_PER_PACKET);
        for (int part = 0; part < total; part++) {
            int first = part * LIST_PER_PACKET;
            int n = Math.min(LIST_PER_PACKET, found.size() - first);
            byte[] p = head(28 + 80 * n, 0x8013);
            putInt(p, 12, type);
            putInt(p, 16, total);
            putInt(p, 20, part + 1);
            putInt(p, 24, n);
            for (int i = 0; i < n; i++) {
                Device dev = found.get(first + i);
                int o = 28 + 80 * i;
                putInt(p, o, dev.type);
                putInt(p, o + 4, dev.userId);
                putInt(p, o + 8, dev.comPort);
                putInt(p, o + 12, dev.dataPort);
                putText(p, o + 16, 16, dev.ip, Charset.forName("US-ASCII"));
                putText(p, o + 32, 48, dev.name, GBK);
            }
            send(p, from);
        }
    }

    private void deviceInfo(int type, int userId, SocketAddress from) {
        Device dev = device(userId);
        if (dev == null) {
            return;
        }
        byte[] p;
        if (type == 1) { // door station
            p = head(368, 0x800D);
            putText(p, 36, 16, dev.ip, Charset.forName("US-ASCII"));
            putText(p, 84, 32, dev.name, GBK);
            putInt(p, 360, dev.userId);
            putInt(p, 364, dev.comPort);
        } else {
            p = head(84, 0x8011);
            putText(p, 28, 16, dev.ip, Charset.forName("US-ASCII"));
            putText(p, 44, 32, dev.name, GBK);
            putInt(p, 76, dev.userId);
            putInt(p, 80, dev.comPort);
        }
        send(p, from);
    }

    /** op 1: the free phone slots of the indoor unit, op 2: the bound ones. */
    private void extensionList(int op, int mainUserId, SocketAddress from) {
        Device room = device(mainUserId);
        List<Extension> found = new ArrayList<Extension>();
        if (room != null) {
            for (Extension e : room.extensions) {
                if ((op == 1) == (e.imei == null)) {
                    found.add(e);
                }
            }
        }
        int total = Math.max(1, (found.size() + EXT_PER_PACKET - 1) / EXT_PER_PACKET);
        for (int part = 0; part < total; part++) {
            int first = part * EXT_PER_PACKET;
            int n = Math.min(EXT_PER_PACKET, found.size() - first);
            byte[] p = head(24 + 52 * n, 0x8017);
            putInt(p, 12, total);
            putInt(p, 16, part + 1);
            putInt(p, 20, n);
            for (int i = 0; i < n; i++) {
                Extension e = found.get(first + i);
                putInt(p, 24 + 52 * i, e.userId);
                putText(p, 28 + 52 * i, 48, e.name, GBK);
            }
            send(p, from);
        }
    }

    private void bind(int op, int mainUserId, int userId, String imei, SocketAddress from) {
        Device room = device(mainUserId);
        Extension ext = null;
        if (room != null) {
            for (Extension e : room.extensions) {
                if (e.userId == userId) {
                    ext = e;
                }
            }
        }
        if (ext == null) {
            return; // nothing to answer: the phone times out
        }
        byte[] p;
        if (op == 1) {
            ext.imei = imei;
            p = head(84, 0x8019);
            putInt(p, 12, 1);
            putInt(p, 16, ext.userId);
            putText(p, 20, 32, room.name, GBK);
            putText(p, 52, 32, room.roomId, GBK);
        } else {
            ext.imei = null;
            p = head(20, 0x8019);
            putInt(p, 12, 2);
        }
        send(p, from);
    }

    private void relayed(byte[] d, SocketAddress from, InetAddress fromIp) {
        if (d.length < 32) {
            return;
        }
        int port = getInt(d, 16);
        Device dev = null;
        for (Device x : devices) {
            if (x.comPort == port || x.dataPort == port) {
                dev = x;
            }
        }
        if (dev == null) {
            return;
        }
        int inner = getInt(d, 28);
        if (inner == 0) {
            call(d, 20, from, dev);
        } else if (inner == 0x8057) {
            // AV port: requests come from the phone's media socket, the answer goes to its 7800
            int avType = getInt(d, 32);
            byte[] p = head(24, 0x8057);
            putInt(p, 12, avType == 0 ? 0 : 1);
            putInt(p, 16, dev.userId);
            putInt(p, 20, dev.kind());
            send(relay(dev, dev.dataPort, p), new InetSocketAddress(fromIp, CMD_PORT));
        }
    }

    /** A call packet from the phone (body at offset h). */
    private void call(byte[] d, int h, SocketAddress from, Device dev) {
        int cmdType = getInt(d, h + 12);
        lastCallCmd = cmdType;
        if (dev == null) {
            dev = callDevice;
        }
        switch (cmdType) {
            case 0: // the phone calls a device: it answers "permitted" at once
                if (dev == null) {
                    return;
                }
                callDevice = dev;
                callPhone = from;
                callDirect = false;
                callState = CallState.RINGING;
                int phoneUid = getInt(d, h + 84);
                send(relay(dev, dev.comPort, callPacket(256, dev, phoneUid, getInt(d, h + 76))), from);
                break;
            case 256: // the phone accepts our call and rings
                callState = CallState.RINGING;
                break;
            case 2:
                callState = CallState.TALKING;
                break;
            case 3:
                callState = CallState.OVER;
                break;
            case 4: // a door opens for an unlock that names it
                if (dev != null && getInt(d, h + 80) == dev.userId) {
                    dev.unlocks.incrementAndGet();
                }
                break;
            default:
                break;
        }
    }

    public int lastCallCommand() {
        return lastCallCmd;
    }

    // ---- media ---------------------------------------------------------------------------------

    private void receiveMedia(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                continue;
            }
            if (p.getLength() >= 28) {
                mediaFromPhone.incrementAndGet();
                phoneMedia = p.getSocketAddress();
                byte[] d = p.getData();
                int h = p.getLength() >= 48 && getInt(d, 8) == 526 ? 20 : 0;
                if (getShort(d, h + 8) > 0) {
                    audioFromPhone.incrementAndGet();
                }
                if (getShort(d, h + 20) > 0) {
                    videoFromPhone.incrementAndGet();
                }
            }
        }
    }

    /** While a call is up, the device sends a frame (400 video + 200 audio bytes) every 100 ms. */
    private void stream() {
        int seq = 0;
        while (running) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            SocketAddress to = phoneMedia;
            CallState s = callState;
            if (to == null || (s != CallState.RINGING && s != CallState.TALKING)) {
                continue;
            }
            byte[] p = new byte[28 + 600];
            putInt(p, 0, 1);
            putShort(p, 6, 0);
            putShort(p, 8, 200);
            putInt(p, 16, seq++);
            putShort(p, 20, 400);
            for (int i = 28; i < 428; i++) {
                p[i] = (byte) (seq + i);
            }
            try {
                (callDirect ? callDevice.media : media).send(new DatagramPacket(p, p.length, to));
                mediaToPhone.incrementAndGet();
            } catch (IOException e) {
                // the phone closed its media socket
            }
        }
    }

    // ---- packets -------------------------------------------------------------------------------

    private byte[] callPacket(int cmdType, Device dev, int peerUserId, int callType) {
        byte[] p = head(88, 0);
        putInt(p, 12, cmdType);
        putText(p, 16, 16, dev.roomId, GBK);
        putText(p, 32, 32, dev.name, GBK);
        putInt(p, 64, dev.kind());
        putInt(p, 68, 1);
        putShort(p, 72, 640);
        putShort(p, 74, 480);
        putInt(p, 76, callType);
        putInt(p, 80, peerUserId);
        putInt(p, 84, dev.userId);
        return p;
    }

    /** A 525 transmit head naming the device (ip, port) in front of the packet. */
    private byte[] relay(Device dev, int port, byte[] inner) {
        byte[] p = new byte[20 + inner.length];
        int id = random.nextInt();
        p[0] = (byte) (id >>> 24);
        p[1] = (byte) (id >>> 16);
        p[2] = (byte) (id >>> 8);
        p[3] = (byte) id;
        putInt(p, 4, 560);
        putInt(p, 8, 525);
        String[] ip = dev.ip.split("\\.");
        for (int i = 0; i < 4; i++) {
            p[12 + i] = (byte) Integer.parseInt(ip[i]);
        }
        putInt(p, 16, port);
        System.arraycopy(inner, 0, p, 20, inner.length);
        return p;
    }

    private byte[] head(int size, int type) {
        byte[] p = new byte[size];
        putInt(p, 0, nextId.getAndIncrement());
        putInt(p, 4, size);
        putInt(p, 8, type);
        return p;
    }

    private void send(byte[] data, SocketAddress to) {
        send(cmd, data, to);
    }

    private void send(DatagramSocket s, byte[] data, SocketAddress to) {
        try {
            s.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void count(int type) {
        AtomicInteger n = received.get(type);
        if (n == null) {
            received.putIfAbsent(type, new AtomicInteger());
            n = received.get(type);
        }
        n.incrementAndGet();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static int getInt(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
    }

    static int getShort(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8;
    }

    static void putInt(byte[] b, int o, int v) {
        b[o] = (byte) v;
        b[o + 1] = (byte) (v >>> 8);
        b[o + 2] = (byte) (v >>> 16);
        b[o + 3] = (byte) (v >>> 24);
    }

    static void putShort(byte[] b, int o, int v) {
        b[o] = (byte) v;
        b[o + 1] = (byte) (v >>> 8);
    }

    static void putText(byte[] b, int o, int max, String s, Charset cs) {
        byte[] t = s.getBytes(cs);
        System.arraycopy(t, 0, b, o, Math.min(max, t.length));
    }

    /** Zero-terminated text of at most len bytes (platform charset when cs is null). */
    static String text(byte[] b, int o, int len, Charset cs) {
        int end = o;
        while (end < o + len && end < b.length && b[end] != 0) {
            end++;
        }
        return cs == null ? new String(b, o, end - o) : new String(b, o, end - o, cs);
    }
}
