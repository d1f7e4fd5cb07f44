/*
 * Holds a message's text with a flag for whether it is remote.
 */
package com.AllaNor.MDConnectLib.model;

public class SignalMessage {
    private String mMessageText;
    private Boolean remote;


    /**
     * The one-argument form sets remote to false.
     */
    public SignalMessage(String mMessageText) {
        this.mMessageText = mMessageText;
        this.remote = false;
    }

    public SignalMessage(String mMessageText, Boolean remote) {
        this.mMessageText = mMessageText;
        this.remote = remote;
    }



    public String getMessageText() {
        return mMessageText;
    }

    public void setMessageText(String mMessageText) {
        this.mMessageText = mMessageText;
    }

    /**
     * Returns a boxed Boolean. The two-argument constructor or the setter can store null, which
     * throws NullPointerException if it is unboxed in a condition.
     */
    public Boolean isRemote() {
        return remote;
    }

    public void setRemote(Boolean remote) {
        this.remote = remote;
    }
}
