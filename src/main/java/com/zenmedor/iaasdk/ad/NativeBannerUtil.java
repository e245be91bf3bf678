/*
 * For each banner show, chooses between a native banner requested through NativeAdUtil and an HMS
 * banner shown by BannerAdUtil, using the ratio string. showBanner is the one path for manual
 * ShowBanner calls and for the timed showRunnable, which re-posts itself at a random interval. The
 * current native banner is kept in bannerAd. closeRunnable, optionally scheduled after each show,
 * closes both kinds. The setters only store values, which are read on each show or run, and the
 * timer starts only from startCheckTimingNativeBanner.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.BannerLayout;
import com.zenmedor.iaasdk.DefaultSence;
import com.zenmedor.iaasdk.NativeLayout;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;

/**
 * Banner：按 T_BannerNativeRatio 展示原生Banner或 HMS Banner（BannerAdUtil），
 * T_NativeBannerEnable 打开时定时展示。
 */
public class NativeBannerUtil {
    private static final String TAG = "NativeBannerUtil";
    private static NativeBannerUtil singleInstance;
    private static Activity activity;
    private static Handler timeoutHandle;

    private static boolean T_NativeBannerEnable = false;//是否定时展示Banner
    private static int T_NativeBannerBegin = 10;//首次定时展示的延迟，秒
    private static String T_NativeBannerTrigger = "30-60";//之后每次展示的间隔区间，秒
    private static int T_NativeBannerAutoClose = 0;//展示后几秒自动关闭，0不关闭
    private static int T_NaitveBannerPos = NativeLayout.BottomCenter;//NativeLayout格子：第一行贴顶，其余贴底，列不变
    private static String T_BannerNativeRatio = "100-0";//原生Banner:HMS Banner 的比例
    private static NativeAdUtil.Ad bannerAd;//当前的原生Banner

    private NativeBannerUtil(Activity _activity, Handler handler) {
        activity = _activity;
        timeoutHandle = handler;
    }

    public static void init(Activity _activity, Handler handler) {
        singleInstance = new NativeBannerUtil(_activity, handler);
    }

