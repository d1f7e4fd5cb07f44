// Stand-in for the ksoap2 library: the SOAP envelope (version, namespaces, bodyOut to send, bodyIn read
// back). It writes the request document and reads the reply's Envelope/Header/Body/Fault; the body itself
// is written and read by SoapSerializationEnvelope.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    /** The reply body (or a SoapFault) after a call. */
    public Object bodyIn;
    /** The request body. */
    public Object bodyOut;
    public int version;
    public String env;
    public String enc;
    public String xsi;
    public String xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        xsi = version == VER10 ? XSI1999 : XSI;
        xsd = version == VER10 ? XSD1999 : XSD;
        env = version < VER12 ? ENV : ENV2003;
        enc = version < VER12 ? ENC : ENC2003;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** "true" or "1" (trimmed, any case) is true. */
    public static boolean stringToBoolean(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim().toLowerCase();
        return s.equals("1") || s.equals("true");
    }

    /** The whole request document, as the transport posts it. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env).append("\">");
        sb.append("<v:Header /><v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Writes bodyOut inside Body. Here: its text; SoapSerializationEnvelope writes a SoapObject. */
    protected void writeBody(StringBuilder sb) {
        if (bodyOut != null) {
            sb.append(escape(String.valueOf(bodyOut)));
        }
    }

    /** Reads a reply document: bodyIn becomes the first Body element (read by parseBody), or a SoapFault. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            readSubtree(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Fault".equals(parser.getName())) {
                SoapFault fault = new SoapFault();
                fault.parse(parser);
                bodyIn = fault;
            } else {
                bodyIn = parseBody(parser);
            }
        }
    }

    /** Reads the element the parser is on (up to its end tag). Here: its text. */
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readSubtree(parser);
    }

    /** Skips the element the parser is on (up to its end tag) and returns all the text inside it. */
    public static String readSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                sb.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return sb.toString();
    }

    /** Escapes text for element content and attribute values (a CR is kept as a character reference). */
    public static String escape(String s) {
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
