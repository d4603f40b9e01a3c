// Stands in for the IP cameras the smart-home video screens reach over HTTP: one HTTP server on
// 127.0.0.1 (started with the SOAP stand-in, port() tells where; the seed's Equipment rows give
// EquipmentIP 127.0.0.1 and port "$port", which SmartServices answers as this port):
//   H series (hi3510 CGI): /livestream/12 (raw "Authorization: user pwd"; a 151-byte preamble, then
//     frames of a 20-byte header whose big-endian int at +4 is payload length + 12),
//     /cgi-bin/hi3510/ptzctrl.cgi, /cgi-bin/hi3510/param.cgi (fps_2), /web/cgi-bin/hi3510/preset.cgi;
//   F series: /videostream.cgi (multipart MJPEG), /decoder_control.cgi (commands 0..7 move,
//     30+2n store and 31+2n recall preset n);
//   ONVIF: POST /onvif/media_service (GetSnapshotUri), /onvif/ptz_service (RelativeMove, SetPreset,
//     GotoPreset), GET /onvif/snapshot.jpg;
//   alarm pictures: GET /smart/alarm/<name>.png.
// One camera per series; its pan/tilt position, fps and presets are rows of the store's table
// Camera (column Series = H, F or ONVIF), so what a control changed can be read back. CGI calls
// use HTTP Basic auth (401 with a challenge first), the credentials are user "admin", pwd "admin".
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

final class CameraDevice {
    static final String USER = "admin";
    static final String PWD = "admin";
    /** How long a live stream runs at most (ms). */
    static final long STREAM_MS = 20000;

    private static CameraDevice instance;

    /** The store of the SOAP stand-in started last: the cameras keep their state there. */
    private volatile Store store;
    private final HttpServer http;

