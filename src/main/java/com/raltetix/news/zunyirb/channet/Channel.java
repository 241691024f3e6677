/*
 * A serializable holder of a channel's name and id, both plain strings, so it can be written into
 * a Bundle or Intent extra.
 */
package com.raltetix.news.zunyirb.channet;

import java.io.Serializable;

/** A column as the channel editor shows it: its name and its id (decimal text). */
public class Channel implements Serializable {
    private String ChannelName;
    private String ChannelId;

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }
}
