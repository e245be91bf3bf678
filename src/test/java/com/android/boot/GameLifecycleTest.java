/*
 * Uses the game activity's controller to check what resume and pause do. While resumed, game time
 * counts whole seconds of virtual time, the buoy float window shows, and the menu popup appears
 * after a delay. While paused, time stops and the buoy hides. New remote config values take effect
 * only when the game resumes.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.jos.games.BuoyClient;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {
    @Test
    public void resumeRunsGameTimeMenuBuoyAndConfigAndPauseStopsThem() throws Exception {
        StartActivity start = AppRun.launch();
        AppRun.agree(start);
        ActivityController<UnityPlayerActivity> game = AppRun.enterGameController(start);
        assertTrue(BuoyClient.isFloatWindowShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Game time is checked against this baseline in seconds: each 5000 ms of idle adds 5.
        long time = SDKData.GetGameTime();

        AppRun.idle(5000);
        assertEquals(time + 5, SDKData.GetGameTime());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        assertNotNull(menu.getContentView().findViewById(R.id.sdk_menu_more));
        AppRun.idle(5000);
        assertEquals(time + 10, SDKData.GetGameTime());

        // paused: no game time, buoy hidden
        AGConnectConfig.setServerValues(Map.of("Timing_bcf", "1-2"));
        game.pause();
        assertFalse(BuoyClient.isFloatWindowShown());
        // 20 s of virtual time while paused must add nothing to game time.
        AppRun.idle(20000);
        assertEquals(time + 10, SDKData.GetGameTime());
        // The config set before pausing isn't applied yet, so the value is still 20-40.
        assertEquals("20-40", SDK.getTiming_bcf());

        // resumed: buoy back, remote config applied, game time grows again
        game.resume();
        assertTrue(BuoyClient.isFloatWindowShown());
        AppRun.idle(5000);
        assertEquals("1-2", SDK.getTiming_bcf());
        assertEquals(time + 15, SDKData.GetGameTime());

        // a key that the config lacks keeps its value
        AGConnectConfig.setServerValues(Map.of("Timing_scene", 1));
        // Pause then resume applies the new config; it holds only Timing_scene, so Timing_bcf
        // keeps the 1-2 set earlier.
        game.pause().resume();
        AppRun.idle(100);
        assertEquals(1, SDK.getTiming_scene());
        assertEquals("1-2", SDK.getTiming_bcf());
    }
}
