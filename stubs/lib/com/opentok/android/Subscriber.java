// Stand-in for the OpenTok Android SDK: a subscriber with the default (plain View) renderer.
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public Subscriber(Context context, Stream stream) {
        super(context, stream);
    }
}
