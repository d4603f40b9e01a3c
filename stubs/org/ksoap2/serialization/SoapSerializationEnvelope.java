// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android (no registry
// serves it). Writes a SOAP 1.1 envelope whose body is bodyOut (the method element in its
// namespace, each property a child element holding value.toString(), XML-escaped) and reads the
// answer into SoapObject trees with the JDK/Android DOM parser.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Never read in this stub: the method element always gets its namespace as the default xmlns,
     * with unprefixed children, which is the layout ksoap2 writes only when dotNet is true.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first child of the body's first element (the XResult inside XResponse): a SoapObject
     * when it has children or is empty, else its text as a String; null when there is none.
     */
    public Object getResponse() throws IOException {
        if (bodyIn instanceof SoapObject) {
            SoapObject response = (SoapObject) bodyIn;
            return response.getPropertyCount() == 0 ? null : response.getProperty(0);
        }
        return bodyIn;
    }

    // ---- writing ----

    @Override
    public byte[] createRequestData() throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:soap=\"").append(ENV).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writeElement(sb, body.name, body.namespace, body);
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeElement(StringBuilder sb, String name, String namespace, Object value) {
        String tag = name == null ? "" : name.trim();
        sb.append('<').append(tag);
        if (namespace != null && namespace.length() > 0) {
            sb.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        sb.append('>');
        if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            for (int i = 0; i < so.values.size(); i++) {
                writeElement(sb, so.names.get(i), null, so.values.get(i));
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, new Hashtable<Object, Object>(), info);
                writeElement(sb, info.name, null, kvm.getProperty(i));
            }
        } else if (value != null) {
            sb.append(escape(value.toString()));
        }
        sb.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reading ----

    @Override
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // not every parser knows the feature
            }
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad SOAP response: " + e.getMessage(), e);
        }
        Element body = child(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new IOException("SOAP response without Body");
        }
        Element first = firstElement(body);
        if (first == null) {
            bodyIn = null;
            return;
        }
        // A Fault is thrown here as a plain IOException carrying the faultstring, while ksoap2
        // puts it into bodyIn as a SoapFault (itself an IOException) and only getResponse throws
        // it.
        if ("Fault".equals(localName(first))) {
            Element fs = child(first, "faultstring");
            throw new IOException(fs != null ? fs.getTextContent() : "SOAP fault");
        }
        bodyIn = convert(first);
    }

    /** Element with child elements or without content: SoapObject; leaf with text: String. */
    private static Object convert(Element e) {
        boolean hasChildren = firstElement(e) != null;
        if (!hasChildren) {
            String text = e.getTextContent();
            if (text != null && text.length() > 0) {
                return text;
            }
        }
        SoapObject so = new SoapObject(e.getNamespaceURI(), "anyType");
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                so.addProperty(localName(n), convert((Element) n));
            }
        }
        return so;
    }

    private static String localName(Node n) {
        String ln = n.getLocalName();
        return ln != null ? ln : n.getNodeName();
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }
}
