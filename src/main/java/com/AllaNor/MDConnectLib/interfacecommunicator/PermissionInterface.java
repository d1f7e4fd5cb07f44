/*
 * Callback contract with three methods, each passing one boolean result to the implementer.
 */
package com.AllaNor.MDConnectLib.interfacecommunicator;

public interface PermissionInterface {
    void isGrant(boolean isGrant);
    void isCamMicGrant(boolean isGrant);
    void isLocationGrant(boolean isGrant);

}
