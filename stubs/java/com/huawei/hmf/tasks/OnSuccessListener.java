// Stand-in for the Huawei HMF Tasks API: only what this project calls.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
