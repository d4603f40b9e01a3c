// Stands in for the community web services the app calls: the .NET SOAP 1.1 *.asmx services
// (UHomeHouse_Service, U_home2Service, AppEnergySmartService, ..., TCCloudWebService, Pubsub).
// One HTTP server on 127.0.0.1: POST on any path; the service is the last path segment in lower
// case without ".asmx", the method the trimmed local name of the first element in soap:Body
// (namespaces ignored). Handlers are found by (service, method), else by method alone; answers
// come from the Store (seed file + what earlier calls stored).
//
// Adding an area: write a class with `static void register(SoapServer s)` that calls
// s.register(service or null, "Method", handler) for each method, and add one line for it in the
// constructor below. Seed tables go in stubs/standin/seed-<area>.json.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class SoapServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private SoapServer(int port) throws IOException {
        store = Store.load();

        // Handler groups, one line each.
        StartServices.register(this);
        SmartServices.register(this);
        ActPropServices.register(this);
        LifeServices.register(this);
        GovServices.register(this);
        InfoServices.register(this);
        CloudServices.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-soap");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.start();
        AccountServices.register(this); // after start: also serves the update feed (UpdateFeed) on this port
        if (port() == 80) {
            onPort80 = this;
        }
    }

    private static volatile SoapServer onPort80;

    /** The server of this JVM on port 80 (where the host names in stubs/hosts lead), or null. */
    public static SoapServer onPort80() {
        return onPort80;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with a freshly loaded store. */
    public static SoapServer start(int port) {
        try {
            return new SoapServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        if (onPort80 == this) {
            onPort80 = null;
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Registers a method. service: the .asmx name in any case, with or without ".asmx"
     * (e.g. "UHomeHouse_Service"), or null for any service.
     */
    public void register(String service, String method, Handler h) {
        handlers.put(key(service == null ? null : serviceName(service), method.trim()), h);
    }

    /** The handler registered for a method (service as in register), or null. */
    public Handler handler(String service, String method) {
        return handlers.get(key(service == null ? null : serviceName(service), method.trim()));
    }

    /** For plain-HTTP extras on the same port (e.g. files under a path prefix). */
    public void addContext(String pathPrefix, HttpHandler h) {
        http.createContext(pathPrefix, h);
    }

    public void removeContext(String pathPrefix) {
        http.removeContext(pathPrefix);
    }

    private static String key(String service, String method) {
        return (service == null ? "*" : service) + "#" + method;
    }

    /** "/Webservice/UHomeHouse_Service.asmx" -> "uhomehouse_service" */
    static String serviceName(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        p = p.substring(p.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        return p.endsWith(".asmx") ? p.substring(0, p.length() - 5) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && Images.isImage(ex.getRequestURI().getPath())) {
                send(ex, 200, "image/png", Images.png(ex.getRequestURI().getPath()), null);
                return;
            }
            // A GET that is not an image gets a 405 in this stub, unlike an ASP.NET .asmx service,
            // which answers a GET with an HTML help page listing its methods.
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "SOAP endpoint: POST only\n", null);
                return;
            }
            String service = serviceName(ex.getRequestURI().getPath());
            byte[] body = readAll(ex.getRequestBody());
            Element method;
            try {
                method = methodElement(body);
            } catch (Exception e) {
                fault(ex, "soap:Client", "bad request: " + e.getMessage());
                return;
            }
            // In this stub the method name comes only from the first element in soap:Body and the
            // SOAPAction header is never read, unlike ASP.NET .asmx services, which by default
            // route a request by its SOAPAction header.
            String name = localName(method).trim();
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    params.put(localName(n).trim(), n.getTextContent());
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + port();
            }
            Call call = new Call(service, name, params, sessionId(ex.getRequestHeaders().get("Cookie")),
                    method, host, store);

            Handler h = handlers.get(key(service, name));
            if (h == null) {
                // A method registered with a null service answers on every path in this stub, even
                // one that names no known service, unlike ASP.NET, where each .asmx serves only
                // its own methods.
                h = handlers.get(key(null, name));
            }
            if (h == null) {
                log(service + "." + name + " " + params.keySet() + " -> no such method");
                fault(ex, "soap:Client", "Unknown method " + name + " on service " + service);
                return;
            }
            Object result;
            try {
                result = h.handle(call);
            } catch (Exception e) {
                log(service + "." + name + " " + params.keySet() + " -> fault " + e);
                fault(ex, "soap:Server", String.valueOf(e.getMessage()));
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                    .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"")
                    .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                    .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>")
                    .append('<').append(name).append("Response xmlns=\"http://tempuri.org/\">");
            Xml.writeElement(sb, name + "Result", result);
            sb.append("</").append(name).append("Response></soap:Body></soap:Envelope>");
            log(service + "." + name + " " + params.keySet() + " -> ok");
            send(ex, 200, "text/xml; charset=utf-8", sb.toString(), call.setCookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            fault(ex, "soap:Server", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private static Element methodElement(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        try {
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
            // not every parser knows the feature
        }
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element soapBody = null;
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && "Body".equals(localName(n))) {
                soapBody = (Element) n;
            }
        }
        if (soapBody == null) {
            throw new IllegalArgumentException("no soap:Body");
        }
        for (Node n = soapBody.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty soap:Body");
    }

    private static String localName(Node n) {
        String ln = n.getLocalName();
        return ln != null ? ln : n.getNodeName();
    }

    /** The ASP.NET_SessionId cookie value from the Cookie header(s), or null. */
    private static String sessionId(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("ASP.NET_SessionId=")) {
                    return p.substring("ASP.NET_SessionId=".length());
                }
            }
        }
        return null;
    }

    private static void fault(HttpExchange ex, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode>"
                + "<faultstring>" + Xml.escape(message) + "</faultstring>"
                + "<detail /></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml, null);
    }

    private static void send(HttpExchange ex, int code, String type, String text, String setCookie)
            throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8), setCookie);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes, String setCookie)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "private, max-age=0");
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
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

    private static void log(String line) {
        if (!Boolean.getBoolean("standin.quiet")) {
            System.out.println("[standin] " + line);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SoapServer s = start(port);
        System.out.println("[standin] SOAP services on http://127.0.0.1:" + s.port() + "/");
    }
}
