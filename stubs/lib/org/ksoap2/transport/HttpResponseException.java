// Stand-in for the ksoap2 library: an HTTP error status (not 2xx) whose body held no SOAP Fault.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    public HttpResponseException(String message) {
        super(message);
    }
}
