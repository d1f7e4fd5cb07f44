// Stand-in for the OpenTok Android SDK: an error reported to a session, publisher or subscriber listener.
package com.opentok.android;

public class OpentokError {
    public enum Domain { SessionErrorDomain, PublisherErrorDomain, SubscriberErrorDomain }

    public enum ErrorCode { UnknownError, SessionNullOrInvalidParameter, SessionDisconnected }

    private final Domain domain;
    private final ErrorCode code;
    private final String message;

    public OpentokError(Domain domain, ErrorCode code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    public Domain getErrorDomain() {
        return domain;
    }

    public ErrorCode getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
