// Stand-in for Firebase's FirebaseAnalytics: sends nothing, only remembers whether collection was enabled.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private boolean analyticsCollectionEnabled;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return analyticsCollectionEnabled;
    }
}
