// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// ClinicServer: HTTPS front of the replacement: SOAP 1.1 dispatch to the service areas, plus the store page.
package clinicstub;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTPS on 127.0.0.1 for every host name the app uses (the caller maps those names to
 * 127.0.0.1), over {@link MiniHttps} (see there why not com.sun.net.httpserver). Every POST is a SOAP
 * call routed on the local name of the first element in soap:Body (path, host, SOAPAction and
 * namespaces are ignored; an unknown operation or an exception answers a SOAP Fault with HTTP 500). GET /store/apps/details?id=PKG answers a page
 * holding the version kept for PKG; GET of a ccdRecords address, that patient's record page. Key store: -Dclinicstub.keystore (default
 * target/stub-keystore.p12), PKCS12, password "changeit" (-Dclinicstub.keystorePassword).
 */
public final class ClinicServer {

    /** The service areas: add one class a line. */
    static List<Area> areas(Data data) {
        return List.of(
            new AccountService(data),
            new SupportService(data),
            new ScheduleService(data),
            new NoteService(data),
            new AppointmentService(data),
            new VideoService(data),
            new CheckInService(data),
            new LabService(data),
            new SuperBillService(data),
            new PrescriptionService(data),
            new PatientRecordService(data),
            new DocumentService(data)
        );
    }

    private final Data data;
    private final Area.Registry registry = new Area.Registry();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static final boolean VERBOSE = Boolean.getBoolean("clinicstub.verbose");
    private MiniHttps server;

    private ClinicServer(Data data) {
        this.data = data;
        for (Area a : areas(data)) {
            a.register(registry);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with data from the default seed file. */
    public static ClinicServer start(int port) throws Exception {
        return start(port, Data.loadDefault());
    }

    /** Starts on 127.0.0.1:port with the given store. */
    public static ClinicServer start(int port, Data data) throws Exception {
        ClinicServer s = new ClinicServer(data);
        s.listen(port);
        return s;
    }

    public void stop() {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** The in-memory store (tables, store versions). */
    public Data data() {
        return data;
    }

    /** The port actually bound. */
    public int port() {
        return server.port();
    }

    /** The operations received so far, in order (e.g. for test assertions). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        ClinicServer s = start(port);
        System.out.println("clinicstub listening on https://" + System.getProperty("clinicstub.host", "127.0.0.1") + ":" + s.port());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void listen(int port) throws Exception {
        String ksPath = System.getProperty("clinicstub.keystore", "target/stub-keystore.p12");
        char[] pass = System.getProperty("clinicstub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(ksPath))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MiniHttps(ssl, InetAddress.getByName(System.getProperty("clinicstub.host", "127.0.0.1")), port, this::handle);
    }

    private MiniHttps.Resp handle(MiniHttps.Req req) {
        String path = req.path().toLowerCase(Locale.ROOT);
        if ("POST".equals(req.method())) {
            return soap(req.body());
        }
        if (("GET".equals(req.method()) || "HEAD".equals(req.method())) && path.endsWith("/store/apps/details")) {
            return storePage(req.query());
        }
        if ("GET".equals(req.method()) && path.startsWith("/patientrecords/")) {
            String page;
            synchronized (data) {
                page = PatientRecordService.recordPage(data, req.path());
            }
            if (page != null) {
                return MiniHttps.Resp.text(200, "text/html; charset=utf-8", page);
            }
        }
        return MiniHttps.Resp.text(404, "text/plain; charset=utf-8", "not found\n");
    }

    private MiniHttps.Resp soap(byte[] body) {
        String op = "?";
        String out;
        int status = 200;
        try {
            Request req = Request.parse(body, data);
            op = req.op();
            calls.add(op);
            Area.Registry.Op def = registry.ops.get(op);
            if (def == null) {
                for (Map.Entry<String, Area.Registry.Op> e : registry.ops.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(op)) {
                        def = e.getValue();
                    }
                }
            }
            if (def == null) {
                status = 500;
                out = Reply.fault("soap:Client", "Server did not recognize the operation: " + req.op());
            } else {
                Reply reply;
                synchronized (data) {
                    Map<String, String> user = null;
                    boolean denied = false;
                    if (req.carriesPassword()) {
                        user = data.authenticate(req.userName(), req.password());
                        denied = user == null;
                    }
                    req.setUser(user);
                    reply = denied ? def.denied : def.handler.handle(req);
                }
                if (reply == null) {
                    reply = Reply.none();
                }
                out = reply.envelope(req.op(), req.namespace());
            }
        } catch (Exception e) {
            if (VERBOSE) {
                e.printStackTrace();
            }
            status = 500;
            out = Reply.fault("soap:Server", "Server was unable to process request. ---> " + e);
        }
        if (VERBOSE) {
            System.err.println("clinicstub " + op + " -> " + status);
        }
        return MiniHttps.Resp.text(status, "text/xml; charset=utf-8", out);
    }

    private MiniHttps.Resp storePage(String query) {
        String pkg = "";
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && "id".equals(kv.substring(0, i))) {
                    pkg = URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
        }
        String version = data.storeVersion(pkg);
        if (version == null) {
            return MiniHttps.Resp.text(404, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>Not Found</title></head>"
                    + "<body><p>We're sorry, the requested URL was not found on this server.</p></body></html>\n");
        }
        String page = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">"
            + "<title>" + Xml.esc(pkg) + " - Apps on Google Play</title></head><body>"
            + "<h1 itemprop=\"name\">" + Xml.esc(pkg) + "</h1>"
            + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div>"
            + "<span class=\"htlgb\"><div itemprop=\"softwareVersion\">" + Xml.esc(version) + "</div></span></div>"
            + "</body></html>\n";
        return MiniHttps.Resp.text(200, "text/html; charset=utf-8", page);
    }
}
