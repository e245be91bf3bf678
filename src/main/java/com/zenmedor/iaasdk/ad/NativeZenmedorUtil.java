/*
 * Runs ZenmedorAdUtil.showZenmeDorAd on a shared Handler at random intervals drawn from the fixed
 * TIMING range: first after startCheckTimingNativeZenmedor, then again after each run. There is no
 * enable flag or load limit here, so the chain continues until RemoveADRunable cancels it.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.os.Handler;

import com.zenmedor.iaasdk.utils.RandomUtil;

/**
 * 定时展示自家广告（ZenmedorAdUtil.showZenmeDorAd；没有配置 BroAD 时什么也不展示）。
 */
public class NativeZenmedorUtil {
    //首次及之后每次的间隔区间，秒（同 ZenmedorAdUtil 的 TimingShowBthAdGameTime、BthAdTrigger 默认值）
    private static final String TIMING = "30-60";
    private static NativeZenmedorUtil singleInstance;
    private static Handler timeoutHandle;

    private NativeZenmedorUtil(Handler handler) {
        timeoutHandle = handler;
    }

    public static void init(Activity activity, Handler handler) {
        singleInstance = new NativeZenmedorUtil(handler);
    }

    private static final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            ZenmedorAdUtil.showZenmeDorAd();
            // Reposts itself after each show. GetlongRandom's result is seconds, multiplied by
            // 1000 for the delay.
            timeoutHandle.postDelayed(this, RandomUtil.GetlongRandom(TIMING, 30) * 1000);
        }
    };

    public static void startCheckTimingNativeZenmedor() {
        if (singleInstance == null) return;
        // Cancelling first means a repeated start restarts the single chain instead of adding a
        // second one.
        RemoveADRunable();
        timeoutHandle.postDelayed(showRunnable, RandomUtil.GetlongRandom(TIMING, 30) * 1000);
    }

    public static void RemoveADRunable() {
        if (singleInstance == null) return;
        timeoutHandle.removeCallbacks(showRunnable);
    }
}
