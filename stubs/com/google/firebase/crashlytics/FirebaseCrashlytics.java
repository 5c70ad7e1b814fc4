// Stand-in for Firebase's FirebaseCrashlytics: reports nothing, only keeps the custom keys it is given.
package com.google.firebase.crashlytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** A null value is kept as null. */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(customKeys);
    }
}
