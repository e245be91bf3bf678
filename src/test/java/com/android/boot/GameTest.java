/*
 * Going through launch, consent and the start button is expected to log in and make the opened
 * game the activity the SDK holds.
 */
package com.android.boot;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void startButtonLogsInAndOpensGame() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        assertTrue(SDK.isLogin());
        assertTrue(SDK.getActivity() == game);
    }
}
