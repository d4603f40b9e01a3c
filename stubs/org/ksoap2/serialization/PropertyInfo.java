// Stand-in for org.ksoap2.serialization.PropertyInfo of ksoap2-android (no registry serves it):
// the name and type a KvmSerializable reports for one of its properties.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<?> INTEGER_CLASS = Integer.class;

    public String name;
    public Object type;
}
