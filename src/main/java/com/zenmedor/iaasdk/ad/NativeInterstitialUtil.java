/*
 * Schedules a repeating native-interstitial job on a shared Handler and draws the native
 * interstitial for both the timer and event-triggered callers. init stores the Activity and
 * Handler in static fields. startChecktimingShowNativeInter posts the first run after a random
 * delay drawn from TimingShowNativeInterGameTime. Each run first reposts itself with a delay from
 * T_NativeInterTrigger, then picks a native or HMS interstitial by T_NativeInterRatio. The setters
 * only replace static values, so a change takes effect at the next post, and the scheduling and
 * showing entry points return early until init has run.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.DefaultSence;
import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.NativeLayout;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;

/**
 * 原生插屏：定时展示（首次在 TimingShowNativeInterGameTime 抽到的秒数后，之后每隔 T_NativeInterTrigger 秒），
 * 按 T_NativeInterRatio 选原生插屏或 HMS 插屏；showNativeInter 也供埋点插屏（PNativeInterstitialUtil）用。
 */
public class NativeInterstitialUtil {
    private static final String TAG = "NativeInterstitialUtil";
    /**
     * Used only as a marker that init has run. The Activity and Handler live in static fields, so
     * a second init replaces them for every caller.
     */
    private static NativeInterstitialUtil singleInstance;
    private static Activity activity;
    private static Handler timeoutHandle;

    private static boolean T_NativeInterEnable = false;//是否定时展示插屏
    private static String T_NativeInterTrigger = "30-60";//定时插屏间隔区间，秒
    private static String T_NativeInterRatio = "100-0";//原生插屏:HMS插屏 的比例
    private static int T_NativeCloseDelay = 1;//原生插屏关闭按钮出现的延迟，秒
    private static String TimingShowNativeInterGameTime = "30-60";//首次定时插屏的延迟区间，秒

    private NativeInterstitialUtil(Activity _activity, Handler handler) {
        activity = _activity;
        timeoutHandle = handler;
    }

    public static void init(Activity _activity, Handler handler) {
        singleInstance = new NativeInterstitialUtil(_activity, handler);
    }

    /**
     * A single shared Runnable, so removeCallbacks(showRunnable) cancels any pending run,
     * whichever method posted it.
     */
    private static final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            //先排下一次：原生插屏展示时 SDK.RemoveADRunable 会取消它，关闭后 SDK.PostADRunable 重新开始
            post(T_NativeInterTrigger);
            if (RandomUtil.GetIsNativeFirst(T_NativeInterRatio)) {
                // Timer runs pass a null result, so no caller is told whether this ad shows or
                // fails.
                showNativeInter(null, DefaultSence.INTERSTITIAL_NATIVE_TIMER);
            } else {
                SDK.ShowInterstitial(null, UMEventHelper.ADStyle.Timing, true, DefaultSence.INTERSTITIAL_TIMER);
            }
        }
    };

    //当日加载次数用完后不再排（手上已加载的广告还会展示这一次）
    private static void post(String range) {
        // Removing first keeps at most one run pending when post is called repeatedly. If the
        // timer is disabled or canAdLoad fails, this removal alone ends the chain, and nothing
        // runs again until startChecktimingShowNativeInter is called.
        timeoutHandle.removeCallbacks(showRunnable);
        if (T_NativeInterEnable && SDKData.canAdLoad()) {
            // GetlongRandom is given the range string and 30, and its result is treated as
            // seconds. A draw of 45, for example, posts the run 45000 ms later.
            timeoutHandle.postDelayed(showRunnable, RandomUtil.GetlongRandom(range, 30) * 1000);
        }
    }

    public static void startChecktimingShowNativeInter() {
        if (singleInstance == null) return;
        // Uses the first-delay range. Later runs switch to T_NativeInterTrigger inside
        // showRunnable.
        post(TimingShowNativeInterGameTime);
    }

    public static void RemoveADRunable() {
        if (singleInstance == null) return;
        // Cancels only the pending timer run; an ad already on screen is left alone.
        timeoutHandle.removeCallbacks(showRunnable);
    }

    /**
     * 原生插屏：全屏遮罩上居中一张原生广告（大小同开屏原生），T_NativeCloseDelay 秒后出现关闭按钮。
     * 已有插屏或原生全屏广告在展示时回调 onError(-1)。
     */
    static void showNativeInter(final IResult result, final String scene) {
        if (singleInstance == null) return;
        // All view work runs on the UI thread, so callers may be on any thread. The
        // already-showing check also runs there, after the post, not at call time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SDK.isNativeOrInterstitialIsShowing()) {
                    if (result != null) result.onError(-1, "ad is showing");
                    return;
                }
                Point size = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(size);
                // In landscape (height < width) the ad is 3/5 of the real screen width, otherwise
                // the full width, and its height is 14/16 of that width. A 2400x1080 real size
                // gives 1440 x 1260; 1080x2400 gives 1080 x 945.
                int width = size.y < size.x ? size.x * 3 / 5 : size.x;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width * 14 / 16);
                SDK.setPos(lp, NativeLayout.Center);
                // Math.max keeps a negative configured close delay from reaching NativeAdUtil, so
                // -3 becomes 0.
                NativeAdUtil.request(CustomAdType.INTERSTITIAL_NATIVE, result, scene, lp, 0, Math.max(0, T_NativeCloseDelay));
            }
        });
    }

    /**
     * Setters only store the value and log it. A timer already posted keeps its delay and reads
     * the new ranges or flag at its next post.
     */
    public static void setT_NativeInterEnable(boolean t_NativeInterEnable) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeInterEnable:" + t_NativeInterEnable);
        T_NativeInterEnable = t_NativeInterEnable;
    }

    public static void setT_NativeInterTrigger(String t_NativeInterTrigger) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeInterTrigger:" + t_NativeInterTrigger);
        T_NativeInterTrigger = t_NativeInterTrigger;
    }

    public static void setT_NativeInterRatio(String t_NativeInterRatio) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeInterRatio:" + t_NativeInterRatio);
        T_NativeInterRatio = t_NativeInterRatio;
    }

    public static void setT_NativeCloseDelay(int t_NativeCloseDelay) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeCloseDelay:" + t_NativeCloseDelay);
        T_NativeCloseDelay = t_NativeCloseDelay;
    }

    public static void setTimingShowNativeInterGameTime(String timingShowNativeInterGameTime) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration TimingShowNativeInterGameTime:" + timingShowNativeInterGameTime);
        TimingShowNativeInterGameTime = timingShowNativeInterGameTime;
    }
}
