// Stand-in for the OpenTok Android SDK: a publisher (no camera or microphone). Keeps publishAudio and
// publishVideo so they can be read back; its stream's hasVideo() follows publishVideo, and turning video
// off/on tells the stream's subscribers (onVideoDisabled/onVideoEnabled).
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

    private static final PublisherListener NO_LISTENER = new PublisherListener() {
    };

    private final BaseVideoRenderer renderer;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    private PublisherListener publisherListener;
    Session session;
    Stream stream;

    protected PublisherKit(Context context) {
        this.renderer = new BaseVideoRenderer.PlainRenderer(context);
    }

    PublisherListener listener() {
        return publisherListener != null ? publisherListener : NO_LISTENER;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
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
        if (session != null && stream != null) {
            session.videoChanged(stream, publishVideo);
        }
    }

    public View getView() {
        return renderer.getView();
    }

    /** Stand-in: the plain View has no video to scale, so a style changes nothing. */
    public void setStyle(String key, String value) {
    }
}
