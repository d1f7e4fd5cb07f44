// Stand-in for the OpenTok Android SDK: a published stream; hasAudio()/hasVideo() follow its publisher.
package com.opentok.android;

import java.util.Date;
import java.util.UUID;

public class Stream {
    private final String streamId = UUID.randomUUID().toString();
    private final Session session;
    private final Connection connection;
    private final PublisherKit publisher;
    private final Date creationTime = new Date();

    Stream(Session session, Connection connection, PublisherKit publisher) {
        this.session = session;
        this.connection = connection;
        this.publisher = publisher;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return publisher.getName();
    }

    public Session getSession() {
        return session;
    }

    public Connection getConnection() {
        return connection;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public boolean hasAudio() {
        return publisher.getPublishAudio();
    }

    public boolean hasVideo() {
        return publisher.getPublishVideo();
    }
}
