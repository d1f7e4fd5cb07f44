// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// MiniHttps: a minimal HTTP/1.1 server over a JDK SSLServerSocket.
package clinicstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import javax.net.ssl.SSLContext;

/**
 * Why not com.sun.net.httpserver: the app posts to URLs with a doubled slash
 * (https://api.clinic-portal.example//PCWinApplication.asmx?op=LogoutUser, and the live document calls
 * https://telemed.clinic.example//GeneralDocsService.asmx...). HttpURLConnection sends the request
 * target "//PCWinApplication.asmx?op=..." as is; the JDK HttpServer reads that as an authority with an
 * empty path and answers 404 "No context found" before any handler runs. This server normalises the
 * target (absolute form stripped, repeated slashes collapsed) as IIS does.
 *
 * <p>Supports Content-Length and chunked request bodies, gzip request bodies, Expect: 100-continue and
 * keep-alive. Responses always carry Content-Length.
 */
final class MiniHttps {
    /** One parsed request: method, normalised path, raw query (or null), headers (lower-case keys), body. */
    record Req(String method, String path, String query, Map<String, String> headers, byte[] body) {
    }

    /** One response. */
    record Resp(int status, String contentType, byte[] body) {
        static Resp text(int status, String contentType, String text) {
            return new Resp(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    private static final int MAX_HEAD = 64 * 1024;

    private final ServerSocket server;
    private final Handler handler;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    MiniHttps(SSLContext ssl, InetAddress addr, int port, Handler handler) throws IOException {
        this.handler = handler;
        this.server = ssl.getServerSocketFactory().createServerSocket(port, 50, addr);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "clinicstub-conn");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "clinicstub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                open.add(s);
                try {
                    pool.execute(() -> serve(s));
                } catch (java.util.concurrent.RejectedExecutionException closing) {
                    s.close();          // accepted while close() ran: don't leave the client waiting
                }
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("clinicstub: accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (!closed) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 2) {
                    write(out, Resp.text(400, "text/plain", "bad request\n"), false);
                    return;
                }
                Map<String, String> headers = new TreeMap<>();
                int headBytes = 0;
                for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                    headBytes += line.length();
                    if (headBytes > MAX_HEAD) {
                        return;
                    }
                    int c = line.indexOf(':');
                    if (c > 0) {
                        headers.merge(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim(),
                            (a, b) -> a + ", " + b);
                    }
                }
                String version = parts.length > 2 ? parts[2] : "HTTP/1.0";
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
                    try (InputStream gz = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                        body = gz.readAllBytes();
                    }
                }
                String target = parts[1];
                String query = null;
                int q = target.indexOf('?');
                if (q >= 0) {
                    query = target.substring(q + 1);
                    target = target.substring(0, q);
                }
                Req req = new Req(parts[0].toUpperCase(Locale.ROOT), normalise(target), query, headers, body);
                Resp resp;
                try {
                    resp = handler.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    resp = Resp.text(500, "text/plain; charset=utf-8", "error: " + e + "\n");
                }
                boolean keep = !"close".equalsIgnoreCase(headers.get("connection"))
                    && (version.equals("HTTP/1.1") || "keep-alive".equalsIgnoreCase(headers.get("connection")));
                write(out, resp, keep, "HEAD".equals(req.method()));
                if (!keep) {
                    return;
                }
            }
        } catch (SocketException | javax.net.ssl.SSLException | java.net.SocketTimeoutException e) {
            // client went away, idle timeout or a failed handshake: nothing to answer
        } catch (IOException e) {
            if (!closed) {
                System.err.println("clinicstub: connection error: " + e);
            }
        } finally {
            open.remove(s);
        }
    }

    /** "http://host//A//b.asmx" -> "/A/b.asmx"; "//b.asmx" -> "/b.asmx". */
    static String normalise(String target) {
        String t = target;
        int scheme = t.indexOf("://");
        if (scheme > 0 && scheme < 8) {
            int slash = t.indexOf('/', scheme + 3);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        t = t.replaceAll("/{2,}", "/");
        return t.startsWith("/") ? t : "/" + t;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        String te = headers.get("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    throw new IOException("truncated chunked body");
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                        // trailers ignored
                    }
                    return b.toByteArray();
                }
                b.write(in.readNBytes(size));
                readLine(in);
            }
        }
        String cl = headers.get("content-length");
        if (cl == null) {
            return new byte[0];
        }
        int n = Integer.parseInt(cl.trim());
        byte[] body = in.readNBytes(n);
        if (body.length < n) {
            throw new IOException("truncated body");
        }
        return body;
    }

    /** A CRLF (or LF) terminated ISO-8859-1 line without its terminator; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int len = b.length();
                if (len > 0 && b.charAt(len - 1) == '\r') {
                    b.setLength(len - 1);
                }
                return b.toString();
            }
            b.append((char) c);
            if (b.length() > MAX_HEAD) {
                throw new IOException("line too long");
            }
        }
        return b.length() == 0 ? null : b.toString();
    }

    private static void write(OutputStream out, Resp r, boolean keep) throws IOException {
        write(out, r, keep, false);
    }

    private static void write(OutputStream out, Resp r, boolean keep, boolean head) throws IOException {
        String head1 = "HTTP/1.1 " + r.status() + " " + reason(r.status()) + "\r\n"
            + "Content-Type: " + r.contentType() + "\r\n"
            + "Content-Length: " + r.body().length + "\r\n"
            + "Cache-Control: private\r\n"
            + "Connection: " + (keep ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head1.getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(r.body());
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 500: return "Internal Server Error";
            // Any status other than 200, 400, 404, 405 and 500 gets the reason phrase "Status" in
            // this stub, whereas HTTP/1.1 defines a standard phrase for each registered code (for
            // example 401 Unauthorized, 403 Forbidden).
            default: return "Status";
        }
    }
}
