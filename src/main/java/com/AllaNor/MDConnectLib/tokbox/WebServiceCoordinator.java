package com.AllaNor.MDConnectLib.tokbox;

/**
 * Placeholder for fetching OpenTok session credentials from a web service. VideoCallingActivity
 * only declares a field of this type; it gets the session ID and token from StartVideoService.
 */
public class WebServiceCoordinator {
}
