// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase:firebase-crashlytics, not served by Maven Central): sends nothing; it keeps the last recorded exceptions, log lines, keys and user id in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    /** How many exceptions and log lines are kept; older ones are dropped. */
    public static final int KEPT = 64;

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId = "";
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) return;
        keep(exceptions, throwable);
    }

    public synchronized void log(String message) {
        keep(logs, message);
    }

    public synchronized void setCustomKey(String key, String value) { customKeys.put(key, value); }

    public void setCustomKey(String key, boolean value) { setCustomKey(key, String.valueOf(value)); }

    public void setCustomKey(String key, int value) { setCustomKey(key, String.valueOf(value)); }

    public void setCustomKey(String key, long value) { setCustomKey(key, String.valueOf(value)); }

    public void setCustomKey(String key, double value) { setCustomKey(key, String.valueOf(value)); }

    public synchronized void setUserId(String id) { userId = id == null ? "" : id; }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }

    /** The exceptions recorded, oldest first (not in the SDK). */
    public synchronized List<Throwable> getRecordedExceptions() { return new ArrayList<>(exceptions); }

    /** The log lines, oldest first (not in the SDK). */
    public synchronized List<String> getLogs() { return new ArrayList<>(logs); }

    /** The custom keys set (not in the SDK). */
    public synchronized Map<String, String> getCustomKeys() { return new LinkedHashMap<>(customKeys); }

    /** The user id set, "" if none (not in the SDK). */
    public synchronized String getUserId() { return userId; }

    /** Forgets everything kept (not in the SDK). */
    public synchronized void clear() {
        exceptions.clear();
        logs.clear();
        customKeys.clear();
        userId = "";
    }

    private <T> void keep(List<T> list, T entry) {
        list.add(entry);
        while (list.size() > KEPT) list.remove(0);
    }
}