    private static final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so turning the flag off ends the chain at its next run.
            if (!T_NativeBannerEnable) return;
            //当日加载次数用完后不再排（手上已加载的广告还会展示这一次）
            if (SDKData.canAdLoad()) {
                // The next run is scheduled before this show. Its delay is the value
                // RandomUtil.GetlongRandom returns for the trigger range (default "30-60") and 30,
                // in seconds, multiplied by 1000 for milliseconds.
                timeoutHandle.postDelayed(this, RandomUtil.GetlongRandom(T_NativeBannerTrigger, 30) * 1000);
            }
            showBanner(DefaultSence.NATIVE_BANNER_TIMER);
        }
    };

    //关掉原生Banner和 HMS Banner
    private static final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            hideNativeBanner();
            BannerAdUtil.CloseBanner();
        }
    };

    /**
     * A pending run is removed first so only one chain exists, and nothing is scheduled while the
     * feature is disabled. With the default begin of 10, the first show comes 10 s later.
     */
    public static void startCheckTimingNativeBanner() {
        if (singleInstance == null) return;
        RemoveADRunable();
        if (T_NativeBannerEnable) timeoutHandle.postDelayed(showRunnable, T_NativeBannerBegin * 1000L);
    }

    public static void RemoveADRunable() {
        if (singleInstance == null) return;
        timeoutHandle.removeCallbacks(showRunnable);
    }

    public static void ShowBanner(final String scene) {
        if (singleInstance == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty scene falls back to the point default.
                showBanner(TextUtils.isEmpty(scene) ? DefaultSence.NATIVE_BANNER_POINT : scene);
            }
        });
    }

    //换上新的Banner：原生的关掉旧的再请求；HMS 的交给 BannerAdUtil（已有则复用）
    private static void showBanner(String scene) {
        // Cells outside 0..8 fall back to BottomCenter. The BannerLayout index is (cell < 3 ? 0 :
        // 3) + cell % 3: cell 1 gives 1, cell 5 gives 3 + 2 = 5, and cell 7 gives 3 + 1 = 4, so
        // cells in rows 1 and 2 share the same bottom positions.
        int cell = T_NaitveBannerPos >= 0 && T_NaitveBannerPos <= 8 ? T_NaitveBannerPos : NativeLayout.BottomCenter;
        BannerLayout pos = BannerLayout.values()[(cell < 3 ? 0 : 3) + cell % 3];
        // The previous native banner and its pending auto-close are cleared before either branch,
        // so at most one native banner exists.
        hideNativeBanner();
        // The native branch closes the HMS banner first, so this path never shows both kinds at
        // once.
        if (RandomUtil.GetIsNativeFirst(T_BannerNativeRatio)) {
            BannerAdUtil.CloseBanner();
            // In landscape (height <= width), the width is ADWidthRate times the real screen
            // width; at 0.4, a 2400 px screen gives 960 px. In portrait the banner fills the
            // width.
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            //横屏时宽为屏幕的0.4，同 HMS Banner
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    size.y <= size.x ? Math.round(size.x * BannerAdUtil.ADWidthRate) : RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            BannerAdUtil.setPos(lp, pos);
            // No callback and a template height of 0. A null return leaves bannerAd null, so a
            // later close has no native banner to hide.
            bannerAd = NativeAdUtil.request(CustomAdType.BANNER_NATIVE, null, scene, lp, 0, -1);
        } else {
            BannerAdUtil.ShowBanner(pos, null, scene);
        }
        // The auto-close is scheduled for whichever kind was chosen, even when the native request
        // returned null.
        if (T_NativeBannerAutoClose > 0) {
            timeoutHandle.postDelayed(closeRunnable, T_NativeBannerAutoClose * 1000L);
        }
    }

    /**
     * Runs closeRunnable on the UI thread but leaves the timer running, so a later showRunnable
     * run shows a new banner.
     */
    public static void CloseBanner() {
        if (singleInstance == null) return;
        activity.runOnUiThread(closeRunnable);
    }

    //关掉原生Banner和自动关闭计时
    private static void hideNativeBanner() {
        // Removing the pending closeRunnable stops an old timer from closing the banner that
        // replaces this one.
        timeoutHandle.removeCallbacks(closeRunnable);
        if (bannerAd != null) bannerAd.hide();
        bannerAd = null;
    }

    /**
     * Takes effect on the next startCheckTimingNativeBanner call or showRunnable run. Turning it
     * on does not start the timer by itself.
     */
    public static void setT_NativeBannerEnable(boolean t_NativeBannerEnable) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeBannerEnable:" + t_NativeBannerEnable);
        T_NativeBannerEnable = t_NativeBannerEnable;
    }

    public static void setT_NativeBannerBegin(int t_NativeBannerBegin) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeBannerBegin:" + t_NativeBannerBegin);
        T_NativeBannerBegin = t_NativeBannerBegin;
    }

    public static void setT_NativeBannerTrigger(String t_NativeBannerTrigger) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeBannerTrigger:" + t_NativeBannerTrigger);
        T_NativeBannerTrigger = t_NativeBannerTrigger;
    }

    public static void setT_NativeBannerAutoClose(int t_NativeBannerAutoClose) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NativeBannerAutoClose:" + t_NativeBannerAutoClose);
        T_NativeBannerAutoClose = t_NativeBannerAutoClose;
    }

    /**
     * Read only when a banner is shown, and invalid cells are corrected there, not here.
     */
    public static void setT_NaitveBannerPos(int t_NaitveBannerPos) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_NaitveBannerPos:" + t_NaitveBannerPos);
        T_NaitveBannerPos = t_NaitveBannerPos;
    }

    public static void setT_BannerNativeRatio(String t_BannerNativeRatio) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_BannerNativeRatio:" + t_BannerNativeRatio);
        T_BannerNativeRatio = t_BannerNativeRatio;
    }
}
