/*
 * Walks the game's decor view after each SDK banner call to check three cases. By default a native
 * banner shows. After the ratio setting changes, a BannerView shows. A later show gives a fresh
 * BannerView. Both kinds are expected at the bottom centre of a RelativeLayout parent.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.ad.NativeBannerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Reads the RelativeLayout rules set on v; the cast fails if the banner's parent gives it any
     * other kind of layout params.
     */
    private static void assertAtBottomCenter(View v) {
        int[] rules = ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
    }

    @Test
    public void bannerShowsAtBottomAndCloses() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        View screen = game.getWindow().getDecorView();

        // native banner by default
        SDK.ShowBanner();
        // 100 ms of virtual time lets the work the show call posts run before the view tree is
        // searched.
        AppRun.idle(100);
        View nativeBanner = AppRun.find(screen, v -> v instanceof NativeView);
        assertTrue(nativeBanner.isShown());
        assertAtBottomCenter(nativeBanner);
        SDK.CloseBanner();
        AppRun.idle(100);
        assertNull(AppRun.find(screen, v -> v instanceof NativeView));

        // the HMS banner by ratio
        NativeBannerUtil.setT_BannerNativeRatio("0-100");
        SDK.ShowBanner();
        AppRun.idle(100);
        assertNull(AppRun.find(screen, v -> v instanceof NativeView));
        View banner = AppRun.find(screen, v -> v instanceof BannerView);
        assertTrue(banner.isShown());
        assertAtBottomCenter(banner);
        assertEquals("横幅广告 " + Config.bannerAdIds, ((TextView) AppRun.find(banner, v -> v instanceof TextView)).getText().toString());
        SDK.CloseBanner();
        AppRun.idle(100);
        // Closing hides this BannerView (GONE) but leaves it in the tree, unlike the native banner
        // above, which is removed.
        assertEquals(View.GONE, banner.getVisibility());

        // shown again: a new banner, in the layer added for it
        SDK.ShowBanner();
        AppRun.idle(100);
        // isShown skips the hidden old banner still in the tree, so the find can only return the
        // newly added one.
        View again = AppRun.find(screen, v -> v instanceof BannerView && v.isShown());
        assertTrue(again != banner);
        assertEquals("横幅广告 " + Config.bannerAdIds, ((TextView) AppRun.find(again, v -> v instanceof TextView)).getText().toString());
    }
}
