// Stand-in for the OpenTok Android SDK: a camera capturer; only its CaptureSwitch interface is used.
package com.opentok.android;

public abstract class BaseVideoCapturer {

    public interface CaptureSwitch {
        void cycleCamera();

        int getCameraIndex();

        void swapCamera(int cameraId);
    }
}
