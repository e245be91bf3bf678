/*
 * Tests the house ad built from the remote config value BroAD. It covers the ad's card in the
 * game's view tree, with an image from a loopback server, and the card's close and action buttons.
 * It also covers the page activity that opens the ad's links, and how ZenmedorAdUtil parses and
 * keeps its ad list when a new config arrives. The helpers png and config make a creative image
 * and apply a new config value; BthInterAdTest reuses both.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.zenmedor.iaasdk.bean.ZenmeDorAdInfo;
import com.zenmedor.iaasdk.view.WebViewActivity;
import com.zenmedor.iaasdk.view.ZenmeDorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The house ad that the remote config "BroAD" describes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseAdTest {

    /** A small PNG of one colour, as the ad's creative server would hand it out. */
    static byte[] png(int width, int height, int color) {
        // ARGB_8888 with eraseColor gives every pixel the same colour, so any pixel the test reads
        // back should equal color.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the decoded image keeps the exact
        // colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void broadConfigShowsHouseAdCloseHidesItAndActionOpensItsUrl() throws Exception {
        // Made before AppRun.game so its address is in Config.eventServer; the game then sends its
        // event reports here, and the click count at the end reads them.
        AppRun.Server server = new AppRun.Server();
        String base = Config.eventServer;
        server.files.put("/house.png", png(64, 40, Color.GREEN));
        AGConnectConfig.setServerValues(Map.of("BroAD", """
                {"Native":[{"adposid":"p1","adtype":"2","creativelist":[{"title":"单词大师广告","appname":"单词大师",
                "text":"每天十分钟","src":"%1$s/house.mp4|%1$s/house.png","opentype":1,"openurl":"%1$s/landing"}]}]}
                """.formatted(base)));
        UnityPlayerActivity game = AppRun.game();
        AppRun.idle(11_000); // the launch's splash counts down and closes

        SDK.ShowZenmeDorAd();
        // The card appears asynchronously, so the test polls until it is in the game's view tree.
        AppRun.waitFor(() -> game.findViewById(R.id.bth_ad_view) != null);
        View card = game.findViewById(R.id.bth_ad_view);
        assertTrue(card.isShown());
        // The card's title shows the creative's appname, not its title, and the source line shows
        // its text.
        assertEquals("单词大师", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("每天十分钟", ((TextView) card.findViewById(R.id.ad_source)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ad_media)).getDrawable()).getBitmap();
        // Width 64 and the green pixel show the image is the PNG served at /house.png, the second
        // src entry after the |.
        assertEquals(64, image.getWidth());
        assertEquals(Color.GREEN, image.getPixel(10, 10));

        // a second later the close button shows: it closes the card and opens nothing
        AppRun.idle(1000);
        // The close button is taken as the last child of the card's parent layer, the view added
        // after the card.
        ViewGroup layer = (ViewGroup) card.getParent();
        View close = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(close instanceof ImageView);
        close.performClick();
        assertNull(game.findViewById(R.id.bth_ad_view));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SDK.isNativeOrInterstitialIsShowing());

        SDK.ShowZenmeDorAd();
        AppRun.waitFor(() -> game.findViewById(R.id.bth_ad_view) != null);
        // With opentype 1 the test expects the action button to open openurl in an ACTION_VIEW
        // intent and to close the card.
        game.findViewById(R.id.ad_call_to_action).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(base + "/landing"), open.getData());
        assertNull("the house ad closes", game.findViewById(R.id.bth_ad_view));
        // Counts click reports for this creative: request bodies that hold AD_CLICK, the ZenmeDor
        // ad type and the creative's title, which differs from its appname.
        java.util.function.Supplier<Long> clicks = () -> server.requests.stream().map(r -> (String) r.get("body"))
                .filter(b -> b.contains("\"eventType\":\"AD_CLICK\"") && b.contains("\"adType\":\"ZenmeDor\"")
                        && b.contains("单词大师广告")).count();
        AppRun.waitFor(() -> clicks.get() > 0);
        assertEquals("only the action button's click is reported", 1L, (long) clicks.get());
    }

    @Test
    public void adViewMadeInCodeShowsTheGivenFlag() {
        // Made from a Context alone, not inflated by a caller, yet it is expected to hold the
        // ad_flag TextView.
        ZenmeDorView view = new ZenmeDorView(RuntimeEnvironment.getApplication());
        view.setAdFlag("推荐");
        assertEquals("推荐", ((TextView) view.findViewById(R.id.ad_flag)).getText().toString());
    }

    /** The house ad's page (opentype 0): web and file links stay in it, other links go to their apps. */
    @Test
    public void adPageKeepsWebLinksAndHandsOtherSchemesToTheirApps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "file:///android_asset/sdk_agreement.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true keeps the WebView from loading tel: itself; the page is expected to hand
        // the link to an ACTION_VIEW intent and keep the current page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        assertEquals("file:///android_asset/sdk_agreement.html", shadowOf(web).getLastLoadedUrl());

        // A file: link also returns true, but the page loads it itself and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/sdk_privacy.html"));
        assertEquals("file:///android_asset/sdk_privacy.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** What the fetched remote config holds from now on, applied as AGConnectConfigUtil does. */
    static AGConnectConfig config(String broad) {
        // fetch then apply moves the set value into what the config instance returns.
        AGConnectConfig.setServerValues(Map.of("BroAD", broad));
        AGConnectConfig config = AGConnectConfig.getInstance();
        config.fetch().addOnSuccessListener(config::apply);
        // idle(0) runs the main-looper tasks already due, so a success listener posted there has
        // run before the config is returned.
        AppRun.idle(0);
        return config;
    }

    @Test
    public void updateZenmeDorAdParsesCreativesKeepsListOnEmptyAndTakesEntriesWithoutCreatives() {
        // Each creative field gets a distinct value, so the joined string shows that each one
        // lands in its own field.
        ZenmedorAdUtil.updateZenmeDorAd(config("""
                {"Native":[{"adposid":"p9","adtype":"2","creativelist":[{"appid":"com.demo","appname":"演示",
                "text":"文案","area":"2","delay":5,"isopen":true,"opentype":2,"title":"标题","type":"5",
                "version":"3.0","src":"a.mp4|b.png","weight":7,"openurl":"com.demo.app"}]}]}"""));
        ZenmeDorAdInfo info = ZenmedorAdUtil.getNativeAds();
        assertEquals("p9", info.adposid);
        assertEquals("2", info.adtype);
        ZenmeDorAdInfo.Creative c = info.creativelist.get(0);
        assertEquals("com.demo|演示|文案|2|5|true|2|标题|5|3.0|a.mp4|b.png|7|com.demo.app",
                String.join("|", c.appid, c.appname, c.text, c.area, String.valueOf(c.delay), String.valueOf(c.isopen),
                        String.valueOf(c.opentype), c.title, c.type, c.version, c.src, String.valueOf(c.weight), c.openurl));
        // The same parsed object also serves as the interstitial list.
        assertSame(info, ZenmedorAdUtil.getInterAds());

        // An empty Native list, an empty value and a value without a Native key each leave the
        // earlier object in place, as assertSame checks.
        ZenmedorAdUtil.updateZenmeDorAd(config("{\"Native\":[]}"));
        assertSame("an empty Native list keeps the old one", info, ZenmedorAdUtil.getNativeAds());
        ZenmedorAdUtil.updateZenmeDorAd(config(""));
        assertSame("no BroAD keeps the old list", info, ZenmedorAdUtil.getNativeAds());

        ZenmedorAdUtil.updateZenmeDorAd(config("{\"Inter\":[]}"));
        assertSame("no Native list keeps the old one", info, ZenmedorAdUtil.getNativeAds());

        // p3 has one creative and p4 has none; both are expected to stay in the list.
        ZenmedorAdUtil.updateZenmeDorAd(config("""
                {"Native":[{"adposid":"p3","creativelist":[{"src":"a.mp4|b.png"}]},{"adposid":"p4"}]}"""));
        Set<String> drawn = new HashSet<>();
        // Over 100 draws the test expects getNativeAds to return a pick among the entries, with
        // both ids turning up.
        for (int i = 0; i < 100; i++) {
            drawn.add(ZenmedorAdUtil.getNativeAds().adposid);
        }
        assertEquals("an entry without creatives keeps the rest of the list", Set.of("p3", "p4"), drawn);
    }
}
