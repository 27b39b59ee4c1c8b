package com.lorleria.xigua.event;

import com.lorleria.xigua.net.data.ChannelInfo;

/**
 * Posted when a channel is followed or unfollowed; carries the channel with its new state.
 */
public class ChannelHolder extends ChannelFollowEvent {

    public ChannelHolder(ChannelInfo channel) {
        super(channel);
    }
}
