// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// Request: one parsed SOAP call (operation name, parameters by local name, the caller's user).
package clinicstub;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** A SOAP 1.1 request, routed on the local name of the first element in soap:Body. */
public final class Request {
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** Spellings of the user name and password that the app's builders use, in look-up order. */
    static final String[] USER_KEYS = {"Username", "userName", "UserName"};
    static final String[] PASS_KEYS = {"Mypass", "myPass", "userPass"};

    private final String op;
    private final String namespace;
    private final Map<String, String> params;
    private final Map<String, Element> elements;
    private final Data data;
    private Map<String, String> user;

    private Request(String op, String namespace, Map<String, String> params, Map<String, Element> elements, Data data) {
        this.op = op;
        this.namespace = namespace;
        this.params = params;
        this.elements = elements;
        this.data = data;
    }

    /** Parses a SOAP envelope. Throws when there is no element in the Body. */
    static Request parse(byte[] body, Data data) throws Exception {
        Document doc = builder().parse(new ByteArrayInputStream(body));
        Element bodyEl = null;
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                bodyEl = (Element) n;
                break;
            }
        }
        Element opEl = bodyEl == null ? null : firstElement(bodyEl);
        if (opEl == null) {
            throw new IllegalArgumentException("no operation element in soap:Body");
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Element> elements = new LinkedHashMap<>();
        for (Node n = opEl.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            String name = e.getLocalName();
            boolean nil = "true".equalsIgnoreCase(e.getAttributeNS(XSI, "nil"));
            params.putIfAbsent(name, nil ? "" : e.getTextContent());
            elements.putIfAbsent(name, e);
        }
        String ns = opEl.getNamespaceURI() == null ? "http://tempuri.org/" : opEl.getNamespaceURI();
        return new Request(opEl.getLocalName(), ns, params, elements, data);
    }

    static javax.xml.parsers.DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
            @Override
            public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                throw e; // no "[Fatal Error]" line on stderr: the caller answers a fault
            }
        });
        return b;
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The operation (local name of the body element). */
    public String op() {
        return op;
    }

    /** The namespace of the body element (echoed on the response element). */
    public String namespace() {
        return namespace;
    }

    public Data data() {
        return data;
    }

    /** A parameter's text by local name (exact case); missing or nil reads as "". */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The trimmed text of the first parameter present among the given names, else "". */
    public String any(String... names) {
        for (String n : names) {
            if (params.containsKey(n)) {
                return p(n).trim();
            }
        }
        return "";
    }

    /** Whether the element was sent (even empty or nil). */
    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** All parameters in wire order (read-only). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The parameter's element itself (for the rare structured value), or null. */
    public Element element(String name) {
        return elements.get(name);
    }

    /**
     * A parameter that carries an XML document as escaped text (appDetail, searchPat, NoteXML ...):
     * the unescaped text parsed into a DOM (with or without an XML declaration). Null when blank.
     * If the client sent the document as child elements instead, the first child element is returned.
     */
    public Element xml(String name) throws Exception {
        Element e = elements.get(name);
        if (e != null) {
            Element child = firstElement(e);
            if (child != null) {
                return child;
            }
        }
        String text = p(name).trim();
        if (text.isEmpty()) {
            return null;
        }
        return builder().parse(new InputSource(new StringReader(text))).getDocumentElement();
    }

    /** The text of a child element by local name (case-insensitive), "" when missing. */
    public static String childText(Element parent, String name) {
        if (parent == null) {
            return "";
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equalsIgnoreCase(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return "";
    }

    /** The user name the call carries (any of its spellings), or "". */
    public String userName() {
        return any(USER_KEYS);
    }

    /** Whether the call carries a password (then the server checks it before the handler runs). */
    public boolean carriesPassword() {
        for (String k : PASS_KEYS) {
            if (params.containsKey(k)) {
                return true;
            }
        }
        return false;
    }

    /** The password the call carries (untrimmed), or "". */
    public String password() {
        for (String k : PASS_KEYS) {
            if (params.containsKey(k)) {
                return p(k);
            }
        }
        return "";
    }

    /** The authenticated user row (set by the server for calls carrying a password), else null. */
    public Map<String, String> user() {
        return user;
    }

    void setUser(Map<String, String> user) {
        this.user = user;
    }
}
