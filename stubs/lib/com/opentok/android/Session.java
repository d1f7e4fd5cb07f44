// Stand-in for the OpenTok Android SDK (no video service, no network): a local session. Callbacks come
// on the main thread, posted in order as the real SDK delivers them (under Robolectric: idle the main
// looper). connect() -> onConnected; publish() -> the publisher's onStreamCreated, then, the session being
// local, onStreamReceived with that stream, which can be subscribed to; sendSignal() -> the
// SignalListener, from this session's own Connection; unpublish/disconnect -> onStreamDestroyed,
// onStreamDropped, onDisconnected.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        default void onConnected(Session session) {
        }

        default void onDisconnected(Session session) {
        }

        default void onStreamReceived(Session session, Stream stream) {
        }

        default void onStreamDropped(Session session, Stream stream) {
        }

        default void onError(Session session, OpentokError opentokError) {
        }
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private Connection connection;
    private boolean connecting;
    private boolean connected;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getSessionId() {
        return sessionId;
    }

    /** This device's connection; null until onConnected. */
    public Connection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /** The one signal listener (null: none). */
    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    /** Connects (always succeeds unless the token is empty); onConnected follows. */
    public void connect(String token) {
        if (connected || connecting) {
            return;
        }
        if (token == null || token.isEmpty()) {
            post(() -> {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError("No token"));
                }
            });
            return;
        }
        connecting = true;
        post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            connection = new Connection(null);
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        if (!connected) {
            return;
        }
        for (PublisherKit publisher : new ArrayList<>(publishers)) {
            unpublish(publisher);
        }
        for (SubscriberKit subscriber : new ArrayList<>(subscribers)) {
            unsubscribe(subscriber);
        }
        connected = false;
        post(() -> {
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    /** Publishes: the publisher's onStreamCreated, then this session's onStreamReceived for its stream. */
    public void publish(PublisherKit publisher) {
        if (!connected) {
            post(() -> publisher.listener().onError(publisher, new OpentokError("The session is not connected")));
            return;
        }
        if (publishers.contains(publisher)) {
            return;
        }
        Stream stream = new Stream(publisher);
        publisher.session = this;
        publisher.stream = stream;
        publishers.add(publisher);
        post(() -> publisher.listener().onStreamCreated(publisher, stream));
        post(() -> {
            if (publisher.stream == stream && sessionListener != null) {
                sessionListener.onStreamReceived(this, stream);
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        Stream stream = publisher.stream;
        if (!publishers.remove(publisher) || stream == null) {
            return;
        }
        publisher.stream = null;
        post(() -> publisher.listener().onStreamDestroyed(publisher, stream));
        post(() -> {
            if (sessionListener != null) {
                sessionListener.onStreamDropped(this, stream);
            }
        });
    }

    /** Subscribes (only when connected): onVideoDataReceived follows if the stream has video. */
    public void subscribe(SubscriberKit subscriber) {
        if (!connected || subscribers.contains(subscriber)) {
            return;
        }
        subscriber.session = this;
        subscribers.add(subscriber);
        post(() -> {
            if (subscribers.contains(subscriber)) {
                subscriber.videoReady();
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    boolean isSubscribed(SubscriberKit subscriber) {
        return subscribers.contains(subscriber);
    }

    /** A publisher turned its video on or off: its subscribers hear of it (reason "publishVideo"). */
    void videoChanged(Stream stream, boolean enabled) {
        for (SubscriberKit subscriber : new ArrayList<>(subscribers)) {
            if (subscriber.getStream() == stream) {
                subscriber.videoChanged(enabled, "publishVideo");
            }
        }
    }

    /** Sends a signal to everyone in the session; here that is this device's signal listener. */
    public void sendSignal(String type, String data) {
        if (!connected) {
            post(() -> {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError("The session is not connected"));
                }
            });
            return;
        }
        Connection from = connection;
        post(() -> {
            if (signalListener != null) {
                signalListener.onSignalReceived(this, type, data, from);
            }
        });
    }

    /** Stand-in: there is no camera or network to pause. */
    public void onPause() {
    }

    /** Stand-in: there is no camera or network to resume. */
    public void onResume() {
    }
}
