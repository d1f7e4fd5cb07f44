package com.AllaNor.MDConnectLib.tokbox;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

/**
 * One OpenTok video call for VideoCallingActivity. Once connected it publishes this device's
 * camera into the publisher frame and shows the first stream it receives in the subscriber frame.
 * The caller sets the session's signal listener itself, through GetSession(), after
 * initializeSession. Every method can be called before initializeSession and then does nothing.
 */
public class OpenTok implements Session.SessionListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoListener {

    private static final String LOG_TAG = "OpenTok";
    /** Signal sent when a stream is received, telling the other side this is the mobile app. */
    private static final String SIGNAL_TYPE_CLIENT = "MdConnect";

    private Context mContext;
    private FrameLayout mPublisherViewContainer;
    private FrameLayout mSubscriberViewContainer;
    // The call screen's bandwidth bar and text. Nothing updates them yet.
    private ProgressBar mBandwidthprogressBar;
    private TextView mBandwidth;

    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;

    public OpenTok(Context context, FrameLayout publisherViewContainer, FrameLayout subscriberViewContainer,
                   ProgressBar bandwidthprogressBar, TextView bandwidth) {
        mContext = context;
        mPublisherViewContainer = publisherViewContainer;
        mSubscriberViewContainer = subscriberViewContainer;
        mBandwidthprogressBar = bandwidthprogressBar;
        mBandwidth = bandwidth;
    }

    /** Builds the session and connects with the token; publishing starts in onConnected. */
    public void initializeSession(String apiKey, String sessionId, String token) {
        mSession = new Session.Builder(mContext, apiKey, sessionId).build();
        mSession.setSessionListener(this);
        mSession.connect(token);
    }

    /** The session, or null before initializeSession. */
    public Session GetSession() {
        return mSession;
    }

    /** Switches the published camera. */
    public void SwipeCamera() {
        if (mPublisher != null) {
            mPublisher.cycleCamera();
        }
    }

    /** Turns the other side's sound on or off (the speaker). */
    public void SubscribeAudio(boolean subscribeToAudio) {
        if (mSubscriber != null) {
            mSubscriber.setSubscribeToAudio(subscribeToAudio);
        }
    }

    /** Publishes this device's video, or stops. */
    public void Video(boolean publishVideo) {
        if (mPublisher != null) {
            mPublisher.setPublishVideo(publishVideo);
        }
    }

    /** Publishes this device's sound, or stops. */
    public void Audio(boolean publishAudio) {
        if (mPublisher != null) {
            mPublisher.setPublishAudio(publishAudio);
        }
    }

    public void PauseSesstion() {
        if (mSession != null) {
            mSession.onPause();
        }
    }

    public void ResumeSesstion() {
        if (mSession != null) {
            mSession.onResume();
        }
    }

    /** Unpublishes, disconnects and takes both videos off screen. Calling it again does nothing. */
    public void DestroySession() {
        if (mSession != null) {
            if (mPublisher != null) {
                mSession.unpublish(mPublisher);
            }
            mSession.disconnect();
            mSession = null;
        }
        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber = null;
        }
        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getView());
            mPublisher = null;
        }
    }

    // Session.SessionListener

    @Override
    public void onConnected(Session session) {
        Log.i(LOG_TAG, "Session connected");
        mPublisher = new Publisher(mContext, "publisher",
                Publisher.CameraCaptureResolution.HIGH,
                Publisher.CameraCaptureFrameRate.FPS_30);
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        mPublisherViewContainer.addView(mPublisher.getView());
        session.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.i(LOG_TAG, "Session disconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only one other party is shown.
        if (mSubscriber != null) {
            return;
        }
        session.sendSignal(SIGNAL_TYPE_CLIENT, "Mobile");
        mSubscriber = new Subscriber(mContext, stream);
        mSubscriber.setVideoListener(this);
        session.subscribe(mSubscriber);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        if (mSubscriber != null && mSubscriber.getStream().equals(stream)) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber.destroy();
            mSubscriber = null;
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e(LOG_TAG, "Session error: " + opentokError.getMessage());
    }

    // PublisherKit.PublisherListener

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Publishing");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Stopped publishing");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(LOG_TAG, "Publisher error: " + opentokError.getMessage());
    }

    // SubscriberKit.VideoListener

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        // The first frame has arrived: show the subscriber's view.
        View view = subscriberKit.getView();
        if (subscriberKit == mSubscriber && view.getParent() == null) {
            subscriberKit.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            mSubscriberViewContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
    }
}
