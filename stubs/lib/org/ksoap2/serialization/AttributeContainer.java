// Stand-in for the ksoap2 library: the XML attributes kept on a SoapObject or SoapPrimitive, looked up by
// local name.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class AttributeContainer {
    protected List<AttributeInfo> attributes = new ArrayList<>();

    public int getAttributeCount() {
        return attributes.size();
    }

    public void getAttributeInfo(int index, AttributeInfo info) {
        AttributeInfo a = attributes.get(index);
        info.name = a.name;
        info.namespace = a.namespace;
        info.type = a.type;
        info.setValue(a.getValue());
    }

    public Object getAttribute(int index) {
        return attributes.get(index).getValue();
    }

    public Object getAttribute(String name) {
        int i = attributeIndex(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getAttribute(i);
    }

    /**
     * A stored null value gives the text "null" here, unlike ksoap2, which calls toString() on the
     * value and so throws.
     */
    public String getAttributeAsString(String name) {
        return String.valueOf(getAttribute(name));
    }

    public boolean hasAttribute(String name) {
        return attributeIndex(name) >= 0;
    }

    public void addAttribute(AttributeInfo attributeInfo) {
        attributes.add(attributeInfo);
    }

    private int attributeIndex(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            if (name.equals(attributes.get(i).name)) {
                return i;
            }
        }
        return -1;
    }
}
