/*
 * Follows the refuse path of the privacy consent. Refusing the first dialog is expected to close
 * it and show a second one with its own title, message and buttons. Consent is stored only when
 * that second dialog's agree button is pressed, which then runs the same start-up as a direct
 * agree.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ad.SplashAdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentRefuseTest {

    @Test
    public void refuseShowsSecondDialogWhoseAgreeStartsUp() throws Exception {
        StartActivity activity = AppRun.launch();
        // The dialog the launch showed; getLatestDialog is read again after the click to get the
        // one that replaces it.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.no).performClick();

        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, second);
        assertFalse(privacy.isShowing());
        assertTrue(second.isShowing());
        assertEquals("温馨提示", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.message)).getText().toString()
                .startsWith("根据相关规定需同意《隐私政策》和《用户协议》我们才能为您服务"));
        assertEquals("同意", ((Button) second.findViewById(R.id.yes)).getText().toString());
        assertEquals("退出应用", ((Button) second.findViewById(R.id.no)).getText().toString());
        assertFalse(SDKData.hasPrivacyAgree());

        second.findViewById(R.id.yes).performClick();
        assertFalse(second.isShowing());
        assertTrue(SDKData.hasPrivacyAgree());
        // Start-up counts as done once the splash helper exists and shows on this same
        // StartActivity, the same condition AppRun.agree waits for.
        AppRun.waitFor(() -> SplashAdUtil.getInstance() != null && SplashAdUtil.getInstance().getShowActivity() == activity);
    }
}
