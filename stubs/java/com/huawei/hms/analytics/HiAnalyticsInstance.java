// Stand-in for the Huawei HMS Analytics SDK: only what this project calls.
package com.huawei.hms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Keeps the user profiles it is told; getUserProfiles(false) reads them back (true: the predefined ones, none here). */
public class HiAnalyticsInstance {
    private final Map<String, String> profiles = new HashMap<>();

    HiAnalyticsInstance() {
    }

    public synchronized void setUserProfile(String name, String value) {
        profiles.put(name, value);
    }

    public synchronized Map<String, String> getUserProfiles(boolean predefined) {
        return predefined ? new HashMap<>() : new HashMap<>(profiles);
    }
}
