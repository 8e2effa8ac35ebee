/*
 * Serializable record of one media item: type, URL, playback position, duration and file size.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public class UsageRecord implements Serializable {

    public int mediaType;

    public String url;

    private long position;

    public long duration;

    public long fileSize;

    public long getPosition() {
        return position;
    }

    public long getVideoDuration() {
        // Media type 1 reports the duration as video and type 2 as audio; any other type gives 0
        // from both getters.
        return mediaType == 1 ? duration : 0;
    }

    public long getAudioDuration() {
        return mediaType == 2 ? duration : 0;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
