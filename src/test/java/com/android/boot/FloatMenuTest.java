/*
 * Exercises the floating menu that the game shows in a PopupWindow some seconds after it opens:
 * dragging its icon, tapping it open, opening the privacy page and logging out. Raw MotionEvents
 * go straight to the icon, so the icon's own touch handling is under test. The popup window's
 * layout params show where a drag left it.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.view.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /**
     * Down time and event time are both 0 and there is no meta state; only action and position
     * vary between calls.
     */
    private static void touch(View icon, int action, float x, float y) {
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap on the menu icon: down, then up at the same place. */
    private static void tap(View icon) {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void menuOpensPrivacyAndLogsOut() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        // Five seconds of virtual time let the menu popup appear; GameLifecycleTest finds no popup
        // right after the game opens.
        AppRun.idle(5000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View icon = popup.getContentView().findViewById(R.id.sdk_menu_more);
        View menu = popup.getContentView().findViewById(R.id.sdk_menu_view);
        assertEquals(View.GONE, menu.getVisibility());

        // a drag to the right snaps the menu to an edge; the next drag starts where it was left
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 60);
        touch(icon, MotionEvent.ACTION_UP, 300, 60);
        int snapped = window.x;
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 120);
        // The second drag moves only vertically, from 100 to 120, so an unchanged x shows the drag
        // starts from where the first one left the menu.
        assertEquals(snapped, window.x);
        touch(icon, MotionEvent.ACTION_UP, 100, 120);

        // Down and up at the same point count as a tap, not a drag, and open the menu.
        tap(icon);
        assertEquals(View.VISIBLE, menu.getVisibility());
        Button privacy = menu.findViewById(R.id.sdk_huawei_privacy);
        assertEquals("隐私政策", privacy.getText().toString());
        privacy.performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog && page.isShowing());
        assertEquals("file:///android_asset/sdk_privacy.html",
                shadowOf((WebView) page.findViewById(R.id.dialog_webview)).getLastLoadedUrl());
        // Opening the page also hides the menu again.
        assertEquals(View.GONE, menu.getVisibility());
        page.findViewById(R.id.yes).performClick();
        assertFalse(page.isShowing());

        tap(icon);
        menu.findViewById(R.id.sdk_huawei_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定注销并清除所有数据吗？", shadowOf(confirm).getMessage().toString());
        Button yes = confirm.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("确认注销", yes.getText().toString());
        assertTrue(SDK.isLogin());
        // Confirming is expected to log out and finish the game activity within 100 ms of virtual
        // time.
        yes.performClick();
        AppRun.idle(100);
        assertFalse(SDK.isLogin());
        assertTrue(game.isFinishing());
    }
}
