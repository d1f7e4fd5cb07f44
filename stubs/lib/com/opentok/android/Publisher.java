// Stand-in for the OpenTok Android SDK: the camera publisher. Two cameras (0 back, 1 front, the default);
// cycleCamera()/swapCamera()/setCameraId() change the camera id and tell the CameraListener.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution { LOW, MEDIUM, HIGH, HIGH_1080P }

    public enum CameraCaptureFrameRate { FPS_30, FPS_15, FPS_7, FPS_1 }

    public interface CameraListener {
        default void onCameraChanged(Publisher publisher, int newCameraId) {
        }

        default void onCameraError(Publisher publisher, OpentokError opentokError) {
        }
    }

    public static class Builder {
        private final Context context;
        private String name;
        private boolean audioTrack = true;
        private boolean videoTrack = true;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;
        private BaseVideoRenderer renderer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder audioTrack(boolean audioTrack) {
            this.audioTrack = audioTrack;
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder renderer(BaseVideoRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, audioTrack, videoTrack, resolution, frameRate, renderer);
        }
    }

    public static final int CAMERA_COUNT = 2;

    private final CameraCaptureResolution resolution;
    private final CameraCaptureFrameRate frameRate;
    private int cameraId = 1;
    private CameraListener cameraListener;

    public Publisher(Context context) {
        this(context, null);
    }

    public Publisher(Context context, String name) {
        this(context, name, CameraCaptureResolution.MEDIUM, CameraCaptureFrameRate.FPS_30);
    }

    public Publisher(Context context, String name, boolean audioTrack, boolean videoTrack) {
        this(context, name, audioTrack, videoTrack, CameraCaptureResolution.MEDIUM, CameraCaptureFrameRate.FPS_30, null);
    }

    public Publisher(Context context, String name, CameraCaptureResolution resolution, CameraCaptureFrameRate frameRate) {
        this(context, name, true, true, resolution, frameRate, null);
    }

    private Publisher(Context context, String name, boolean audioTrack, boolean videoTrack,
                      CameraCaptureResolution resolution, CameraCaptureFrameRate frameRate, BaseVideoRenderer renderer) {
        super(context, name, audioTrack, videoTrack, renderer);
        this.resolution = resolution;
        this.frameRate = frameRate;
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public CameraCaptureResolution getResolution() {
        return resolution;
    }

    public CameraCaptureFrameRate getFrameRate() {
        return frameRate;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** Selects a camera; the CameraListener hears of it only if the id changes. */
    public void setCameraId(int cameraId) {
        if (cameraId < 0 || cameraId >= CAMERA_COUNT) {
            Session.post(() -> {
                if (cameraListener != null) {
                    cameraListener.onCameraError(this, new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                            OpentokError.ErrorCode.UnknownError, "No camera " + cameraId));
                }
            });
            return;
        }
        if (this.cameraId == cameraId) {
            return;
        }
        this.cameraId = cameraId;
        Session.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChanged(this, cameraId);
            }
        });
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
