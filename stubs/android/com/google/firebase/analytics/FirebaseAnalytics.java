// Stand-in for Firebase Analytics' FirebaseAnalytics: events are written to Logcat (tag "FA").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /**
     * The context is ignored here, unlike the real getInstance, which uses it to create its
     * singleton.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + ", " + params);
    }

    public static class Event {
        public static final String SHARE = "share";
    }

    public static class Param {
        public static final String CONTENT = "content";
        public static final String CONTENT_TYPE = "content_type";
    }
}
