// Stands in for the app's update host (Configs.JSON_DIR / Configs.NEWAPK_DIR,
// http://updates.example/phoneApp/...; the name is pointed at 127.0.0.1 by stubs/hosts): plain
// HTTP on 127.0.0.1, port 80 as the URLs imply (0 = any free port).
//   GET /phoneApp/ver_<App>.json -> [{"verCode": "<n>", "verName": "...", "explain": "..."}]
//   GET /phoneApp/<App>.apk      -> the package file of that version (Content-Length set)
// Both come from the store's AppVersion rows (seed-account.json: App, verCode, verName, explain);
// a test changes a row to publish a new version.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class UpdateFeedServer {
    private final Store store;
    private final HttpServer http;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

    private UpdateFeedServer(int port, Store store) throws IOException {
        this.store = store;
        http = bind(port);
        http.createContext("/phoneApp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
    }

    /** Starts on 127.0.0.1:port, answering from the given store (e.g. SoapServer.store()). */
    public static UpdateFeedServer start(int port, Store store) {
        try {
            return new UpdateFeedServer(port, store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** How many GET requests the path (without query) has had. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public void stop() {
        http.stop(0);
    }

    /** Another run may still hold the port for a moment: retries for a few seconds. */
    private static HttpServer bind(int port) throws IOException {
        InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(addr, 0);
            } catch (BindException e) {
                if (i >= 50) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "GET only\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        AtomicInteger n = hits.get(path);
        if (n == null) {
            hits.putIfAbsent(path, new AtomicInteger());
            n = hits.get(path);
        }
        n.incrementAndGet();
        if (name.startsWith("ver_") && name.endsWith(".json")) {
            Map<String, String> v = store.find("AppVersion", "App", name.substring(4, name.length() - 5));
            if (v == null) {
                send(ex, 404, "text/plain", "no such app\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("verCode", v.get("verCode"));
            o.addProperty("verName", v.get("verName"));
            if (v.get("explain") != null && !v.get("explain").isEmpty()) {
                o.addProperty("explain", v.get("explain"));
            }
            JsonArray a = new JsonArray();
            a.add(o);
            send(ex, 200, "application/json; charset=utf-8", a.toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".apk")) {
            Map<String, String> v = store.find("AppVersion", "App", name.substring(0, name.length() - 4));
            if (v == null) {
                send(ex, 404, "text/plain", "no such app\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/vnd.android.package-archive", apk(v));
        } else {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An unsigned package archive naming the app and version (not installable as an update). */
    private static byte[] apk(Map<String, String> v) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.setLevel(0);
        zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
        zip.write((v.get("App") + " " + v.get("verName") + " (" + v.get("verCode") + ")\n")
                .getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[64 * 1024]);
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        UpdateFeedServer s = start(port, Store.load());
        System.out.println("[standin] update feed on http://127.0.0.1:" + s.port() + "/phoneApp/");
    }
}
