/*
 * Callback that passes one boolean result to the caller.
 */
package com.zenmedor.iaasdk.callback;

public interface CustomCallback {
    void OnShowResult(boolean result);
}
