/*
 * Starts the game through AppRun, shows an interstitial for scene level_end and checks three
 * things. The dialog shows the ad text, SDKData counts one load and one show, and the server
 * receives signed AD_LOADED and AD_SHOW reports. The signature is checked by recomputing the MD5
 * of the validtime header followed by the app key, so a change to that order or to the hash format
 * fails the test.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.Headers;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.bean.AdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** An interstitial in the game is counted and reported, signed, to the event server. */
@RunWith(RobolectricTestRunner.class)
public class AdStatsTest {

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Pads to 32 hex digits, because BigInteger drops leading zeros; a digest starting with
        // byte 0x0f still prints as 0f.
        return String.format("%032x", new BigInteger(1, d));
    }

    static Map<String, Object> event(AppRun.Server server, String type) throws Exception {
        // Returns the first request whose body is an Inter event of the given eventType, or null
        // if none has arrived yet. Every body must be valid JSON or the constructor throws.
        for (Map<String, Object> r : server.requests) {
            JSONObject body = new JSONObject((String) r.get("body"));
            if ("Inter".equals(body.optString("adType")) && type.equals(body.optString("eventType"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void interstitialLoadIsCountedAndReportedSigned() throws Exception {
        AppRun.Server server = new AppRun.Server();
        AppRun.game();
        SDK.ShowInterstitial(null, false, "level_end");
        // Polls until both reports exist. The lambda cannot throw checked exceptions, so JSON
        // errors are rethrown unchecked.
        AppRun.waitFor(() -> {
            try {
                return event(server, "AD_LOADED") != null && event(server, "AD_SHOW") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup content = ad.findViewById(android.R.id.content);
        // Expects the ad text as the first child of the content view's first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("插屏广告\ntestb4znbuh3n2", text.getText().toString());
        // The map key is the ad type and the ad id joined by an underscore.
        AdInfo info = SDKData.adInfoMap.get("Inter_testb4znbuh3n2");
        assertEquals(1, info.loadCount);
        assertEquals(1, info.showCount);

        Map<String, Object> r = event(server, "AD_LOADED");
        assertEquals("/ads/event/report.do", r.get("path"));
        Headers h = (Headers) r.get("headers");
        assertEquals("106543219", h.getFirst("x-bth-appid"));
        String t = h.getFirst("x-bth-validtime");
        // validtime is a millisecond timestamp within a minute of the test clock.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(t)) < 60_000);
        assertEquals(md5(t + "devp0ydf1wthetf3jrf"), h.getFirst("x-bth-sign"));
        JSONObject body = new JSONObject((String) r.get("body"));
        assertEquals("testb4znbuh3n2", body.getString("adId"));
        assertEquals("Other", body.getString("adStyle"));
        assertEquals("99", body.getString("label"));
        assertEquals("level_end", body.getString("scene"));
        assertEquals("huawei", body.getString("channel"));
        assertEquals("1.0", body.getString("version"));
        assertFalse(body.getString("oaid").isEmpty());
        assertEquals("", body.getString("referrer"));
        // The event's own time may not be later than the time used for signing.
        assertTrue(body.getLong("eventTime") <= Long.parseLong(t));
        // The same call reports adStyle Other on load and Point on show.
        assertEquals("Point", new JSONObject((String) event(server, "AD_SHOW").get("body")).getString("adStyle"));
    }
}
