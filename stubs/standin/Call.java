// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls). One incoming SOAP call as a handler sees it.
package standin;

import java.util.Map;

import org.w3c.dom.Element;

public final class Call {
    /** Service: last path segment, lower case, without ".asmx" (e.g. "uhomehouse_service"). */
    public final String service;
    /** Method: trimmed local name of the first element in soap:Body. */
    public final String method;
    /** Child elements of the method element: local name to text, in order. */
    public final Map<String, String> params;
    /** Value of the request cookie ASP.NET_SessionId, or null. */
    public final String sessionId;
    /** The method element itself, for handlers that need nested parameters. */
    public final Element request;
    /** Host header of the request (host:port the client used). */
    public final String host;

    private final Store store;
    String setCookie;

    Call(String service, String method, Map<String, String> params, String sessionId,
         Element request, String host, Store store) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.sessionId = sessionId;
        this.request = request;
        this.host = host;
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /** The parameter's text, or null when the request lacks it. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's text; throws (so the call answers with a fault) when it is missing. */
    public String required(String name) {
        String v = params.get(name);
        if (v == null) {
            throw new IllegalArgumentException("missing parameter " + name + " in " + method);
        }
        return v;
    }

    /** Sets the response header Set-Cookie to this full value. */
    public void setCookie(String headerValue) {
        this.setCookie = headerValue;
    }

    /** Answers with Set-Cookie: ASP.NET_SessionId=id; path=/; HttpOnly */
    public void setSession(String id) {
        setCookie("ASP.NET_SessionId=" + id + "; path=/; HttpOnly");
    }

    /** Absolute URL on the host the client called for a path starting with "/"; others unchanged. */
    public String url(String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("/")) {
            return "http://" + host + pathOrUrl;
        }
        return pathOrUrl;
    }
}
