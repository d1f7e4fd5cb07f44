// Stand-in for the ksoap2 library: a SOAP Fault from the server, thrown as an IOException. Reads SOAP 1.1
// (faultcode, faultstring, faultactor, detail) and, leniently, SOAP 1.2 (Code, Reason, Role, Detail).
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The text inside the detail element (ksoap2 keeps a DOM node here). */
    public String detail;

    /** Reads the Fault element the parser is on, up to its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Fault");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName().toLowerCase();
            String text = SoapEnvelope.readSubtree(parser);
            if (name.equals("faultcode") || name.equals("code")) {
                faultcode = text.trim();
            } else if (name.equals("faultstring") || name.equals("reason")) {
                faultstring = text.trim();
            } else if (name.equals("faultactor") || name.equals("role")) {
                faultactor = text.trim();
            } else if (name.equals("detail")) {
                detail = text;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Fault");
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
