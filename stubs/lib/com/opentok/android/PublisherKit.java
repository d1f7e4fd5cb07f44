// Stand-in for the OpenTok Android SDK: a publisher (no camera or microphone). Keeps publishAudio,
// publishVideo and the audio level so they can be read back; its stream's hasAudio()/hasVideo() follow
// them, and turning video off/on tells the stream's subscribers (onVideoDisabled/onVideoEnabled).
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        default void onStreamCreated(PublisherKit publisher, Stream stream) {
        }

        default void onStreamDestroyed(PublisherKit publisher, Stream stream) {
        }

        default void onError(PublisherKit publisher, OpentokError opentokError) {
        }
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(PublisherKit publisher, float audioLevel);
    }

    private static final PublisherListener NO_LISTENER = new PublisherListener() {
    };

    protected final Context context;
    private final String name;
    private final BaseVideoRenderer renderer;
    private boolean publishAudio;
    private boolean publishVideo;
    private float audioLevel;
    private boolean paused;
    private PublisherListener publisherListener;
    private AudioLevelListener audioLevelListener;
    Session session;
    Stream stream;

    protected PublisherKit(Context context, String name, boolean audioTrack, boolean videoTrack, BaseVideoRenderer renderer) {
        this.context = context;
        this.name = name == null ? "" : name;
        this.publishAudio = audioTrack;
        this.publishVideo = videoTrack;
        this.renderer = renderer != null ? renderer : new BaseVideoRenderer.PlainRenderer(context);
    }

    PublisherListener listener() {
        return publisherListener != null ? publisherListener : NO_LISTENER;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        audioLevelListener = listener;
    }

    public String getName() {
        return name;
    }

    public Session getSession() {
        return session;
    }

    /** The published stream, or null when not published. */
    public Stream getStream() {
        return stream;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        if (this.publishVideo == publishVideo) {
            return;
        }
        this.publishVideo = publishVideo;
        renderer.onVideoPropertiesChanged(publishVideo);
        if (session != null && stream != null) {
            session.videoChanged(stream, publishVideo);
        }
    }

    /** Stand-in: the microphone level (0..1) there is no microphone to measure; told to the AudioLevelListener. */
    public void setAudioLevel(float audioLevel) {
        this.audioLevel = audioLevel;
        if (audioLevelListener != null) {
            audioLevelListener.onAudioLevelUpdated(this, publishAudio ? audioLevel : 0f);
        }
    }

    public float getAudioLevel() {
        return audioLevel;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public boolean isPaused() {
        return paused;
    }

    public void onPause() {
        paused = true;
        renderer.onPause();
    }

    public void onResume() {
        paused = false;
        renderer.onResume();
    }

    /** Unpublishes if still published. */
    public void destroy() {
        if (session != null) {
            session.unpublish(this);
        }
    }
}
