/*
 * Checks the splash ad overlay at cold start and when the game comes back to the foreground, and
 * checks that switching the open ad off stops it. The helpers find the overlay as the
 * ZenmedorRelativeLayout child of the content view. They check that it holds an ad card and a skip
 * button, read the countdown from the button, and search the analytics events for splash reports.
 * One sequence runs: launch and agree, watch the countdown drop and the overlay close, and wait
 * for the next ad to load. The game is then stopped and restarted, and finally the ad is switched
 * off and skipped.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeView;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ZenmedorRelativeLayout;
import com.zenmedor.iaasdk.ad.SplashAdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /** The splash overlay over the activity's content, or null. */
    private static ViewGroup overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The first matching child is returned, and the other children of the content view are
            // passed over.
            if (content.getChildAt(i) instanceof ZenmedorRelativeLayout) return (ViewGroup) content.getChildAt(i);
        }
        return null;
    }

    /** The overlay's skip button "跳过 N", after checking that the ad card is there too. */
    private static Button skip(Activity activity) {
        ViewGroup overlay = overlay(activity);
        assertNotNull("splash overlay shown", overlay);
        Button skip = null;
        NativeView card = null;
        // Both children are found in one pass; if there are several of one kind, the last one is
        // kept.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View v = overlay.getChildAt(i);
            if (v instanceof Button) skip = (Button) v;
            if (v instanceof NativeView) card = (NativeView) v;
        }
        assertNotNull("ad card", card);
        assertTrue(((TextView) card.findViewById(R.id.ad_title)).getText().toString().startsWith("替身广告"));
        assertNotNull("skip button", skip);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 \\d+"));
        return skip;
    }

    private static int count(Button skip) {
        // The label is two characters and a space before the number, so the digits start at index
        // 3. For "跳过 5" this returns 5.
        return Integer.parseInt(skip.getText().toString().substring(3));
    }

    private static boolean reported(String event) {
        // Only events whose map has adType Splash match, so reports from other ad types under the
        // same key do not count.
        return MobclickAgent.getEvents().stream()
                .anyMatch(e -> e.getKey().equals(event) && "Splash".equals(e.getValue().get("adType")));
    }

    @Test
    public void splashShowsAtColdStartAndOnReturnToForeground() throws Exception {
        StartActivity start = AppRun.launch();
        AppRun.agree(start);
        AppRun.waitFor(() -> overlay(start) != null && reported("AD_SHOW"));

        // cold start: over the launch screen, counting down each second, gone at the end
        Button skip = skip(start);
        int n = count(skip);
        AppRun.idle(1000);
        // One second of idling must lower the counter by exactly one; for example, 5 becomes 4.
        assertEquals(n - 1, count(skip));
        assertTrue(reported("AD_LOADED"));
        // Idling well past the countdown lets the overlay close by itself, with no skip click.
        AppRun.idle(11_000);
        assertNull(overlay(start));
        // the next one loads after the close
        AppRun.waitFor(() -> SplashAdUtil.getInstance().isLoaded());

        // the game goes to the background and comes back: the splash shows over it
        ActivityController<UnityPlayerActivity> game = AppRun.enterGameController(start);
        AppRun.idle(1000);
        // After one second in the game, with no trip to the background, no splash is expected yet.
        assertNull(overlay(game.get()));
        game.pause().stop();
        game.restart().resume();
        AppRun.waitFor(() -> overlay(game.get()) != null);
        AppRun.idle(1000);
        skip = skip(game.get());

        // switched off: skip hides it at once and no next one loads or shows
        SDKData.setOpenAdEnable(false);
        // The flag is cleared before the click, so the close runs with the ad already off.
        skip.performClick();
        assertNull(overlay(game.get()));
        AppRun.idle(3000);
        assertFalse(SplashAdUtil.getInstance().isLoaded());
        game.pause().stop();
        game.restart().resume();
        AppRun.idle(3000);
        assertNull(overlay(game.get()));
    }
}
