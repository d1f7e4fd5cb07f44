package com.AllaNor.MDConnectLib.utils;

/**
 * OpenTok credentials used for video calls.
 */
public class VideoCallUtils {

    public static String API_KEY = "YOUR_OPENTOK_API_KEY";

    public static String API_SECRET = "YOUR_OPENTOK_API_SECRET";

    // When true, the app subscribes to its own published stream.
    public static final boolean SUBSCRIBE_TO_SELF = false;

}
