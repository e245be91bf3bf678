/*
 * Shows a native ad anchored bottom-right on the game screen, hides it, and checks that an
 * immediate second show is refused with error -8. The call list is compared exactly, without
 * distinct(), so each callback must arrive once. Layout checks read the RelativeLayout rules and
 * the dp values converted with the display density.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.NativeLayout;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void nativeAdShowsAtCellHidesAndWaitsForCooldown() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        View screen = game.getWindow().getDecorView();
        AppRun.Calls result = new AppRun.Calls();
        List<String> calls = result.calls;

        // the launch splash started the cooldown: move it a minute back
        SDK.lastCloseADs -= 60_000;
        // Of the numeric arguments, the test checks only that 200 becomes the layout width and one
        // 8 becomes the right margin, both scaled by density; the remaining values are passed as
        // they stand.
        SDK.ShowNativeAd(NativeLayout.BottomRight, 0, 0, 8, 8, 200, 100, result, true, "native_point");
        AppRun.idle(100);
        assertEquals(List.of("show"), calls);
        View ad = AppRun.find(screen, v -> v instanceof NativeView);
        assertTrue(ad.isShown());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        float density = game.getResources().getDisplayMetrics().density;
        // With density 1.5, for example, the width is round(300.0) = 300 px and the right margin
        // is round(12.0) = 12 px.
        assertEquals(Math.round(200 * density), lp.width);
        assertEquals(Math.round(8 * density), lp.rightMargin);

        SDK.HideNativeAd(NativeLayout.BottomRight);
        AppRun.idle(100);
        assertEquals(List.of("show", "close"), calls);
        // A null from AppRun.find means that no NativeView is found under the decor view after the
        // hide.
        assertNull(AppRun.find(screen, v -> v instanceof NativeView));

        // shown a moment ago: the cooldown refuses the next one
        SDK.ShowNativeAd(NativeLayout.BottomRight, 0, 0, 8, 8, 200, 100, result, true, "native_point");
        AppRun.idle(100);
        assertEquals(List.of("show", "close", "error -8"), calls);
        assertNull(AppRun.find(screen, v -> v instanceof NativeView));
    }
}
