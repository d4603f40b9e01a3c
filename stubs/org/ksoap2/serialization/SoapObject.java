// Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android (no registry serves it):
// an element with named properties in document order (names may repeat). A property value is a
// String (leaf element with text), a nested SoapObject (element with children; an empty element
// is a SoapObject without properties, shown as "anyType{}"), or what the caller added.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public void setProperty(int index, Object value) {
        values.set(index, value);
    }

    public boolean hasProperty(String name) {
        return names.indexOf(name) >= 0;
    }

    /** The first property of that name; an absent name throws. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }

    public String getPropertyAsString(int index) {
        return asString(values.get(index));
    }

    public String getPropertyAsString(String name) {
        return asString(getProperty(name));
    }

    /** "" when the property is absent or null. */
    public String getPropertySafelyAsString(String name) {
        int i = names.indexOf(name);
        if (i < 0 || values.get(i) == null) {
            return "";
        }
        return values.get(i).toString();
    }

    /** The text of a leaf property; "" when absent or when the property is a nested object. */
    public String getPrimitivePropertySafelyAsString(String name) {
        return getPrimitivePropertyAsString(name);
    }

    /** The text of a leaf property; "" when absent or when the property is a nested object. */
    public String getPrimitivePropertyAsString(String name) {
        int i = names.indexOf(name);
        if (i < 0 || values.get(i) == null || values.get(i) instanceof SoapObject) {
            return "";
        }
        return values.get(i).toString();
    }

    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
