// Stand-in for org.ksoap2.transport.HttpTransportSE of ksoap2-android (no registry serves it):
// POSTs the envelope over java.net.HttpURLConnection (SOAP 1.1: Content-Type
// "text/xml; charset=utf-8", SOAPAction header, the caller's extra headers, connect/read timeout)
// and parses the answer into the envelope. Returns the response headers, names in canonical
// form ("Set-Cookie"; header names are case-insensitive and the JDK's HttpServer sends
// "Set-cookie").
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /**
     * Nothing reads this flag in this stub, unlike ksoap2, whose transport keeps the request and
     * response text in requestDump and responseDump when debug is true.
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope,
                                     List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setUseCaches(false);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("User-Agent", "ksoap2-standin");
            // This header is the same for every envelope in this stub, unlike ksoap2, which sends
            // application/soap+xml for a SOAP 1.2 envelope.
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            if (headers != null) {
                for (HeaderProperty h : headers) {
                    if (h.getKey() != null && h.getValue() != null) {
                        con.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            con.setFixedLengthStreamingMode(request.length);
            OutputStream out = con.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int code = con.getResponseCode();
            List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet()) {
                if (e.getKey() == null) {
                    continue; // status line
                }
                for (String v : e.getValue()) {
                    responseHeaders.add(new HeaderProperty(canonical(e.getKey()), v));
                }
            }

            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                try {
                    envelope.parseResponse(in);
                } finally {
                    in.close();
                }
                return responseHeaders;
            }
            InputStream err = con.getErrorStream();
            if (code == HttpURLConnection.HTTP_INTERNAL_ERROR && err != null) {
                try {
                    envelope.parseResponse(err); // throws IOException(faultstring) on a fault
                } finally {
                    err.close();
                }
            } else if (err != null) {
                err.close();
            }
            throw new IOException("HTTP " + code + " " + con.getResponseMessage() + " from " + url);
        } finally {
            con.disconnect();
        }
    }

    /** "set-cookie" / "Set-cookie" -> "Set-Cookie" */
    private static String canonical(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        boolean upper = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-';
        }
        return sb.toString();
    }
}
