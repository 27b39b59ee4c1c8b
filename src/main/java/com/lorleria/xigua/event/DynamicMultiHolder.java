package com.lorleria.xigua.event;

import com.lorleria.xigua.net.data.DynamicMultiInfo;

/**
 * A dynamic whose like or comment count changed.
 */
public class DynamicMultiHolder {

    public final DynamicMultiInfo dynamicInfo;

    public DynamicMultiHolder(DynamicMultiInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }
}
