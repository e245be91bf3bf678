// Stand-in for the Umeng analytics SDK: only what this project calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is told. Stand-in only readback: getEvents() (each entry: event id -> its
 * parameters, in order) and isResumed() (true after onResume, false after onPause).
 */
public class MobclickAgent {
    private static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private static volatile boolean resumed;

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    /**
     * Kept in memory only; Umeng reports the event to its servers.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> copy = map == null ? new HashMap<>() : new HashMap<>(map);
        synchronized (events) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, copy));
        }
    }

    public static List<Map.Entry<String, Map<String, Object>>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static boolean isResumed() {
        return resumed;
    }
}
