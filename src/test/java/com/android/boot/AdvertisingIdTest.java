/*
 * Checks that the advertising id is stored only after the user agrees. Before AppRun.agree, the
 * BthSDKData preferences hold no bath_oa_id. Afterwards that entry equals the id from
 * AdvertisingIdClient, and SDKData.getOAID returns it.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.zenmedor.iaasdk.SDKData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

    @Test
    public void consentStoresTheAdvertisingIdThatLaterCallsReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("BthSDKData", Context.MODE_PRIVATE);
        StartActivity start = AppRun.launch();
        // no splash ad: its events would look the id up themselves (SDKData.getOAID)
        SDKData.setOpenAdEnable(false);
        assertFalse(prefs.contains("bath_oa_id"));

        AppRun.agree(start);
        // The id is stored asynchronously after consent, so the test polls the preference instead
        // of reading it at once.
        AppRun.waitFor(() -> prefs.contains("bath_oa_id"));
        String oaid = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        assertEquals(oaid, prefs.getString("bath_oa_id", null));
        // Called twice to check that a repeated lookup returns the same stored id.
        assertEquals(oaid, SDKData.getOAID());
        assertEquals(oaid, SDKData.getOAID());
    }
}
