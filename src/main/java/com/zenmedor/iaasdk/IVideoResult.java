/*
 * Adds two abstract hooks: an error-code callback and a reward callback with a full-watch flag.
 */
package com.zenmedor.iaasdk;

public abstract class IVideoResult extends IResult {
    public abstract void OnError(int errorCode);

    public abstract void OnReward(boolean isFullWatch);
}
