// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// Xml: escaping and a small writer for the XML documents that some replies carry as text.
package clinicstub;

import java.util.Map;

/** XML text helpers. */
public final class Xml {
    private Xml() {
    }

    /** Escapes text or attribute content (&amp; &lt; &gt; &quot; &apos;). Null reads as "". */
    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Builds a one-line XML document of sibling records, e.g. NextAppointment's string:
     * {@code new Xml.Doc("NewDataSet").record("Demography", row).toString()}.
     */
    public static final class Doc {
        private final String root;
        private final StringBuilder body = new StringBuilder();
        private boolean blankAsSpace;

        public Doc(String root) {
            this.root = root;
        }

        /**
         * Writes empty or null values as a single space, so that every leaf carries text
         * (XMLPullParserHandler stores the previous text for an empty leaf).
         */
        public Doc blankAsSpace() {
            blankAsSpace = true;
            return this;
        }

        /** Appends {@code <name><col>value</col>...</name>}; null values are written as "" (or " "). */
        public Doc record(String name, Map<String, String> fields) {
            body.append('<').append(name).append('>');
            for (Map.Entry<String, String> e : fields.entrySet()) {
                String v = e.getValue() == null ? "" : e.getValue();
                if (blankAsSpace && v.trim().isEmpty()) {
                    v = " ";
                }
                body.append('<').append(e.getKey()).append('>').append(esc(v))
                    .append("</").append(e.getKey()).append('>');
            }
            body.append("</").append(name).append('>');
            return this;
        }

        @Override
        public String toString() {
            return "<" + root + ">" + body + "</" + root + ">";
        }
    }
}
