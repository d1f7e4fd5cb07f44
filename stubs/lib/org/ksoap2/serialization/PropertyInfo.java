// Stand-in for the ksoap2 library: the name, namespace, type and value of one property (a child element)
// of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;

    public String name;
    public String namespace;
    /** A Class (e.g. STRING_CLASS) or null; decides xsi:type when types are written. */
    public Object type = OBJECT_CLASS;
    protected Object value;

    public PropertyInfo() {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
