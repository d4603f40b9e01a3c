// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls). Turns a handler's Java value into the XML inside <{Method}Result>:
//   null -> nothing (empty element); String/number/boolean -> escaped text;
//   Map -> one child element per entry, in map order (use LinkedHashMap);
//   Xml.Node (Xml.el(name, value)) -> one child element <name>value</name>;
//   List/Iterable/array of Nodes -> those children in order (repeated names allowed; Xml.list
//   wraps plain values or rows into Nodes of one element name).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Xml {
    private Xml() {
    }

    public static final class Node {
        public final String name;
        public final Object value;

        Node(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public static Node el(String name, Object value) {
        return new Node(name, value);
    }

    /** Each item becomes an element named itemName (e.g. rows of a table). */
    public static List<Node> list(String itemName, Collection<?> items) {
        List<Node> out = new ArrayList<Node>();
        for (Object o : items) {
            out.add(new Node(itemName, o));
        }
        return out;
    }

    /** LinkedHashMap from name, value, name, value ... */
    public static Map<String, Object> map(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            m.put(String.valueOf(nameValues[i]), nameValues[i + 1]);
        }
        return m;
    }

    /** The services' usual answer: isOk, message and (when not null) tag. */
    public static Map<String, Object> reply(boolean isOk, String message, Object tag) {
        Map<String, Object> m = map("isOk", String.valueOf(isOk), "message", message);
        if (tag != null) {
            m.put("tag", tag);
        }
        return m;
    }

    /** Copy of a row with only the given columns, in that order (absent ones as ""). */
    public static Map<String, Object> pick(Map<String, String> row, String... columns) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String c : columns) {
            String v = row.get(c);
            m.put(c, v == null ? "" : v);
        }
        return m;
    }

    static void writeElement(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>');
        writeContent(sb, value);
        sb.append("</").append(name).append('>');
    }

    static void writeContent(StringBuilder sb, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Node) {
            Node n = (Node) value;
            writeElement(sb, n.name, n.value);
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                writeElement(sb, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                writeItem(sb, o);
            }
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                writeItem(sb, o);
            }
        } else {
            sb.append(escape(value.toString()));
        }
    }

    private static void writeItem(StringBuilder sb, Object o) {
        if (!(o instanceof Node)) {
            throw new IllegalArgumentException("list items need an element name: use Xml.el or Xml.list");
        }
        writeContent(sb, o);
    }

    static String escape(String s) {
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
}
