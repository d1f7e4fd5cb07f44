// Stand-in for the ksoap2 library: a text-only element of a reply; toString() is its text, exactly as sent.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    protected Object value;

    public SoapPrimitive(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
