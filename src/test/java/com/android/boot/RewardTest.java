/*
 * Tests reward-video callbacks, which a shared IVideoResult records in a static list. showAndTap
 * shows a reward ad, checks that its body lists Config.rewardAdIds, taps a button by label and
 * requires the dialog to close. Claiming yields reward true and closing yields reward false. The
 * last case finishes the game right after requesting a video and steps the main looper task by
 * task. It expects exactly one more reward false and no further show.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.IVideoResult;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * Static and never cleared, so it holds the callbacks of every show in this class, and each
     * assertion compares the whole history.
     */
    private static final List<String> calls = new ArrayList<>();

    private static final IVideoResult result = new IVideoResult() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void OnError(int errorCode) {
            calls.add("error " + errorCode);
        }

        @Override
        public void OnReward(boolean isFullWatch) {
            calls.add("reward " + isFullWatch);
        }
    };

    /** Shows a reward video as the game does and taps the button with this label on its dialog. */
    private static void showAndTap(String label) {
        SDK.ShowRewardVideo(result);
        AppRun.idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        View screen = ad.getWindow().getDecorView();
        assertEquals("激励广告\n" + Config.rewardAdIds,
                ((TextView) AppRun.find(screen, v -> v instanceof TextView)).getText().toString());
        // The button is picked by its exact text, so the label passed in must match the dialog's
        // wording.
        AppRun.find(screen, v -> v instanceof Button && ((Button) v).getText().toString().equals(label)).performClick();
        AppRun.idle(100);
        assertFalse(ad.isShowing());
    }

    @Test
    public void rewardGivenOnlyWhenClaimed() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        showAndTap("领取奖励");
        assertEquals(List.of("show", "reward true"), calls);
        showAndTap("关闭");
        assertEquals(List.of("show", "reward true", "show", "reward false"), calls);

        // the player leaves as the ad loads: its show fails, told once, and no other ad loads to show
        SDK.ShowRewardVideo(result);
        // The game finishes right after the request, before any idle, so the activity is gone
        // while the ad would still be loading.
        game.finish();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 30 main-looper tasks one at a time and stops early once the looper is idle,
        // which bounds the loop if tasks keep being posted.
        for (int i = 0; i < 30 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertEquals(List.of("show", "reward true", "show", "reward false", "reward false"), calls);
    }
}
