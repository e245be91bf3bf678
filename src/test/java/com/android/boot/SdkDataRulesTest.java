/*
 * Checks two SDKData rules directly, without launching the app: the daily ad-load cap set through
 * SDK.setMaxLoadCount and the day count returned by getDate. Each test calls SDKData.Init with the
 * application before using the store.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The daily ad-load cap and the count of days the app was used. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataRulesTest {

    @Test
    public void canAdLoadBelowMaxOnlyNegativeMaxIsNoLimitAndZeroKeepsTheLimit() {
        SDKData.Init(RuntimeEnvironment.getApplication());
        // Trace: with limit 2, counts 0 and 1 allow a load and count 2 does not; a limit of 3
        // allows it again, -1 removes the limit so a count of 7 still passes, and a later 0 leaves
        // no limit.
        SDK.setMaxLoadCount(2);
        assertTrue(SDKData.canAdLoad());
        SDKData.addAdLoadCount();
        assertTrue(SDKData.canAdLoad());
        SDKData.addAdLoadCount();
        assertFalse("2 loads today, max 2", SDKData.canAdLoad());
        SDK.setMaxLoadCount(0); // ignored: the limit stays 2
        assertFalse(SDKData.canAdLoad());
        SDK.setMaxLoadCount(3);
        assertTrue(SDKData.canAdLoad());
        SDK.setMaxLoadCount(-1);
        for (int i = 0; i < 5; i++) {
            SDKData.addAdLoadCount();
        }
        assertTrue("negative: no limit", SDKData.canAdLoad());
        SDK.setMaxLoadCount(0);
        assertTrue("0 keeps the previous (no) limit", SDKData.canAdLoad());
    }

    @Test
    public void getDateCountsEachNewLocalDate() {
        SDKData.Init(RuntimeEnvironment.getApplication());
        TimeZone saved = TimeZone.getDefault();
        try {
            // Starting at the westmost offset makes the later switch move the date forward; the
            // first call counts 1, and further calls on the same date keep 1.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            assertEquals(1, SDKData.getDate());
            assertEquals("same day", 1, SDKData.getDate());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00")); // 26 h ahead: always another date
            assertEquals(2, SDKData.getDate());
            assertEquals(2, SDKData.getDate());
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assertion fails,
            // leaving other tests' date formatting unaffected.
            TimeZone.setDefault(saved);
        }
    }
}
