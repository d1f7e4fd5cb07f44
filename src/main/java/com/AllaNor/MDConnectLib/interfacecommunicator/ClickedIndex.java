/*
 * Callback contract that delivers a single int position to whatever implements it.
 */
package com.AllaNor.MDConnectLib.interfacecommunicator;

public interface ClickedIndex {
    public void clickedIndex(int pos);
}
