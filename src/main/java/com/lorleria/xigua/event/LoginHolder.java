package com.lorleria.xigua.event;

/**
 * Posted after a login, so the feeds reload.
 */
public class LoginHolder {
}
