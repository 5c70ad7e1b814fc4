// Stand-in for Firebase's FirebaseCrashlytics: reports nothing and keeps nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Discarded; Crashlytics attaches it to crash reports.
     */
    public void setCustomKey(String key, String value) {
    }
}
