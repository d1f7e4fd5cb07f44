// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// Data: the replacement's in-memory store, seeded at start from plain XML files (stubs/server/seed/*.xml, one a service area).
package clinicstub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Tables of rows; a row is an ordered map column -> text. Table and column names are case-sensitive.
 *
 * <p>Seed file format (any root element):
 * <pre>
 * &lt;seed&gt;
 *   &lt;table name="patients"&gt;
 *     &lt;row PatID="1" Fname="Ann"/&gt;                              (attributes are columns)
 *     &lt;row&gt;&lt;PatID&gt;2&lt;/PatID&gt;&lt;Fname&gt;Bo&lt;/Fname&gt;&lt;/row&gt;        (or child elements; both may mix)
 *   &lt;/table&gt;
 * &lt;/seed&gt;
 * </pre>
 * In every value, {today}, {today+N} and {today-N} become dates (yyyy-MM-dd) relative to the date the
 * store was loaded, so "today" always has rows. A new area just adds its tables to the file.
 *
 * <p>Thread safety: the methods below are synchronized on this object, and the server runs each
 * operation while holding this lock. Code that walks {@link #table} from another thread (a test)
 * should do so inside {@code synchronized (data) { ... }} or use the helpers.
 */
public final class Data {
    private static final Pattern TODAY = Pattern.compile("\\{today(?:([+-])(\\d+))?\\}");

    private final Map<String, List<Map<String, String>>> tables = new TreeMap<>();
    private final LocalDate today;

    public Data(LocalDate today) {
        this.today = today;
    }

    /** The date "today" was when the store was loaded (seed dates are relative to it). */
    public LocalDate today() {
        return today;
    }

    // ------------------------------------------------------------------ loading

    /** Loads the seed file named by -Dclinicstub.seed, else the folder stubs/server/seed (looked up from the working dir upwards). */
    public static Data loadDefault() throws IOException {
        String prop = System.getProperty("clinicstub.seed");
        if (prop != null && !prop.isEmpty()) {
            return load(Paths.get(prop));
        }
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/server/seed");
            if (Files.isDirectory(p)) {
                return load(p);
            }
        }
        throw new IOException("stubs/server/seed not found (set -Dclinicstub.seed or run from the project root)");
    }

    /** Loads a seed file, or every *.xml of a seed folder (one file a service area), into one store. */
    public static Data load(Path seed) throws IOException {
        Data data = new Data(LocalDate.now());
        List<Path> files;
        try (java.util.stream.Stream<Path> list = Files.isDirectory(seed) ? Files.list(seed) : java.util.stream.Stream.of(seed)) {
            files = list.filter(f -> f.toString().endsWith(".xml")).sorted().collect(java.util.stream.Collectors.toList());
        }
        for (Path f : files) {
            try (InputStream in = Files.newInputStream(f)) {
                data.read(in);
            }
        }
        return data;
    }

    public static Data load(InputStream in, LocalDate today) throws IOException {
        Data data = new Data(today);
        data.read(in);
        return data;
    }

    private void read(InputStream in) throws IOException {
        Data data = this;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(in);
            for (Node t = doc.getDocumentElement().getFirstChild(); t != null; t = t.getNextSibling()) {
                if (!(t instanceof Element) || !"table".equals(t.getLocalName())) {
                    continue;
                }
                Element te = (Element) t;
                String name = te.getAttribute("name");
                List<Map<String, String>> rows = data.table(name);
                for (Node r = te.getFirstChild(); r != null; r = r.getNextSibling()) {
                    if (!(r instanceof Element)) {
                        continue;
                    }
                    Map<String, String> row = new LinkedHashMap<>();
                    NamedNodeMap attrs = r.getAttributes();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        Node a = attrs.item(i);
                        String col = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
                        row.put(col, data.expand(a.getNodeValue()));
                    }
                    for (Node c = r.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element) {
                            row.put(c.getLocalName(), data.expand(c.getTextContent()));
                        }
                    }
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad seed file: " + e, e);
        }
    }

    /** Replaces {today}, {today+N}, {today-N} by yyyy-MM-dd dates. */
    public String expand(String v) {
        if (v == null || v.indexOf('{') < 0) {
            return v;
        }
        Matcher m = TODAY.matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            LocalDate d = "-".equals(m.group(1)) ? today.minusDays(n) : today.plusDays(n);
            m.appendReplacement(sb, d.toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ------------------------------------------------------------------ tables

    /** The live rows of a table (created empty if unknown). */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows matching a predicate (a new list holding the live rows). */
    public synchronized List<Map<String, String>> where(String table, Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Rows whose column equals value exactly. */
    public synchronized List<Map<String, String>> select(String table, String column, String value) {
        return where(table, r -> value != null && value.equals(r.get(column)));
    }

    /** The first row whose column equals value exactly, or null. */
    public synchronized Map<String, String> first(String table, String column, String value) {
        List<Map<String, String>> l = select(table, column, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row (copied) and returns the stored row. */
    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        table(table).add(copy);
        return copy;
    }

    /** Adds a row with idColumn set to the next free integer id; returns the stored row. */
    public synchronized Map<String, String> insertWithId(String table, String idColumn, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>();
        copy.put(idColumn, Long.toString(nextId(table, idColumn)));
        row.forEach((k, v) -> {
            if (!k.equals(idColumn)) {
                copy.put(k, v);
            }
        });
        table(table).add(copy);
        return copy;
    }

    /** 1 + the largest integer in that column (1 for an empty table). */
    public synchronized long nextId(String table, String idColumn) {
        long max = 0;
        for (Map<String, String> r : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(r.getOrDefault(idColumn, "0").trim()));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return max + 1;
    }

    /** Puts the changes into every matching row; returns how many rows changed. */
    public synchronized int update(String table, Predicate<Map<String, String>> where, Map<String, String> changes) {
        int n = 0;
        for (Map<String, String> r : table(table)) {
            if (where.test(r)) {
                r.putAll(changes);
                n++;
            }
        }
        return n;
    }

    /** Removes every matching row; returns how many. */
    public synchronized int delete(String table, Predicate<Map<String, String>> where) {
        List<Map<String, String>> rows = table(table);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    /** A row built from column/value pairs: row("a", "1", "b", "2"). */
    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    // ------------------------------------------------------------------ shared look-ups

    /** The user row for that name (case-insensitive) and password (exact), or null. */
    public synchronized Map<String, String> authenticate(String userName, String password) {
        Map<String, String> u = userByName(userName);
        if (u == null || password == null || !password.equals(u.get("Password"))) {
            return null;
        }
        return u;
    }

    /** The user row for that login name (case-insensitive), or null. */
    public synchronized Map<String, String> userByName(String userName) {
        if (userName == null || userName.trim().isEmpty()) {
            return null;
        }
        for (Map<String, String> u : table("users")) {
            if (userName.trim().equalsIgnoreCase(u.get("UserName"))) {
                return u;
            }
        }
        return null;
    }

    /** A value of the settings table (rows Name/Value), or the default. */
    public synchronized String setting(String name, String dflt) {
        Map<String, String> r = first("settings", "Name", name);
        return r == null ? dflt : r.getOrDefault("Value", dflt);
    }

    /** The version the store page lists for a package (table storeVersions: Package/Version), or null. */
    public synchronized String storeVersion(String pkg) {
        Map<String, String> r = first("storeVersions", "Package", pkg);
        return r == null ? null : r.get("Version");
    }

    /** Sets the version the store page lists for a package. */
    public synchronized void setStoreVersion(String pkg, String version) {
        if (update("storeVersions", r -> pkg.equals(r.get("Package")), row("Version", version)) == 0) {
            insert("storeVersions", row("Package", pkg, "Version", version));
        }
    }
}
