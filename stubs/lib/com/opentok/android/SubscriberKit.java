// Stand-in for the OpenTok Android SDK: a subscriber to a stream (no video arrives; its View is plain).
// Keeps subscribeToAudio so it can be read back. onVideoDataReceived comes once, when subscribed to a
// stream with video; video turned off/on gives onVideoDisabled/onVideoEnabled.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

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

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private boolean subscribeToAudio = true;
    private boolean videoDataReceived;
    private VideoListener videoListener;
    Session session;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.renderer = new BaseVideoRenderer.PlainRenderer(context);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Stream getStream() {
        return stream;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public View getView() {
        return renderer.getView();
    }

    /** Stand-in: the plain View has no video to scale, so a style changes nothing. */
    public void setStyle(String key, String value) {
    }

    /** Unsubscribes if still subscribed. */
    public void destroy() {
        if (session != null) {
            session.unsubscribe(this);
        }
    }

    /** Called on the main thread once subscribed: the first "frame" if there is video to show. */
    void videoReady() {
        if (!videoDataReceived && stream != null && stream.hasVideo()
                && session != null && session.isSubscribed(this)) {
            videoDataReceived = true;
            if (videoListener != null) {
                videoListener.onVideoDataReceived(this);
            }
        }
    }

    void videoChanged(boolean enabled, String reason) {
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
