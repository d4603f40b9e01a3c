// Stands in for the intercom's update host (Config.UPDATE_URL, http://update.example/app/mobile/;
// the name is pointed at 127.0.0.1 by stubs/hosts): plain HTTP on 127.0.0.1, port 80 as the URL
// implies (0 = any free port).
//   GET /app/mobile/update.json -> {"appname", "appFileName", "appVerCode", "appPackageName"}
//   GET /app/mobile/<appFileName> -> the package file of the published version
// Nothing is published until a test calls publish(); then the feed names that version.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class IntercomUpdateServer {
    private final HttpServer http;
    private final AtomicInteger feedHits = new AtomicInteger();
    private volatile String appName;
    private volatile String packageName;
    private volatile int verCode;

    /** The SoapServer already on port 80 that carries this feed, or null when it has its own. */
    private final SoapServer host;

    private IntercomUpdateServer(int port) throws IOException {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        };
        host = port == 80 ? SoapServer.onPort80() : null;
        if (host != null) {
            http = null;
            host.addContext("/app/mobile/", handler);
            return;
        }
        http = bind(port);
        http.createContext("/app/mobile/", handler);
        http.start();
    }

    public static IntercomUpdateServer start(int port) {
        try {
            return new IntercomUpdateServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Publishes version verCode of the package; the file is <appName>_<verCode>.apk. */
    public void publish(String appName, String packageName, int verCode) {
        this.appName = appName;
        this.packageName = packageName;
        this.verCode = verCode;
    }

    public int port() {
        return host != null ? host.port() : http.getAddress().getPort();
    }

    public int feedHits() {
        return feedHits.get();
    }

    public void stop() {
        if (host != null) {
            host.removeContext("/app/mobile/");
        } else {
            http.stop(0);
        }
    }

    private String fileName() {
        return appName + "_" + verCode + ".apk";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "GET only\n".getBytes(StandardCharsets.UTF_8));
        } else if (appName == null) {
            send(ex, 404, "text/plain", "nothing published\n".getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("update.json")) {
            feedHits.incrementAndGet();
            JsonObject o = new JsonObject();
            o.addProperty("appname", appName);
            o.addProperty("appFileName", fileName());
            o.addProperty("appVerCode", verCode);
            o.addProperty("appPackageName", packageName);
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(fileName())) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An unsigned package archive naming the app and version (not installable as an update). */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
        zip.write((packageName + " " + verCode + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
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

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        IntercomUpdateServer s = start(port);
        s.publish(args.length > 1 ? args[1] : "UHome", "com.dalvenix.phone.u9.uhome", 2);
        System.out.println("[standin] intercom update feed on http://127.0.0.1:" + s.port() + "/app/mobile/");
    }
}
