package com.lorleria.xigua.event;

import com.lorleria.xigua.net.data.ChannelInfo;

/**
 * A channel whose follow state changed. Subscribers of this type also get every ChannelHolder.
 */
public class ChannelFollowEvent {

    public final ChannelInfo channel;

    public ChannelFollowEvent(ChannelInfo channel) {
        this.channel = channel;
    }
}
