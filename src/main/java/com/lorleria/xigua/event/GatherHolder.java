package com.lorleria.xigua.event;

import com.lorleria.xigua.net.data.GatherInfo;

/**
 * A gather whose collect state changed.
 */
public class GatherHolder {

    public final GatherInfo gatherInfo;

    public GatherHolder(GatherInfo gatherInfo) {
        this.gatherInfo = gatherInfo;
    }
}
