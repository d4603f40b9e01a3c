// Stands in for the app's update host (Configs.JSON_DIR / Configs.NEWAPK_DIR,
// http://updates.example/phoneApp/...; the name is pointed at 127.0.0.1 by stubs/hosts): plain
// HTTP GETs under /phoneApp/ on the stand-in server that listens on 127.0.0.1:80 as the URLs imply
// (the same port-80 SoapServer that answers the cloud host names).
//   GET /phoneApp/ver_<App>.json -> [{"verCode": "<n>", "verName": "...", "explain": "..."}]
//   GET /phoneApp/<App>.apk      -> the package file of that version (Content-Length set)
// Both come from the store's AppVersion rows (seed-account.json: App, verCode, verName, explain);
// a test changes a row to publish a new version. Each GET is logged in table UpdateFeedHit (Path).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class UpdateFeed {
    private final Store store;

    private UpdateFeed(Store store) {
        this.store = store;
    }

    /** Serves the feed under /phoneApp/ on that server's port, from its store. */
    static void attach(SoapServer s) {
        final UpdateFeed feed = new UpdateFeed(s.store());
        s.addContext("/phoneApp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    feed.serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "GET only\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("Path", path);
        store.insert("UpdateFeedHit", hit);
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
        SoapServer s = SoapServer.start(port);
        attach(s);
        System.out.println("[standin] update feed on http://127.0.0.1:" + s.port() + "/phoneApp/");
    }
}
