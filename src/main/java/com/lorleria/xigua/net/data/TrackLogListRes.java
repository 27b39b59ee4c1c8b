/*
 * Adds nothing to CommonRes; responses of this type carry only the fields and behavior they
 * inherit.
 */
package com.lorleria.xigua.net.data;

public class TrackLogListRes extends CommonRes 
{
}
