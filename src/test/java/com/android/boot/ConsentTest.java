/*
 * Agreeing to the privacy dialog is expected to store consent, run start-up behind a loading
 * dialog and initialise the ad, analytics and statistics SDKs. A second launch in the same JVM
 * then finds consent stored and starts up without a consent dialog.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.analytics.HiAnalytics;
import com.umeng.commonsdk.UMConfigure;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ad.SplashAdUtil;
import com.zenmedor.iaasdk.view.CommonDialog;
import com.zenmedor.iaasdk.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void agreeStoresConsentAndStartsSdksAndLaterLaunchSkipsDialog() throws Exception {
        StartActivity first = AppRun.launch();
        assertFalse(SDKData.hasPrivacyAgree());
        AppRun.agree(first);

        assertTrue(SDKData.hasPrivacyAgree());
        // The loading dialog is already hidden by now, so it is looked for among every dialog
        // shown so far rather than taken as the latest one.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoadingDialog).findFirst().orElseThrow();
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv)).getText().toString());
        assertFalse(loading.isShowing());
        assertTrue(HwAds.isInitialized());
        assertTrue(UMConfigure.isInitialized());
        assertEquals("1", HiAnalytics.getInstance(RuntimeEnvironment.getApplication())
                .getUserProfiles(false).get("USER_DAYS"));

        // A later launch: no privacy dialog, the start-up runs at once.
        int shown = ShadowDialog.getShownDialogs().size();
        StartActivity later = AppRun.launch();
        AppRun.waitFor(() -> SplashAdUtil.getInstance().getShowActivity() == later);
        // Dialogs from index shown onward are the ones the second launch opened, so the first
        // launch's consent dialog stays out of the check.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof CommonDialog);
        }
    }
}
