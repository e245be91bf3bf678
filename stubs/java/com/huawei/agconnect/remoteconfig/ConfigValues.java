// Stand-in for the Huawei AGConnect Remote Configuration SDK: only what this project calls.
package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/** The values one fetch brought; AGConnectConfig.apply makes them current. */
public class ConfigValues {
    final Map<String, Object> values;

    ConfigValues(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }
}
