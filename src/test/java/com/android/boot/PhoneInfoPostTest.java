/*
 * Follows ad-event records from an interstitial impression to the batch-report request. A record
 * is read from DataHelper under a key made of a fixed prefix plus the date in Asia/Shanghai time,
 * and its fields are split on '|'. Each OnPause triggers a post. The test then waits for a new
 * batch request and for PhoneInfo.isPostData to turn false. With reply busy the record stays
 * stored. With reply success it is removed, and the next pause sends only the newer records,
 * signed the same way.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.sun.net.httpserver.Headers;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.eventlog.DataHelper;
import com.zenmedor.iaasdk.eventlog.PhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The game's ad events are kept as records and posted in one signed batch when the game pauses. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInfoPostTest {
    /**
     * Request path of the batch report; batches filters the server's captured requests down to it.
     */
    static final String BATCH = "/icomment/adeventstat/batchreport.do";

    /**
     * Keeps the order of server.requests, so index before + n is the (n+1)-th batch sent after the
     * count was taken.
     */
    static List<Map<String, Object>> batches(AppRun.Server server) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : server.requests) {
            if (BATCH.equals(r.get("path"))) out.add(r);
        }
        return out;
    }

    @Test
    public void pausePostsRecordsAndClearsThemOnSuccess() throws Exception {
        AppRun.Server server = new AppRun.Server();
        AppRun.game();
        SDK.ShowInterstitial(null, false, "level_end");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // The key's date uses Asia/Shanghai time, not the device default, so near midnight it can
        // differ from the local date.
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String key = "testb4znbuh3n2" + day.format(new Date());
        // the interstitial's impression is counted in the day's record
        java.util.function.BooleanSupplier impression = () -> DataHelper.GetValues(key) != null
                && DataHelper.GetValues(key).split("\\|")[20].equals("1");
        AppRun.waitFor(impression);
        String record = DataHelper.GetValues(key);

        // A non-success reply: the record must survive this post unchanged, as the last check of
        // this step shows.
        server.reply = "busy";
        // The batch count is taken first so the waits below pick out the requests caused here, not
        // any sent during start-up.
        int before = batches(server).size();
        SDK.OnPause();
        // Both conditions are needed, because the request can reach the server before isPostData
        // is cleared and the reply handled.
        AppRun.waitFor(() -> batches(server).size() == before + 1 && !PhoneInfo.isPostData);
        Map<String, Object> r = batches(server).get(before);
        String body = (String) r.get("body");
        Headers h = (Headers) r.get("headers");
        assertEquals("106543219", h.getFirst("x-adstat-appid"));
        // The sign header is the MD5 of the exact body followed by a fixed key, computed with
        // AdStatsTest.md5; any change to the body's bytes changes it.
        assertEquals(AdStatsTest.md5(body + "devp0ydf1wthetf3jrf"), h.getFirst("x-adstat-sign"));
        // The body joins records with '@', and the stored record must appear among them whole.
        assertTrue(List.of(body.split("@")).contains(record));
        String[] f = record.split("\\|");
        assertEquals("interstitial", f[9]);
        assertEquals("1", f[13]); // loaded
        assertEquals("1", f[15]); // opened
        assertEquals("1", f[20]); // impression
        assertEquals(record, DataHelper.GetValues(key));

        server.reply = "success";
        SDK.OnResume();
        SDK.OnPause();
        AppRun.waitFor(() -> batches(server).size() == before + 2 && !PhoneInfo.isPostData);
        assertTrue(((String) batches(server).get(before + 1).get("body")).contains(record));
        // After a success reply, the day's key is gone from the store.
        assertFalse(DataHelper.DoAllData().containsKey(key));

        // the next ad events go in a second batch, with only the new records and the kept secret
        Dialog ad = ShadowDialog.getLatestDialog();
        // The earlier interstitial is closed by its button before the next show.
        AppRun.find(ad.getWindow().getDecorView(), v -> v instanceof Button).performClick();
        SDK.ShowInterstitial(null, false, "level_end");
        AppRun.waitFor(impression);
        // A copy of every stored entry except the one under the secret key; its values must be
        // exactly the records in the second body.
        Map<String, ?> store = new java.util.HashMap<>(DataHelper.DoAllData());
        store.remove("secret");
        SDK.OnResume();
        SDK.OnPause();
        AppRun.waitFor(() -> batches(server).size() == before + 3 && !PhoneInfo.isPostData);
        Map<String, Object> second = batches(server).get(before + 2);
        String body2 = (String) second.get("body");
        // Compared as sets, so record order in the body does not matter, but any extra or missing
        // record fails.
        assertEquals(new java.util.HashSet<>(store.values()), java.util.Set.of(body2.split("@")));
        assertEquals(AdStatsTest.md5(body2 + "devp0ydf1wthetf3jrf"), ((Headers) second.get("headers")).getFirst("x-adstat-sign"));
    }
}
