// Stand-in for the OpenTok Android SDK: one client's connection to a session (here only this device's).
package com.opentok.android;

import java.util.Date;
import java.util.UUID;

public class Connection {
    private final String connectionId = UUID.randomUUID().toString();
    private final String data;
    private final Date creationTime = new Date();

    Connection(String data) {
        this.data = data == null ? "" : data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
