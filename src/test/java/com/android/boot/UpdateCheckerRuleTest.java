/*
 * Checks the decision rule of UpdateChecker.checkForUpdates against versionCheck JSON, with
 * installed versionCode 2. check passes a callback that stores the result in an AtomicInteger and
 * waits until that value leaves -1. The helper therefore works whether the answer arrives at once
 * or later.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenmedor.iaasdk.utils.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerRuleTest {

    private static int check(Activity activity, String content) {
        // -1 is the "no answer yet" mark that the wait below polls for.
        AtomicInteger result = new AtomicInteger(-1);
        UpdateChecker.checkForUpdates(activity, content, result::set);
        AppRun.waitFor(() -> result.get() != -1);
        return result.get();
    }

    @Test
    public void forceListWinsThenNormalListOnlyBelowThePublishedVersion() {
        // installed versionCode 2
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String two = "{\"versioncode\":2}";
        String five = "{\"versioncode\":5}";
        // With published version 3 above the installed 2: a listing in the force list wins over
        // the normal list, a listing only in the normal list gives a normal update, and no listing
        // gives none.
        assertEquals(UpdateChecker.FORCE_UPDATE, check(activity, UpdateCheckTest.versionCheck(3, two, two)));
        assertEquals(UpdateChecker.NORMAL_UPDATE, check(activity, UpdateCheckTest.versionCheck(3, five, two)));
        assertEquals(UpdateChecker.NO_UPDATE, check(activity, UpdateCheckTest.versionCheck(3, five, five)));
        // published version not above the installed one: no prompt even when listed
        assertEquals(UpdateChecker.NO_UPDATE, check(activity, UpdateCheckTest.versionCheck(2, two, two)));
        assertEquals(UpdateChecker.NO_UPDATE, check(activity, UpdateCheckTest.versionCheck(1, two, two)));
        // no force list, or not JSON: no prompt
        assertEquals(UpdateChecker.NO_UPDATE, check(activity, "{\"url\":\"huawei\",\"versionCode\":3,\"versionList\":[" + two + "]}"));
        // Input that is not JSON gives NO_UPDATE instead of an exception reaching the caller.
        assertEquals(UpdateChecker.NO_UPDATE, check(activity, "not json"));
    }
}
