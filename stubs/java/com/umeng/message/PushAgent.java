// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent). The app only reports each page start
// (onAppStart), which the real SDK counts for its push statistics; there is no push service here, so
// the stand-in only keeps the one agent per process.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
    }
}
