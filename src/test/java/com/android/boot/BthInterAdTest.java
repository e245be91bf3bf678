/*
 * Checks the house interstitial screen end to end. A loopback server serves the creative's PNG,
 * and the remote config value names that server. Each SDK.ShowBthInterAd call is expected to start
 * BthInterActivity, which the test builds from the started intent. The screen is expected to
 * finish by itself when its image can't be fetched or the config holds no creatives.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.zenmedor.iaasdk.view.BthInterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

/** SDK.ShowBthInterAd: the house interstitial screen with the image of the "BroAD" creative. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BthInterAdTest {

    /**
     * Robolectric records started activities without running them, so this takes the queued intent
     * and builds and sets up the activity from it.
     */
    static BthInterActivity showBthInterAd(ShadowApplication app) {
        SDK.ShowBthInterAd();
        Intent intent = app.getNextStartedActivity();
        assertEquals(BthInterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BthInterActivity.class, intent).setup().get();
    }

    @Test
    public void bthInterAdShowsCreativeImageTapOpensAppDetailCloseFinishes() throws Exception {
        // Made before the game so Config.eventServer already points here, because AppRun.launch
        // makes a server only when that field is null. The %1$s below puts this same address into
        // all three URLs.
        AppRun.Server server = new AppRun.Server();
        server.files.put("/inter.png", HouseAdTest.png(64, 40, Color.BLUE));
        AGConnectConfig.setServerValues(Map.of("BroAD", """
                {"Native":[{"adposid":"p1","adtype":"2","creativelist":[{"title":"插屏","appname":"单词大师",
                "src":"%1$s/inter.mp4|%1$s/inter.png","opentype":1,"openurl":"%1$s/landing"}]}]}
                """.formatted(Config.eventServer)));
        AppRun.game();
        AppRun.idle(1000);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        BthInterActivity inter = showBthInterAd(app);
        ImageView media = inter.findViewById(R.id.ad_media);
        // The image comes over HTTP from the loopback server, so the test polls, letting
        // background threads run, until a drawable is set.
        AppRun.waitFor(() -> media.getDrawable() != null);
        assertFalse(inter.findViewById(R.id.bth_loadingView).isShown());
        assertTrue(media.isShown());
        assertEquals(Color.BLUE, ((BitmapDrawable) media.getDrawable()).getBitmap().getPixel(5, 5));
        // The expected title is a fixed text, not the creative's title.
        assertEquals("Train your brain and learn new words!", ((TextView) inter.findViewById(R.id.ad_title)).getText().toString());

        // Tapping the ad body is expected to start the app market's detail intent for a fixed
        // package name and to leave the screen open.
        inter.findViewById(R.id.bth_inter_ad_view).performClick();
        Intent detail = app.getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", detail.getAction());
        assertEquals("com.huawei.appmarket", detail.getPackage());
        assertEquals("com.zenmedor.wordgame.huawei", detail.getStringExtra("APP_PACKAGENAME"));
        assertFalse(inter.isFinishing());

        inter.findViewById(R.id.ad_close).performClick();
        assertTrue("close finishes it", inter.isFinishing());

        server.files.remove("/inter.png"); // the image no longer comes
        BthInterActivity broken = showBthInterAd(app);
        // With /inter.png gone, the server answers that path with its default JSON reply instead
        // of an image, and the screen is expected to finish.
        AppRun.waitFor(broken::isFinishing);

        // the config now holds an entry without creatives: nothing to show, so it closes
        ZenmedorAdUtil.updateZenmeDorAd(HouseAdTest.config("{\"Native\":[{\"adposid\":\"p2\"}]}"));
        BthInterActivity empty = showBthInterAd(app);
        AppRun.waitFor(empty::isFinishing);
    }
}
