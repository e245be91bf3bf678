// Stand-in for the Huawei AGConnect Remote Configuration SDK: only what this project calls.
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the defaults it is given and the values its "server" holds. Stand-in only:
 * setServerValues(Map) sets what the server holds (empty until a test or run calls it);
 * fetch() brings a copy of those (always succeeds), apply(...) makes them current, and
 * getValueAs* read current, then default, then "" / false / 0 / 0.0.
 */
public class AGConnectConfig {
    private static AGConnectConfig instance;
    private static final Map<String, Object> serverValues = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> current = new HashMap<>();

    public static synchronized AGConnectConfig getInstance() {
        if (instance == null) {
            instance = new AGConnectConfig();
        }
        return instance;
    }

    /** Stand-in only: what the "server" holds from now on (replaces the earlier values). */
    public static void setServerValues(Map<String, Object> values) {
        synchronized (serverValues) {
            serverValues.clear();
            if (values != null) serverValues.putAll(values);
        }
    }

    public synchronized void applyDefault(Map<String, Object> values) {
        if (values != null) defaults.putAll(values);
    }

    /**
     * Always succeeds here; the real fetch goes over the network and can fail.
     */
    public Task<ConfigValues> fetch() {
        synchronized (serverValues) {
            return Task.succeeded(new ConfigValues(serverValues));
        }
    }

    public synchronized void apply(ConfigValues values) {
        current.clear();
        if (values != null) current.putAll(values.values);
    }

    private synchronized String value(String key) {
        Object v = current.containsKey(key) ? current.get(key) : defaults.get(key);
        return v == null ? null : String.valueOf(v).trim();
    }

    public String getValueAsString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    public Boolean getValueAsBoolean(String key) {
        String v = value(key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public Long getValueAsLong(String key) {
        String v = value(key);
        try {
            return Long.parseLong(v);
        } catch (RuntimeException e) {
            // not a whole number: try a decimal
        }
        try {
            return (long) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public Double getValueAsDouble(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    public synchronized Map<String, Object> getMergedAll() {
        Map<String, Object> all = new HashMap<>(defaults);
        all.putAll(current);
        return all;
    }
}
