// Stand-in for the ksoap2 library: a text-only element of a reply; toString() is its text, exactly as sent.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SoapPrimitive)) {
            return false;
        }
        SoapPrimitive p = (SoapPrimitive) o;
        return java.util.Objects.equals(name, p.name) && java.util.Objects.equals(namespace, p.namespace)
                && java.util.Objects.equals(value, p.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, namespace, value);
    }
}
