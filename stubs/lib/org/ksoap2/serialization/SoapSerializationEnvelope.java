// Stand-in for the ksoap2 library: writes a SoapObject request as the SOAP body and reads the reply body
// into SoapObject / SoapPrimitive trees. dotNet: the operation element carries its namespace as the
// default namespace and the parameters are written without prefix; implicitTypes: no xsi:type.
// Reading: text only -> SoapPrimitive; empty -> SoapObject "anyType" with no properties; child elements
// -> SoapObject "anyType" (properties by local name, attributes kept); xsi:nil -> null; xsi:type of an
// xsd simple type -> String / Integer / Long / Boolean.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the operation namespace is the default namespace of the body element. */
    public boolean dotNet;
    /** No xsi:type attributes on the parameters. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The reply's result: null if the response element has no child, the child if it has one, a Vector
     * of the children if it has more. Throws the SoapFault if the reply was a fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    // ---------------------------------------------------------------- writing

    @Override
    protected void writeBody(StringBuilder sb) {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(sb);
            return;
        }
        SoapObject op = (SoapObject) bodyOut;
        boolean hasNs = op.getNamespace() != null && !op.getNamespace().isEmpty();
        String tag = dotNet || !hasNs ? op.getName() : "n0:" + op.getName();
        sb.append('<').append(tag);
        if (hasNs) {
            sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(op.getNamespace())).append('"');
        }
        writeAttributes(sb, op);
        sb.append('>');
        writeProperties(sb, op);
        sb.append("</").append(tag).append('>');
    }

    private void writeProperties(StringBuilder sb, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo p = so.getPropertyInfo(i);
            writeElement(sb, p.name, p.namespace, p.getValue(), p.type);
        }
    }

    private void writeElement(StringBuilder sb, String name, String ns, Object value, Object type) {
        sb.append('<').append(name);
        if (ns != null && !ns.isEmpty()) {
            sb.append(" xmlns=\"").append(escape(ns)).append('"');
        }
        if (value == null) {
            sb.append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            if (!implicitTypes && so.getName() != null && !so.getName().isEmpty()) {
                sb.append(" i:type=\"n1:").append(so.getName()).append("\" xmlns:n1=\"")
                        .append(escape(so.getNamespace() == null ? "" : so.getNamespace())).append('"');
            }
            writeAttributes(sb, so);
            sb.append('>');
            writeProperties(sb, so);
        } else {
            String xsdType = xsdType(type instanceof Class ? (Class<?>) type : value.getClass());
            if (!implicitTypes && xsdType != null) {
                sb.append(" i:type=\"d:").append(xsdType).append('"');
            }
            if (value instanceof AttributeContainer) {
                writeAttributes(sb, (AttributeContainer) value);
            }
            sb.append('>');
            String text = value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : value.toString();
            sb.append(escape(text));
        }
        sb.append("</").append(name).append('>');
    }

    private void writeAttributes(StringBuilder sb, AttributeContainer c) {
        for (int i = 0; i < c.getAttributeCount(); i++) {
            AttributeInfo a = new AttributeInfo();
            c.getAttributeInfo(i, a);
            sb.append(' ').append(a.name).append("=\"").append(escape(String.valueOf(a.getValue()))).append('"');
        }
    }

    private static String xsdType(Class<?> c) {
        if (c == String.class) return "string";
        if (c == Integer.class || c == int.class) return "int";
        if (c == Long.class || c == long.class) return "long";
        if (c == Boolean.class || c == boolean.class) return "boolean";
        if (c == Double.class || c == double.class) return "double";
        if (c == Float.class || c == float.class) return "float";
        if (c == byte[].class) return "base64Binary";
        return null;
    }

    // ---------------------------------------------------------------- reading

    /** The response element becomes a SoapObject named as the element (its children are the results). */
    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, parser.getNamespace(), parser.getName());
    }

    /**
     * Reads the element the parser is on, up to its end tag. objectName names the SoapObject made of
     * it; null gives the xsi:type name or "anyType".
     */
    private Object read(XmlPullParser parser, String objectNamespace, String objectName)
            throws IOException, XmlPullParserException {
        String typeName = null;
        String typeNamespace = null;
        boolean nil = false;
        List<AttributeInfo> attributes = new ArrayList<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String ans = parser.getAttributeNamespace(i);
            String an = parser.getAttributeName(i);
            String av = parser.getAttributeValue(i);
            if (ans != null && ans.endsWith("XMLSchema-instance")) {
                if (an.equals("type")) {
                    int colon = av.indexOf(':');
                    typeName = av.substring(colon + 1);
                    typeNamespace = parser.getNamespace(colon < 0 ? "" : av.substring(0, colon));
                } else if (an.equals("nil") || an.equals("null")) {
                    nil = stringToBoolean(av);
                }
            }
            AttributeInfo a = new AttributeInfo();
            a.name = an;
            a.namespace = ans;
            a.type = PropertyInfo.STRING_CLASS;
            a.setValue(av);
            attributes.add(a);
        }
        if (nil) {
            readSubtree(parser);
            return null;
        }
        if (typeName != null && typeNamespace != null && typeNamespace.contains("XMLSchema")) {
            switch (typeName) {
                case "string": return parser.nextText();
                case "int": case "short": return Integer.valueOf(parser.nextText().trim());
                case "long": return Long.valueOf(parser.nextText().trim());
                case "boolean": return stringToBoolean(parser.nextText());
                default: break;
            }
        }
        String name = objectName != null ? objectName : typeName != null ? typeName : "anyType";
        String ns = objectName != null ? objectNamespace : typeName != null ? typeNamespace : xsd;

        int event = parser.next();
        String text = null;
        if (event == XmlPullParser.TEXT) {
            text = parser.getText();
            event = parser.next();
        }
        AttributeContainer result;
        if (event == XmlPullParser.END_TAG) {
            result = text != null ? new SoapPrimitive(text) : new SoapObject(ns, name);
        } else if (event == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new RuntimeException("Malformed input: Mixed content");
            }
            SoapObject so = new SoapObject(ns, name);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                PropertyInfo p = new PropertyInfo();
                p.name = parser.getName();
                p.namespace = parser.getNamespace();
                Object value = read(parser, null, null);
                p.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
                p.setValue(value);
                so.addProperty(p);
                parser.nextTag();
            }
            result = so;
        } else {
            throw new XmlPullParserException("Unexpected event in element", parser, null);
        }
        for (AttributeInfo a : attributes) {
            result.addAttribute(a);
        }
        return result;
    }
}
