/*
 * The three gender values a signed-in user's data can hold.
 */
package com.lorleria.commom.shareloginlib.login.data;

public enum Gender {
    MALE, FEMALE, UNKNOWN
}
