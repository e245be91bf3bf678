// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
