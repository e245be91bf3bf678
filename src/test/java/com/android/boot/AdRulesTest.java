/*
 * Robolectric tests of two SDK rules. IsTimeCanShowAD compares the time since SDK.lastCloseADs
 * with the Timing_bcf seconds, and setPos maps layout ids 0 to 8 onto top/middle/bottom by
 * left/center/right alignment. The tests write SDK static fields directly, so the cooldown test
 * leaves Timing_bcf at "5" for whatever runs after it in the same process.
 */
package com.android.boot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the ad jobs rest on: the cooldown between ads and the 3x3 cells of native ads. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Test
    public void cooldownCountsTimingBcfSecondsFromLastAd() {
        long now = System.currentTimeMillis();
        // Zero puts the last close far enough in the past that any cooldown has passed.
        SDK.lastCloseADs = 0;
        assertTrue(SDK.IsTimeCanShowAD());
        // default "20-40": 20 to 39 s
        SDK.lastCloseADs = now;
        assertFalse(SDK.IsTimeCanShowAD());
        // 19 s is below the lowest draw of 20 and 41 s is above the highest of 39, so these checks
        // hold whatever value is drawn.
        SDK.lastCloseADs = now - 19_000;
        assertFalse(SDK.IsTimeCanShowAD());
        SDK.lastCloseADs = now - 41_000;
        assertTrue(SDK.IsTimeCanShowAD());
        // A single number gives a fixed 5 s cooldown, checked on either side at 4 s and 6 s.
        SDK.setTiming_bcf("5");
        SDK.lastCloseADs = now - 4_000;
        assertFalse(SDK.IsTimeCanShowAD());
        SDK.lastCloseADs = now - 6_000;
        assertTrue(SDK.IsTimeCanShowAD());
    }

    @Test
    public void setPosAlignsEachCellOfTheGrid() {
        int top = RelativeLayout.ALIGN_PARENT_TOP, middle = RelativeLayout.CENTER_VERTICAL,
                bottom = RelativeLayout.ALIGN_PARENT_BOTTOM, left = RelativeLayout.ALIGN_PARENT_LEFT,
                center = RelativeLayout.CENTER_HORIZONTAL, right = RelativeLayout.ALIGN_PARENT_RIGHT;
        int[][] cells = {{top, left}, {top, center}, {top, right}, {middle, left}, {middle, center},
                {middle, right}, {bottom, left}, {bottom, center}, {bottom, right}, {}};
        for (int id = 0; id < cells.length; id++) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(10, 10);
            SDK.setPos(lp, id);
            int[] expected = new int[lp.getRules().length];
            // Each expected alignment verb is set to TRUE in an array the size of the rules array,
            // so any extra rule fails the match; id 9 expects none.
            for (int verb : cells[id]) expected[verb] = RelativeLayout.TRUE;
            assertArrayEquals("cell " + id, expected, lp.getRules());
        }
    }
}
