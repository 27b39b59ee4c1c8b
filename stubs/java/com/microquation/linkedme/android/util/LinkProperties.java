// Stand-in for the LinkedME SDK (com.microquation.linkedme.android.util.LinkProperties): the deep-link
// data the SDK hands to the app's trampoline activity as the Parcelable extra "lmLinkProperties".
// a() = control params, c() = channel, d() = the link, e() = whether the app was newly installed.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private final String channel;
    private final HashMap<String, String> controlParams;
    private final String link;
    private final boolean newInstall;

    /** Filled by the SDK from a clicked link. */
    public LinkProperties(String channel, HashMap<String, String> controlParams, String link, boolean newInstall) {
        this.channel = channel;
        this.controlParams = controlParams != null ? controlParams : new HashMap<String, String>();
        this.link = link;
        this.newInstall = newInstall;
    }

    public HashMap<String, String> a() {
        return controlParams;
    }

    public String c() {
        return channel;
    }

    public String d() {
        return link;
    }

    public boolean e() {
        return newInstall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeSerializable(controlParams);
        dest.writeString(link);
        dest.writeByte((byte) (newInstall ? 1 : 0));
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        @SuppressWarnings("unchecked")
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in.readString(), (HashMap<String, String>) in.readSerializable(),
                    in.readString(), in.readByte() != 0);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
