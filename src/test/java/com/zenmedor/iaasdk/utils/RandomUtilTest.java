/*
 * Samples three RandomUtil helpers, most of them 300 times each. GetlongRandom returns a single
 * number as given and draws from a lo-hi range with hi excluded. For a non-numeric or empty range
 * it falls back to the default up to the default plus 30, but for three parts it returns the
 * default itself. GetADId cycles through a comma list by retry count when SDKData.loadRound is on
 * and draws at random when it is off. GetIsNativeFirst chooses by an a-b ratio and returns false
 * for malformed input.
 */
package com.zenmedor.iaasdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmedor.iaasdk.SDKData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomUtilTest {

    @Test
    public void longRandomTakesRangeOrFallsBack() {
        assertEquals(45, RandomUtil.GetlongRandom("45", 15));
        assertEquals(15, RandomUtil.GetlongRandom("1-2-3", 15));
        Set<Long> range = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            range.add(RandomUtil.GetlongRandom("30-33", 15));
            long bad = RandomUtil.GetlongRandom("a-b", 15);
            // "a-b" with default 15 must land in 15 to 44, and "30-30" with default 100 in 100 to
            // 129.
            assertTrue(bad >= 15 && bad < 45);
            long empty = RandomUtil.GetlongRandom("30-30", 100);
            assertTrue(empty >= 100 && empty < 130);
        }
        // "30-33" yields only 30, 31 and 32, since the upper end is excluded.
        assertEquals(Set.of(30L, 31L, 32L), range);
    }

    @Test
    public void adIdGoesRoundOnRetriesWhenLoadRoundIsOn() {
        SDKData.loadRound = true;
        String[] expected = {"a", "b", "c", "a", "b"};
        for (int n = 0; n < expected.length; n++) {
            // Retry count n selects index n mod 3, so n = 3 gives "a" again and n = 4 gives "b".
            assertEquals(expected[n], RandomUtil.GetADId("a,b,c", n));
        }
        assertEquals("solo", RandomUtil.GetADId("solo", 4));
        assertEquals("", RandomUtil.GetADId(null, 0));
        // loadRound is a shared static, so it is switched off for the random part, and all three
        // ids must turn up in 300 draws.
        SDKData.loadRound = false;
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            drawn.add(RandomUtil.GetADId("a,b,c", 0));
        }
        assertEquals(Set.of("a", "b", "c"), drawn);
    }

    @Test
    public void nativeFirstFollowsRatio() {
        Set<Boolean> even = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            assertTrue(RandomUtil.GetIsNativeFirst("100-0"));
            assertFalse(RandomUtil.GetIsNativeFirst("0-100"));
            even.add(RandomUtil.GetIsNativeFirst("1-1"));
        }
        // "1-1" gives even odds, so both answers are expected within 300 tries.
        assertEquals(Set.of(true, false), even);
        for (String bad : List.of("0-0", "5", "x-1")) {
            assertFalse(RandomUtil.GetIsNativeFirst(bad));
        }
    }
}
