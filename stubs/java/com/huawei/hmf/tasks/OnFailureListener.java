// Stand-in for the Huawei HMF Tasks API: only what this project calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
