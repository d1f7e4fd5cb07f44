// Stand-in for the ksoap2 library: an element with child elements. Requests: the operation (namespace +
// name) and its parameters in order. Replies: properties keyed by the children's local names (looked up
// case-sensitively), attributes kept; toString() gives ksoap2's "name{prop=value; ...}" form.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject extends AttributeContainer {
    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    /** Adds a parameter; written as a child element in the order added. A null value is sent as xsi:nil. */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.setValue(value);
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The first property with this name; RuntimeException if there is none. */
    public Object getProperty(String name) {
        int i = propertyIndex(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getProperty(i);
    }

    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    public boolean hasProperty(String name) {
        return propertyIndex(name) >= 0;
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.setValue(p.getValue());
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    private int propertyIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name + "{");
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
