// Stand-in for the Huawei HMF Tasks API: only what this project calls.
package com.huawei.hmf.tasks;

import com.huawei.hms.standin.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later, always on the main looper. The stand-ins make one with
 * succeeded(...) or failed(...) (stand-in only); listeners added after it finished are called
 * on a later main-looper turn too.
 */
public class Task<T> {
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public static <T> Task<T> succeeded(T result) {
        Task<T> task = new Task<>();
        StandIn.post(() -> task.finish(result, null));
        return task;
    }

    public static <T> Task<T> failed(Exception error) {
        Task<T> task = new Task<>();
        StandIn.post(() -> task.finish(null, error));
        return task;
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (!done) {
            successListeners.add(listener);
        } else if (error == null) {
            final T r = result;
            StandIn.post(() -> listener.onSuccess(r));
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!done) {
            failureListeners.add(listener);
        } else if (error != null) {
            final Exception e = error;
            StandIn.post(() -> listener.onFailure(e));
        }
        return this;
    }

    private void finish(T r, Exception e) {
        List<OnSuccessListener<T>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (this) {
            done = true;
            result = r;
            error = e;
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        if (e == null) {
            for (OnSuccessListener<T> l : onSuccess) l.onSuccess(r);
        } else {
            for (OnFailureListener l : onFailure) l.onFailure(e);
        }
    }
}
