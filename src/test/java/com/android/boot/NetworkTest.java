/*
 * Tests the in-game network-loss dialog and checks NoTitleDialog on its own. The static network
 * helper, also used by NetworkStartTest, sets the shadow ConnectivityManager's active network,
 * sends CONNECTIVITY_ACTION and idles. Losing the network in the game shows a NoTitleDialog with
 * the unconnected title and message. Restoring the network dismisses the dialog, records a
 * NETWORK_ERROR event in MobclickAgent and posts a request whose body names that event.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.view.NoTitleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Turns the device's network on or off and sends the connectivity broadcast. */
    static void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A NetworkInfo object is set in both cases rather than null, so code reading the state
        // sees DISCONNECTED instead of an absent network; the Wi-Fi type, subtype 0 and
        // available=true stay fixed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Changing the shadow alone notifies no one; the broadcast is what lets registered
        // connectivity receivers see the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(100);
    }

    @Test
    public void networkLostInGameShowsDialogAndItsReturnIsReported() throws Exception {
        // The server is created before AppRun.game(), so it already exists when the game starts
        // sending requests.
        AppRun.Server server = new AppRun.Server();
        AppRun.game();

        network(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoTitleDialog);
        assertTrue(dialog.isShowing());
        assertEquals("网络未连接", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        assertEquals("当前网络不可用，请检查网络设置后重试",
                ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString());

        network(true);
        assertFalse(dialog.isShowing());
        assertTrue(MobclickAgent.getEvents().stream().anyMatch(e -> e.getKey().equals("NETWORK_ERROR")));
        // The server post can arrive after the MobclickAgent event is recorded, so it is polled
        // for instead of being asserted at once.
        AppRun.waitFor(() -> server.requests.stream().anyMatch(r -> ((String) r.get("body")).contains("\"NETWORK_ERROR\"")));
    }

    @Test
    public void noTitleDialogWithOnlyAThemeShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with only a theme argument on a bare Activity, outside the SDK's flow, to check
        // that this constructor alone yields a dialog that shows.
        NoTitleDialog dialog = new NoTitleDialog(activity, android.R.style.Theme_Dialog);
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
