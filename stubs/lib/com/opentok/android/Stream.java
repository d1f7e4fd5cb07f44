// Stand-in for the OpenTok Android SDK: a published stream; hasVideo() follows its publisher.
package com.opentok.android;

public class Stream {
    private final PublisherKit publisher;

    Stream(PublisherKit publisher) {
        this.publisher = publisher;
    }

    public boolean hasVideo() {
        return publisher.getPublishVideo();
    }
}
