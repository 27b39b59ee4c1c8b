package com.lorleria.xigua.event;

/**
 * Posted by the network receiver when Wi-Fi is left for mobile data; subscribers of NetworkChangeHolder get it.
 */
public class WifiDisconnectedHolder extends NetworkChangeHolder {
}
