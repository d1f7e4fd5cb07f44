// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// Reply: the answer shapes of SOAP-SPEC section 4, written in .NET's style (no xsi:type, no nil).
package clinicstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One operation's answer. Render gives {@code <OpResponse xmlns=ns><OpResult>...</OpResult></OpResponse>}.
 * <ul>
 * <li>{@link #p(String)}: P, a primitive string (must be non-empty: an empty result reads as an object);</li>
 * <li>{@link #none()}: no OpResult at all, which the app reads as null (its silent failure);</li>
 * <li>{@link #ds(List)}, {@link #dataSet()}: DS, a DataSet diffgram with rows under NewDataSet;</li>
 * <li>{@link #dt(List)}: DT, a DataTable diffgram with rows under DocumentElement;</li>
 * <li>{@link #cd(List)}: CD, CodeDetail rows whose columns are attributes;</li>
 * <li>{@link #emptyObject()}: an empty OpResult element (reads as an empty object).</li>
 * </ul>
 * Rows are ordered maps column -> value; a null value leaves the column out, "" writes {@code <Col />}.
 */
public final class Reply {
    static final String DIFFGR_NS = "xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" "
        + "xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";

    /** Inner XML of OpResult, or null for "no OpResult". */
    private final String result;

    private Reply(String result) {
        this.result = result;
    }

    /** P: a primitive string result. */
    public static Reply p(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("a primitive result must be non-empty");
        }
        return new Reply(Xml.esc(text));
    }

    /** The null result: the response element has no child. */
    public static Reply none() {
        return new Reply(null);
    }

    /** An empty result element ({@code <OpResult />}): SignNoteElectronically's "ok". */
    public static Reply emptyObject() {
        return new Reply("");
    }

    /** DS with one table of rows named "Table". */
    public static Reply ds(List<? extends Map<String, String>> rows) {
        return dataSet().table("Table", rows).build();
    }

    /** DS with one table of rows named tableName. */
    public static Reply ds(String tableName, List<? extends Map<String, String>> rows) {
        return dataSet().table(tableName, rows).build();
    }

    /** An empty DataSet (an empty diffgram): "no rows". */
    public static Reply emptyDataSet() {
        return dataSet().build();
    }

    /** DS with several named tables: {@code Reply.dataSet().table("Response", r1).table("RoomData", r2).build()}. */
    public static DataSetBuilder dataSet() {
        return new DataSetBuilder("NewDataSet");
    }

    /** DT: rows (named "Table") under DocumentElement. */
    public static Reply dt(List<? extends Map<String, String>> rows) {
        return new DataSetBuilder("DocumentElement").table("Table", rows).build();
    }

    /** DT with rows named tableName. */
    public static Reply dt(String tableName, List<? extends Map<String, String>> rows) {
        return new DataSetBuilder("DocumentElement").table(tableName, rows).build();
    }

    /** CD: self-closing rows named "Table" under CodeDetail, every column an attribute (null values become ""). */
    public static Reply cd(List<? extends Map<String, String>> rows) {
        StringBuilder b = new StringBuilder();
        b.append("<diffgr:diffgram ").append(DIFFGR_NS).append('>');
        if (!rows.isEmpty()) {
            b.append("<CodeDetail xmlns=\"\">");
            for (Map<String, String> r : rows) {
                b.append("<Table");
                for (Map.Entry<String, String> e : r.entrySet()) {
                    b.append(' ').append(e.getKey()).append("=\"").append(Xml.esc(e.getValue())).append('"');
                }
                b.append(" />");
            }
            b.append("</CodeDetail>");
        }
        b.append("</diffgr:diffgram>");
        return new Reply(b.toString());
    }

    /** Builds a diffgram with named tables (rows in the order added). */
    public static final class DataSetBuilder {
        private final String container;
        private final List<Object[]> tables = new ArrayList<>();

        DataSetBuilder(String container) {
            this.container = container;
        }

        public DataSetBuilder table(String name, List<? extends Map<String, String>> rows) {
            tables.add(new Object[] {name, rows});
            return this;
        }

        @SuppressWarnings("unchecked")
        public Reply build() {
            StringBuilder rowsXml = new StringBuilder();
            for (Object[] t : tables) {
                String name = (String) t[0];
                int i = 0;
                for (Map<String, String> r : (List<? extends Map<String, String>>) t[1]) {
                    rowsXml.append('<').append(name).append(" diffgr:id=\"").append(name).append(i + 1)
                        .append("\" msdata:rowOrder=\"").append(i).append("\">");
                    for (Map.Entry<String, String> e : r.entrySet()) {
                        if (e.getValue() == null) {
                            continue;
                        }
                        if (e.getValue().isEmpty()) {
                            rowsXml.append('<').append(e.getKey()).append(" />");
                        } else {
                            rowsXml.append('<').append(e.getKey()).append('>').append(Xml.esc(e.getValue()))
                                .append("</").append(e.getKey()).append('>');
                        }
                    }
                    rowsXml.append("</").append(name).append('>');
                    i++;
                }
            }
            StringBuilder b = new StringBuilder();
            b.append("<diffgr:diffgram ").append(DIFFGR_NS);
            if (rowsXml.length() == 0) {
                b.append(" />");
            } else {
                b.append("><").append(container).append(" xmlns=\"\">").append(rowsXml)
                    .append("</").append(container).append("></diffgr:diffgram>");
            }
            return new Reply(b.toString());
        }
    }

    /** The whole SOAP 1.1 envelope for operation op, with ns on the response element. */
    public String envelope(String op, String ns) {
        StringBuilder b = new StringBuilder(256 + (result == null ? 0 : result.length()));
        b.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
            .append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
            .append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>")
            .append('<').append(op).append("Response xmlns=\"").append(Xml.esc(ns)).append("\">");
        if (result != null) {
            if (result.isEmpty()) {
                b.append('<').append(op).append("Result />");
            } else {
                b.append('<').append(op).append("Result>").append(result).append("</").append(op).append("Result>");
            }
        }
        b.append("</").append(op).append("Response></soap:Body></soap:Envelope>");
        return b.toString();
    }

    /** A SOAP 1.1 Fault envelope (sent with HTTP 500). */
    public static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
            + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
            + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><soap:Fault>"
            + "<faultcode>" + Xml.esc(code) + "</faultcode>"
            + "<faultstring>" + Xml.esc(message == null ? "error" : message) + "</faultstring>"
            + "<detail /></soap:Fault></soap:Body></soap:Envelope>";
    }
}
