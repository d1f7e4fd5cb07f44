// Stand-in for the ksoap2 library: posts a SOAP envelope over HttpURLConnection and parses the reply into
// the envelope (bodyIn). SOAP 1.1: header SOAPAction "<action>" (quoted) and Content-Type text/xml;
// charset=utf-8; gzip replies accepted. A Fault is thrown as SoapFault (also left in bodyIn); an error
// status without a Fault throws HttpResponseException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class HttpTransportSE {
    protected String url;
    protected int timeout;
    /** When true, requestDump holds the last request document. */
    public boolean debug;
    /**
     * When debug is set, this stub records only the request; it has no responseDump, which the
     * ksoap2 transport also fills with the raw reply.
     */
    public String requestDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            }
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try (InputStream body = in) {
                    reply = body.readAllBytes();
                }
            }
            boolean ok = status >= 200 && status < 300;
            envelope.bodyIn = null;
            if (!ok) {
                // An error status may carry a Fault (HTTP 500); anything else is an HTTP error.
                try {
                    parse(envelope, reply);
                } catch (IOException | XmlPullParserException | RuntimeException e) {
                    envelope.bodyIn = null;
                }
                if (envelope.bodyIn instanceof SoapFault) {
                    throw (SoapFault) envelope.bodyIn;
                }
                envelope.bodyIn = null;
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
            }
            if (reply.length > 0) {
                parse(envelope, reply);
                if (envelope.bodyIn instanceof SoapFault) {
                    throw (SoapFault) envelope.bodyIn;
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void parse(SoapEnvelope envelope, byte[] reply) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(reply), null);
        envelope.parse(parser);
    }
}
