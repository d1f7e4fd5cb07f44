// Stand-in for the OpenTok Android SDK: a subscriber to a stream (no video arrives; its View is plain).
// Keeps subscribeToAudio/subscribeToVideo so they can be read back. onVideoDataReceived comes once, when
// subscribed to a stream with video; video turned off/on gives onVideoDisabled/onVideoEnabled.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        default void onConnected(SubscriberKit subscriber) {
        }

        default void onDisconnected(SubscriberKit subscriber) {
        }

        default void onError(SubscriberKit subscriber, OpentokError opentokError) {
        }
    }

    public interface VideoListener {
        default void onVideoDataReceived(SubscriberKit subscriber) {
        }

        default void onVideoDisabled(SubscriberKit subscriber, String reason) {
        }

        default void onVideoEnabled(SubscriberKit subscriber, String reason) {
        }

        default void onVideoDisableWarning(SubscriberKit subscriber) {
        }

        default void onVideoDisableWarningLifted(SubscriberKit subscriber) {
        }
    }

    private static final SubscriberListener NO_SUBSCRIBER_LISTENER = new SubscriberListener() {
    };

    protected final Context context;
    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private boolean subscribeToAudio = true;
    private boolean subscribeToVideo = true;
    private boolean videoDataReceived;
    private boolean paused;
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;
    Session session;

    protected SubscriberKit(Context context, Stream stream, BaseVideoRenderer renderer) {
        this.context = context;
        this.stream = stream;
        this.renderer = renderer != null ? renderer : new BaseVideoRenderer.PlainRenderer(context);
    }

    SubscriberListener subscriberListener() {
        return subscriberListener != null ? subscriberListener : NO_SUBSCRIBER_LISTENER;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return session;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        if (this.subscribeToVideo == subscribeToVideo) {
            return;
        }
        this.subscribeToVideo = subscribeToVideo;
        videoChanged(subscribeToVideo, "subscribeToVideo");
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

    /** Unsubscribes if still subscribed. */
    public void destroy() {
        if (session != null) {
            session.unsubscribe(this);
        }
    }

    /** Called on the main thread once subscribed: the first "frame" if there is video to show. */
    void videoReady() {
        if (!videoDataReceived && subscribeToVideo && stream != null && stream.hasVideo()
                && session != null && session.isSubscribed(this)) {
            videoDataReceived = true;
            if (videoListener != null) {
                videoListener.onVideoDataReceived(this);
            }
        }
    }

    void videoChanged(boolean enabled, String reason) {
        renderer.onVideoPropertiesChanged(enabled && subscribeToVideo && stream != null && stream.hasVideo());
        if (session == null || !session.isSubscribed(this)) {
            return;
        }
        Session.post(() -> {
            if (videoListener != null) {
                if (enabled) {
                    videoListener.onVideoEnabled(this, reason);
                } else {
                    videoListener.onVideoDisabled(this, reason);
                }
            }
            if (enabled) {
                videoReady();
            }
        });
    }
}
