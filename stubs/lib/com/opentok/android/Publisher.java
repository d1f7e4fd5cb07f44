// Stand-in for the OpenTok Android SDK: the camera publisher. Two cameras (0 back, 1 front, the default);
// cycleCamera()/swapCamera()/setCameraId() change the camera id.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution { HIGH }

    public enum CameraCaptureFrameRate { FPS_30 }

    public interface CameraListener {
        default void onCameraChanged(Publisher publisher, int newCameraId) {
        }

        default void onCameraError(Publisher publisher, OpentokError opentokError) {
        }
    }

    public static final int CAMERA_COUNT = 2;

    private int cameraId = 1;

    public Publisher(Context context, String name, CameraCaptureResolution resolution, CameraCaptureFrameRate frameRate) {
        super(context);
    }

    public int getCameraId() {
        return cameraId;
    }

    /** Selects a camera; an id with no camera is ignored. */
    public void setCameraId(int cameraId) {
        if (cameraId >= 0 && cameraId < CAMERA_COUNT) {
            this.cameraId = cameraId;
        }
    }

    /** Switches to the next camera. */
    public void cycleCamera() {
        setCameraId((cameraId + 1) % CAMERA_COUNT);
    }

    /** The older name of cycleCamera(). */
    public void swapCamera() {
        cycleCamera();
    }
}
