package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.ICustomResult;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** SDK.ShowCustom: the native interstitial that the game asks for, its cooldown and the reward that replaces every N-th. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdTest {

    /** What the game's script hands in: counts what it is told. */
    static class Result extends ICustomResult {
        int shows;
        int closes;
        /**
         * Holds the last error code only; 0 means none came.
         */
        int error;

        @Override
        public void onShow() {
            super.onShow();
            shows++;
        }

        @Override
        public void onClose() {
            closes++;
        }

        @Override
        public void onError(int code, String msg) {
            error = code;
        }
    }

    static View adTitle(Activity game) {
        return AppRun.find(game.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals("替身广告 testu7m3hc4gvm"));
    }

    static View closeButton(Activity game) {
        // Matched by the drawable it was created from, and only once it is shown.
        return AppRun.find(game.getWindow().getDecorView(), v -> v instanceof ImageView && v.isShown()
                && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ad_close);
    }

    /** Shows one native interstitial without the cooldown check, then closes it after the close delay. */
    static void showAndClose(Activity game, Result result) {
        // false skips the cooldown check, so these shows can follow one another at once.
        SDK.ShowCustom(result, false, "interstitial_native_point");
        // 1000 ms of looper time passes the close delay, after which the close button appears.
        AppRun.idle(1000);
        assertNotNull(adTitle(game));
        closeButton(game).performClick();
        assertNull(adTitle(game));
    }

    @Test
    public void showCustomShowsNativeInterstitialClosesAfterDelayKeepsCooldownAndSwapsInReward() throws Exception {
        // remote config: 1 s between ads, a reward video in place of every 2nd custom ad (from the 3rd)
        AGConnectConfig.setServerValues(Map.of("Timing_bcf", "1", "RewardBegin", "2"));
        UnityPlayerActivity game = AppRun.game();
        AppRun.idle(11_000); // the launch's splash counts down and closes
        // A real sleep, not idle: the test counts on the cooldown running on the wall clock, which
        // looper idling does not move.
        AppRun.sleep(Duration.ofMillis(1100)); // the cooldown after the splash passes

        Result result = new Result();
        SDK.ShowCustom(result);
        AppRun.idle(100);
        assertNotNull("native interstitial shown", adTitle(game));
        assertEquals(1, result.shows);
        assertEquals(1, SDKData.customShowCount);
        assertNull("no close button before the close delay", closeButton(game));

        SDK.ShowCustom(result); // within the cooldown
        // A show inside the cooldown reports -8 through onError and does not call onShow.
        assertEquals(-8, result.error);
        assertEquals(1, result.shows);

        AppRun.idle(1000);
        closeButton(game).performClick();
        assertNull("closed", adTitle(game));
        assertEquals(1, result.closes);

        showAndClose(game, result);
        showAndClose(game, result);
        // One show from the ShowCustom above, two from showAndClose.
        assertEquals(3, SDKData.customShowCount);

        SDK.ShowCustom(result, false, "interstitial_native_point"); // 3 >= 2 and 3 % 2 == 1: a reward video instead
        AppRun.idle(1000);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertNotNull(AppRun.find(reward.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith("激励广告")));
        assertNull(adTitle(game));
        // The reward video swapped in still counts as a custom show and calls onShow.
        assertEquals(4, result.shows);
        assertEquals(4, SDKData.customShowCount);
    }
}
