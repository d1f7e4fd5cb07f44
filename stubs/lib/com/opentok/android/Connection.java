// Stand-in for the OpenTok Android SDK: one client's connection to a session (here only this device's).
package com.opentok.android;

public class Connection {

    /** The data given when connecting; nothing here reads it. */
    Connection(String data) {
    }
}
