package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ZenmedorRelativeLayout;
import com.zenmedor.iaasdk.ad.NativeBannerUtil;
import com.zenmedor.iaasdk.ad.NativeInterstitialUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** SDK.startTimer: the native interstitial and native banner on their timers, until the day's load cap. */
@RunWith(RobolectricTestRunner.class)
public class TimedAdsTest {

    /** The native ad placed over the game with this layout rule (centred interstitial, bottom banner), or null. */
    static View ad(Activity game, int rule) {
        // getRule returns 0 for an unset rule. Only a shown view directly inside the overlay that
        // has an ad title and the given rule matches.
        return AppRun.find(game.getWindow().getDecorView(), v -> v.getParent() instanceof ZenmedorRelativeLayout
                && v.isShown() && v.findViewById(R.id.ad_title) != null
                && ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(rule) != 0);
    }

    @Test
    public void startTimerShowsNativeInterstitialAndBannerOnTimersUntilDailyLoadCap() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        AppRun.idle(11_000); // the launch's splash counts down and closes
        // switched on as TestUtil does (the remote config calls the same setters)
        NativeInterstitialUtil.setT_NativeInterEnable(true);
        NativeInterstitialUtil.setTimingShowNativeInterGameTime("5");
        NativeInterstitialUtil.setT_NativeInterTrigger("30");
        NativeBannerUtil.setT_NativeBannerEnable(true);
        NativeBannerUtil.setT_NativeBannerBegin(8);
        NativeBannerUtil.setT_NativeBannerTrigger("20");
        // The daily cap is three loads. Each ad load counts toward it.
        SDK.setMaxLoadCount(3);
        assertEquals(0, SDKData.getAdLoadCount());

        SDK.startTimer(); // loads the interstitial's ad now
        // The interstitial's game time is "5". At 4.9 s nothing is shown, and at 5.0 s the
        // interstitial appears.
        AppRun.idle(4_900);
        assertNull(ad(game, RelativeLayout.CENTER_VERTICAL));
        assertNull(ad(game, RelativeLayout.ALIGN_PARENT_BOTTOM));
        AppRun.idle(100);
        assertNotNull("native interstitial after 5 s", ad(game, RelativeLayout.CENTER_VERTICAL));
        assertNull(ad(game, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The banner begins at 8 s, which is 5 s plus these 3 s.
        AppRun.idle(3_000);
        assertNotNull("native banner after 8 s", ad(game, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // three loads: the interstitial, the next one after it showed, the banner: the cap is reached
        assertEquals(3, SDKData.getAdLoadCount());
        // Once the count equals the cap of 3, no further load is allowed.
        assertFalse(SDKData.canAdLoad());
        CustomAdTest.closeButton(game).performClick();
        assertNull(ad(game, RelativeLayout.CENTER_VERTICAL));

        // 120 s spans several 30 s interstitial triggers. With the cap reached, none of them may
        // load or show.
        AppRun.idle(120_000);
        assertNull("no more interstitials", ad(game, RelativeLayout.CENTER_VERTICAL));
        ShadowLog.clear();
        // While the cap is reached, startTimer refuses to start and only logs "can not
        // startTimer".
        SDK.startTimer();
        assertTrue(ShadowLog.getLogsForTag("ZenmedorSDK").stream().anyMatch(l -> l.msg.equals("can not startTimer")));
        AppRun.idle(120_000); // the banner's next turn takes the old one down and finds nothing to load
        assertNull(ad(game, RelativeLayout.CENTER_VERTICAL));
        assertNull(ad(game, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // No refused turn counts as a load, so the count stays at the cap.
        assertEquals(3, SDKData.getAdLoadCount());
    }
}
