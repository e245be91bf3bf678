/*
 * Drives app-open ads from activity lifecycle callbacks. The constructor registers the manager on
 * the Application and posts a first load to the main thread. The load listener then shows that
 * first ad once, on the launch activity held by SplashAdUtil. After that, a set of started
 * activities and two flags detect a return from background, and the next resumed activity either
 * shows the ad already loaded or starts a load. Each closed ad starts the next load.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.HashSet;
import java.util.Set;

/**
 * 开屏广告管理：冷启动时广告加载好后展示在 SplashAdUtil 持有的启动页上；
 * 之后每次从后台回到前台，在恢复的页面上展示已加载的广告，并加载下一个。
 * 可在工作线程中创建，广告加载与展示都在主线程进行。
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //已启动（onStart 未 onStop）的页面；只算本类看到启动的页面
    private final Set<Activity> startedActivities = new HashSet<>();
    /**
     * Set only when the last counted activity stops for real. Together with an empty set, it marks
     * the next start as a return from background.
     */
    private boolean inBackground = false;
    /**
     * Passes the foreground return from onActivityStarted to the next onActivityResumed, so the ad
     * appears on an activity that is already resumed.
     */
    private boolean showOnResume = false;
    //冷启动：加载成功后展示一次
    private boolean showWhenLoaded = true;

    /**
     * The application context is cast to Application for registration, so it must be one.
     * SplashAdUtil is initialised before the first load is posted because loadRunnable uses its
     * instance.
     */
    public AppOpenManager(Context context) {
        Context application = context.getApplicationContext();
        SplashAdUtil.init(application);
        ((Application) application).registerActivityLifecycleCallbacks(this);
        // Posting instead of calling directly keeps the first load on the main thread even when
        // the constructor runs on a worker thread.
        mainHandler.post(loadRunnable);
    }

    /**
     * Shared by the first load, by every close and by a foreground return with nothing loaded. It
     * does nothing while SDKData has open ads disabled.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (!SDKData.openAdEnable()) {
                return;
            }
            LogUtil.SDKLog(TAG, "load splash");
            SplashAdUtil.getInstance().loadSplash(listener);
        }
    };

    private final SplashAdUtil.SplashAdListener listener = new SplashAdUtil.SplashAdListener() {
        @Override
        public void onAdLoaded(NativeAd ad) {
            LogUtil.SDKLog(TAG, "onAdLoaded showWhenLoaded=" + showWhenLoaded);
            if (!showWhenLoaded) {
                return;
            }
            // Cleared before showing, so only the cold-start ad is shown automatically on load;
            // later loads wait for a foreground return.
            showWhenLoaded = false;
            Activity activity = SplashAdUtil.getInstance().getShowActivity();
            if (activity != null && !activity.isFinishing()) {
                SplashAdUtil.getInstance().show(activity);
            }
        }

        @Override
        public void onAdLoadFailed(NativeAd ad) {
            // 冷启动没加载到就不再等，下次回到前台时重新加载
            showWhenLoaded = false;
            LogUtil.SDKLog(TAG, "onAdLoadFailed");
        }

        // Because this reloads after every close, a loaded ad is normally ready for the next
        // return to the foreground.
        @Override
        public void onAdClosed(NativeAd ad) {
            // 每次关闭后加载下一个
            loadRunnable.run();
        }
    };

    @Override
    public void onActivityStarted(Activity activity) {
        // 所有页面都停止（进入后台）之后第一个启动的页面，即回到前台
        if (startedActivities.isEmpty() && inBackground) {
            inBackground = false;
            showOnResume = true;
        }
        startedActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!showOnResume) {
            return;
        }
        // The flag is consumed before the enable check, so a return while ads are disabled still
        // clears it and the next resume does nothing.
        showOnResume = false;
        LogUtil.SDKLog(TAG, "back to foreground");
        if (!SDKData.openAdEnable()) {
            return;
        }
        if (SplashAdUtil.getInstance().isLoaded()) {
            SplashAdUtil.getInstance().show(activity);
        } else {
            loadRunnable.run();
        }
    }

    /**
     * Set removal and the empty check together mean only the last counted activity to stop can
     * mark the app as backgrounded.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // 未见过启动的页面（创建本类之前已启动的启动页）不计数
        if (!startedActivities.remove(activity)) {
            return;
        }
        // 页面结束或旋转时不算进入后台
        if (startedActivities.isEmpty() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
            inBackground = true;
            LogUtil.SDKLog(TAG, "app in background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
