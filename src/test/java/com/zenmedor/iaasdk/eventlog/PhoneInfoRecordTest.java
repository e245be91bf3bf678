/*
 * Checks the record that BthEventLog.SetAdId keeps for each ad and day. The key is the ad id plus
 * the Shanghai date, and the record is 28 fields separated by "|". Setup runs in order: a local
 * server, UTC as the default zone, an activity given to Helper, then DataHelper and PhoneInfo
 * init. The first call creates the record. Later calls add to one counter per listener type from
 * field 13 on and to one per-level count in the last field. Types or levels out of range leave
 * their counts alone, and another ad id gets a record of its own.
 */
package com.zenmedor.iaasdk.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.android.boot.AppRun;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoRecordTest {

    @Test
    public void recordFieldsCountersAndLevels() throws Exception {
        new AppRun.Server();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the host app's zone
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.Huawei_Appid = 106543219;
        Helper.SetAct(act);
        DataHelper.Init();
        PhoneInfo.Init("3.6", "huaweisdk_cn");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The key uses the Shanghai day whatever the default zone is, matching field 1 below.
        String key = "ad1" + day.format(new Date());

        BthEventLog.SetAdId("ad1", "interstitial", 0, -99);
        assertEquals("records keep Shanghai days without moving the app's zone", "UTC", TimeZone.getDefault().getID());
        String[] f = DataHelper.GetValues(key).split("\\|");
        assertEquals(28, f.length);
        assertTrue(f[0].matches("[0-9a-f]{32}"));
        assertEquals(day.format(new Date()), f[1]);
        assertEquals(Locale.getDefault().getCountry(), f[2]);
        assertEquals("106543219", f[3]);
        assertEquals("huaweisdk_cn", f[4]);
        assertEquals("1.0", f[5]);
        assertEquals("3.6", f[6]);
        assertEquals(Build.BRAND + " " + Build.MODEL, f[7]);
        assertEquals(Build.VERSION.RELEASE, f[8]);
        assertEquals("interstitial", f[9]);
        assertEquals("ad1", f[10]);
        assertEquals(0, Long.parseLong(f[11]) % 1000);
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(f[12])) < 5000);
        // Fields 13 to 26 are 14 counters indexed by listener type. The first call's type 0 sets
        // field 13. Level -99 is outside 0 to 8, so every level count stays 0.
        assertEquals("1|0|0|0|0|0|0|0|0|0|0|0|0|0", String.join("|", Arrays.copyOfRange(f, 13, 27)));
        assertEquals("0:0,1:0,2:0,3:0,4:0,5:0,6:0,7:0,8:0", f[27]);

        for (int level = 0; level <= 8; level++) {
            // NoType adds to no type counter but still counts each level, which brings levels 0 to
            // 8 up to 1.
            BthEventLog.SetAdId("ad1", "interstitial", AdsHelper.ListenerType.NoType, level);
        }
        BthEventLog.SetAdId("ad1", "interstitial", 13, 2);
        BthEventLog.SetAdId("ad1", "interstitial", 5, 9);
        BthEventLog.SetAdId("ad1", "interstitial", 5, -1);
        String record = DataHelper.GetValues(key);
        f = record.split("\\|");
        // Type 13 raises the last counter, and level 2 reaches 2. The two type 5 calls raise
        // counter 5 to 2, while levels 9 and -1 add nothing.
        assertEquals("1|0|0|0|0|2|0|0|0|0|0|0|0|1", String.join("|", Arrays.copyOfRange(f, 13, 27)));
        assertEquals("0:1,1:1,2:2,3:1,4:1,5:1,6:1,7:1,8:1", f[27]);

        BthEventLog.SetAdId("ad1", "interstitial", 14, 0);
        BthEventLog.SetAdId("ad1", "interstitial", 15, 0);
        // Types 14 and 15 are beyond the 14 counters, so the record does not change, and even the
        // valid level 0 is not counted.
        assertEquals(record, DataHelper.GetValues(key));

        BthEventLog.SetAdId("ad2", "banner", 3, -99);
        f = DataHelper.GetValues("ad2" + day.format(new Date())).split("\\|");
        assertEquals("banner", f[9]);
        // Type 3 lands in field 13 + 3 = 16, and ad1's record is left as it was.
        assertEquals("1", f[16]);
        assertEquals(record, DataHelper.GetValues(key));
    }
}
