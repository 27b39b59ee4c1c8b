package com.lorleria.xigua.event;

/**
 * The connection moved from Wi-Fi to mobile data.
 */
public class NetworkChangeHolder {
}
