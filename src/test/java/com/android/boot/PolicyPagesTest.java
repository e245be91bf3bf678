/*
 * Checks that both policy links open the matching bundled HTML page in a WebViewDialog, in the
 * privacy dialog and in the dialog shown after refusing. In each case the page's exit button must
 * return to the dialog underneath. openAndClose finds the clickable span inside 《name》 in the
 * message text and clicks it. It then checks the WebView's last loaded asset URL and that the
 * asset's title tag equals the name.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.view.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Test
    public void privacyDialogLinksOpenPolicyPages() throws Exception {
        AppRun.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        openAndClose(privacy, "隐私政策", "sdk_privacy.html");
        openAndClose(privacy, "用户协议", "sdk_agreement.html");
    }

    @Test
    public void secondDialogLinksOpenPolicyPages() throws Exception {
        AppRun.launch();
        // Tapping no on the first privacy dialog makes a second dialog the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        openAndClose(second, "隐私政策", "sdk_privacy.html");
        openAndClose(second, "用户协议", "sdk_agreement.html");
    }

    /** Taps 《name》 in the dialog's message, checks the page it opens, then taps 退出. */
    private static void openAndClose(Dialog dialog, String name, String asset) throws Exception {
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        // indexOf finds 《, so +2 lands on the name's second character; if 《 sits at index 10, at
        // is 12, and getSpans(12, 13) returns only spans that cover that character.
        int at = text.toString().indexOf("《" + name + "》") + 2;
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        // Exactly one span must cover the character, so overlapping or missing links fail here.
        assertEquals(1, links.length);
        links[0].onClick(message);

        WebViewDialog page = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = page.findViewById(R.id.dialog_webview);
        // The page must be loaded from the app's bundled assets under the given file name.
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + name + "</title>"));
        }
        Button exit = page.findViewById(R.id.yes);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        assertFalse(page.isShowing());
        // Only the policy page closes; the dialog that opened it stays up for the next link.
        assertTrue(dialog.isShowing());
    }
}