    private CameraDevice(Store store) throws IOException {
        http = HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-camera");
                t.setDaemon(true);
                return t;
            }
        }));
        useStore(store);
    }

    /** The port the cameras listen on (0 before the SOAP stand-in started). */
    static synchronized int port() {
        return instance == null ? 0 : instance.http.getAddress().getPort();
    }

    private void useStore(Store store) {
        this.store = store;
        for (String series : new String[] {"H", "F", "ONVIF"}) {
            if (store.find("Camera", "Series", series) == null) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("Series", series);
                row.put("Pan", "0");
                row.put("Tilt", "0");
                row.put("Fps", "25");
                store.insert("Camera", row);
            }
        }
    }

    /** Starts the cameras once per JVM; a later SOAP stand-in's store takes over their state. */
    static synchronized void register(SoapServer s) {
        if (instance != null) {
            instance.useStore(s.store());
            return;
        }
        try {
            instance = new CameraDevice(s.store());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        final CameraDevice cam = instance;
        cam.http.createContext("/livestream/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.hStream(ex);
            }
        });
        cam.http.createContext("/cgi-bin/hi3510/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.hCgi(ex);
            }
        });
        cam.http.createContext("/web/cgi-bin/hi3510/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.hCgi(ex);
            }
        });
        cam.http.createContext("/decoder_control.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.fControl(ex);
            }
        });
        cam.http.createContext("/videostream.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.fStream(ex);
            }
        });
        cam.http.createContext("/onvif/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.onvif(ex);
            }
        });
        cam.http.createContext("/smart/alarm/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cam.picture(ex);
            }
        });
        cam.http.start();
    }

    // ---- H series ----

    private void hStream(HttpExchange ex) throws IOException {
        try {
            if (!(USER + " " + PWD).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "text/plain", "401 Unauthorized".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[151]);
            // A real camera keeps this live stream open until the player disconnects. This stub
            // stops sending after STREAM_MS (20 s) and then closes the exchange.
            long end = System.currentTimeMillis() + STREAM_MS;
            for (int n = 0; System.currentTimeMillis() < end; n++) {
                // Unlike the encoded video a real camera sends, each payload here is filler: every
                // byte holds the frame counter n, and the length runs from 200 to 249 bytes as n %
                // 50 cycles. The header's length field is that size plus 12.
                byte[] payload = new byte[200 + n % 50];
                java.util.Arrays.fill(payload, (byte) n);
                byte[] head = new byte[20];
                int len = payload.length + 12;
                head[4] = (byte) (len >>> 24);
                head[5] = (byte) (len >>> 16);
                head[6] = (byte) (len >>> 8);
                head[7] = (byte) len;
                out.write(head);
                out.write(payload);
                if (n < 2) {
                    continue; // the preamble and the first three frames go out as one piece
                }
                out.flush();
                Thread.sleep(1000 / Math.max(1, Integer.parseInt(get("H", "Fps"))));
            }
        } catch (IOException e) {
            // the player went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    private void hCgi(HttpExchange ex) throws IOException {
        try {
            if (!basicAuth(ex)) {
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI());
            String body;
            if (path.endsWith("ptzctrl.cgi")) {
                move("H", q.get("-act"), "1".equals(q.get("-step")) ? 1 : 5);
                body = "[Succeed]set ok.";
            } else if (path.endsWith("param.cgi") && "getvencattr".equals(q.get("cmd"))) {
                body = "var fps_2=\"" + get("H", "Fps") + "\";\r\nvar gop_2=\"50\";";
            } else if (path.endsWith("param.cgi") && "setvencattr".equals(q.get("cmd")) && q.get("-fps") != null) {
                set("H", "Fps", String.valueOf(Integer.parseInt(q.get("-fps"))));
                body = "[Succeed]set ok.";
            } else if (path.endsWith("preset.cgi") && q.get("-number") != null) {
                int n = Integer.parseInt(q.get("-number"));
                if (n < 0 || n > 7) {
                    send(ex, 400, "text/plain", "[Error]number".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                if ("set".equals(q.get("-act"))) {
                    set("H", "Preset" + n, get("H", "Pan") + "," + get("H", "Tilt"));
                } else if ("goto".equals(q.get("-act"))) {
                    recall("H", "Preset" + n);
                }
                body = "[Succeed]set ok.";
            } else {
                send(ex, 404, "text/plain", "[Error]not found".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            send(ex, 200, "text/plain", body.getBytes(StandardCharsets.US_ASCII));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("[Error]" + e).getBytes(StandardCharsets.US_ASCII));
        } finally {
            ex.close();
        }
    }

    // ---- F series ----

    private boolean fCredentials(HttpExchange ex, Map<String, String> q) throws IOException {
        if (USER.equals(q.get("user")) && PWD.equals(q.get("pwd"))) {
            return true;
        }
        send(ex, 401, "text/plain", "401 Unauthorized".getBytes(StandardCharsets.US_ASCII));
        return false;
    }

    private void fControl(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI());
            if (!fCredentials(ex, q)) {
                return;
            }
            int cmd = Integer.parseInt(q.get("command"));
            String[] acts = {"up", null, "down", null, "left", null, "right", null};
            // On a real camera of this kind, commands 0, 2, 4 and 6 start a move that lasts until
            // the matching odd stop command. In this stub an even command at once shifts the
            // stored Pan or Tilt by one step. An odd command maps to a null act, which move
            // accepts without any change.
            if (cmd >= 0 && cmd < 8) {
                move("F", acts[cmd], 1);
            } else if (cmd >= 30 && cmd <= 47) {
                int n = (cmd - 30) / 2;
                if (cmd % 2 == 0) {
                    set("F", "Preset" + n, get("F", "Pan") + "," + get("F", "Tilt"));
                } else {
                    recall("F", "Preset" + n);
                }
            } else {
                send(ex, 400, "text/plain", "error".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            send(ex, 200, "text/plain", "ok.".getBytes(StandardCharsets.US_ASCII));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "error".getBytes(StandardCharsets.US_ASCII));
        } finally {
            ex.close();
        }
    }

    private void fStream(HttpExchange ex) throws IOException {
        try {
            if (!fCredentials(ex, query(ex.getRequestURI()))) {
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=ipcamera");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            // As with the H stream, and unlike a real camera, this MJPEG stream ends after
            // STREAM_MS. Each part is a drawn picture of the stored F position and frame number,
            // sent every 200 ms whatever the stored Fps says.
            long end = System.currentTimeMillis() + STREAM_MS;
            for (int n = 0; System.currentTimeMillis() < end; n++) {
                byte[] jpeg = image("jpg", "F " + get("F", "Pan") + "," + get("F", "Tilt") + " #" + n);
                out.write(("--ipcamera\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException e) {
            // the player went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    // ---- ONVIF ----

    private void onvif(HttpExchange ex) throws IOException {
        try {
            if (!basicAuth(ex)) {
                return;
            }
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.endsWith("/snapshot.jpg")) {
                send(ex, 200, "image/jpeg", image("jpg", "ONVIF " + get("ONVIF", "Pan") + "," + get("ONVIF", "Tilt")));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String answer;
            if (body.contains("GetSnapshotUri")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                answer = "<trt:GetSnapshotUriResponse xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\""
                        + " xmlns:tt=\"http://www.onvif.org/ver10/schema\"><trt:MediaUri><tt:Uri>http://" + host
                        + "/onvif/snapshot.jpg</tt:Uri></trt:MediaUri></trt:GetSnapshotUriResponse>";
            } else if (body.contains("RelativeMove")) {
                Matcher m = Pattern.compile("x=\"(-?[0-9.]+)\"\\s+y=\"(-?[0-9.]+)\"").matcher(body);
                if (!m.find()) {
                    throw new IllegalArgumentException("no PanTilt");
                }
                set("ONVIF", "Pan", String.valueOf(Integer.parseInt(get("ONVIF", "Pan"))
                        + Math.round(Float.parseFloat(m.group(1)) * 10)));
                set("ONVIF", "Tilt", String.valueOf(Integer.parseInt(get("ONVIF", "Tilt"))
                        + Math.round(Float.parseFloat(m.group(2)) * 10)));
                answer = "<tptz:RelativeMoveResponse xmlns:tptz=\"http://www.onvif.org/ver20/ptz/wsdl\"/>";
            } else if (body.contains("SetPreset") || body.contains("GotoPreset")) {
                Matcher m = Pattern.compile("PresetToken>\\s*([^<\\s]+)\\s*<").matcher(body);
                if (!m.find()) {
                    throw new IllegalArgumentException("no PresetToken");
                }
                String key = "Preset" + m.group(1);
                if (body.contains("SetPreset")) {
                    set("ONVIF", key, get("ONVIF", "Pan") + "," + get("ONVIF", "Tilt"));
                    answer = "<tptz:SetPresetResponse xmlns:tptz=\"http://www.onvif.org/ver20/ptz/wsdl\"><tptz:PresetToken>"
                            + m.group(1) + "</tptz:PresetToken></tptz:SetPresetResponse>";
                } else {
                    if (get("ONVIF", key) == null) {
                        throw new IllegalArgumentException("no such preset");
                    }
                    recall("ONVIF", key);
                    answer = "<tptz:GotoPresetResponse xmlns:tptz=\"http://www.onvif.org/ver20/ptz/wsdl\"/>";
                }
            } else {
                throw new IllegalArgumentException("unsupported request");
            }
            send(ex, 200, "application/soap+xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body>" + answer
                    + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // A SOAP 1.2 fault must carry a Code element as well as a Reason. This stub sends only
            // the Reason, whose text is the exception message.
            send(ex, 500, "application/soap+xml; charset=utf-8", ("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">"
                    + "<s:Body><s:Fault><s:Reason><s:Text>" + Xml.escape(String.valueOf(e.getMessage()))
                    + "</s:Text></s:Reason></s:Fault></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void picture(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/smart/alarm/".length());
            if (!name.endsWith(".png")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            send(ex, 200, "image/png", image("png", name));
        } finally {
            ex.close();
        }
    }

    // ---- state and helpers ----

    private String get(String series, String column) {
        return store.find("Camera", "Series", series).get(column);
    }

    private void set(String series, String column, String value) {
        Map<String, String> change = new HashMap<String, String>();
        change.put(column, value);
        store.update("Camera", "Series", series, change);
    }

    private void move(String series, String act, int step) {
        if ("up".equals(act) || "down".equals(act)) {
            set(series, "Tilt", String.valueOf(Integer.parseInt(get(series, "Tilt")) + ("up".equals(act) ? step : -step)));
        } else if ("left".equals(act) || "right".equals(act)) {
            set(series, "Pan", String.valueOf(Integer.parseInt(get(series, "Pan")) + ("right".equals(act) ? step : -step)));
        } else if (act != null && !"stop".equals(act)) {
            throw new IllegalArgumentException("act " + act);
        }
    }

    private void recall(String series, String preset) {
        String pos = get(series, preset);
        if (pos == null) {
            return; // nothing stored there: the camera stays
        }
        String[] p = pos.split(",");
        set(series, "Pan", p[0]);
        set(series, "Tilt", p[1]);
    }

    private boolean basicAuth(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PWD).getBytes(StandardCharsets.UTF_8));
        if (expected.equals(auth)) {
            return true;
        }
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camera\"");
        send(ex, 401, "text/plain", "401 Unauthorized".getBytes(StandardCharsets.US_ASCII));
        ex.close();
        return false;
    }

    /** A small picture with a line of text, as "png" or "jpg" bytes. */
    static byte[] image(String format, String text) {
        // Every picture this stub serves, including the F stream frames, the ONVIF snapshot and
        // the alarm pictures, is this 160x120 blue card with one line of text. None of them is a
        // real camera image.
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x33, 0x66, 0x99));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.drawString(text, 8, 64);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            try {
                if (eq > 0) {
                    q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
