// Stand-in for the ksoap2 library: an HTTP error status (not 2xx) whose body held no SOAP Fault.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
