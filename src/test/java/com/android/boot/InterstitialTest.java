/*
 * Drives an interstitial ad in a running game through one full cycle and checks the callbacks the
 * SDK sends to an AppRun.Calls recorder. The test first moves SDK.lastCloseADs back so the
 * cooldown has passed. It then forces the shade ratio, shows the ad, and taps the shade, the ad
 * body and the close button in turn. Call lists are compared after distinct(), so repeated entries
 * of the same callback still pass. The test ends with two refusals: error -8 for a show right
 * after close, and error -1 for a second caller while another load is pending.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.ad.InterstitialAdUtil;
import com.zenmedor.iaasdk.view.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void interstitialShowsReportsClickAndCloseThenWaitsForCooldown() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        AppRun.Calls result = new AppRun.Calls();
        List<String> calls = result.calls;
        // the launch splash started the cooldown: move it a minute back; the loading shade every time
        SDK.lastCloseADs -= 60_000;
        InterstitialAdUtil.setT_InterstitialShadeRatio("100-0");

        SDK.ShowInterstitial(result);
        AppRun.idle(300);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // onShow comes from the show call and again from onAdOpened
        assertEquals(List.of("show"), calls.stream().distinct().toList());
        // The shade is started as a separate DialogActivity from the game, so its intent is read
        // from the game's started-activity queue and the activity is built by hand with
        // Robolectric; tapping dialog_click must finish it.
        Intent shade = shadowOf(game).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), shade.getComponent().getClassName());
        DialogActivity shadeActivity = Robolectric.buildActivity(DialogActivity.class, shade).setup().get();
        shadeActivity.findViewById(R.id.dialog_click).performClick();
        assertTrue(shadeActivity.isFinishing());

        // The ad dialog's body text is the label 插屏广告 and, on a second line,
        // InterstitialAdUtil.getInterstitialListStr().
        TextView body = (TextView) AppRun.find(ad.getWindow().getDecorView(), v -> v instanceof TextView);
        assertEquals("插屏广告\n" + InterstitialAdUtil.getInterstitialListStr(), body.getText().toString());
        body.performClick();
        assertEquals(List.of("show", "clicked"), calls.stream().distinct().toList());
        Button close = (Button) AppRun.find(ad.getWindow().getDecorView(), v -> v instanceof Button);
        assertEquals("关闭", close.getText().toString());
        // After close, this dialog stays the latest dialog, which the identity check in the
        // refusal step relies on.
        close.performClick();
        AppRun.idle(100);
        assertFalse(ad.isShowing());
        assertEquals(List.of("show", "clicked", "close"), calls.stream().distinct().toList());

        // shown a moment ago: the cooldown refuses the next one
        SDK.ShowInterstitial(result);
        AppRun.idle(300);
        // Only the last entry is checked, because the list still holds the earlier show, clicked
        // and close calls; the latest dialog staying the same object shows that no new ad dialog
        // was created.
        assertEquals("error -8", calls.get(calls.size() - 1));
        assertTrue(ShadowDialog.getLatestDialog() == ad);

        // a second caller while the first caller's ad still loads is told at once; the first gets its ad
        AppRun.Calls first = new AppRun.Calls();
        AppRun.Calls second = new AppRun.Calls();
        // Both calls are made before any idle, so the second caller arrives while the first
        // caller's load is still pending.
        SDK.ShowInterstitial(first, false, null);
        SDK.ShowInterstitial(second, false, null);
        AppRun.idle(300);
        assertEquals(List.of("error -1"), second.calls);
        assertEquals(List.of("show"), first.calls.stream().distinct().toList());
    }
}
