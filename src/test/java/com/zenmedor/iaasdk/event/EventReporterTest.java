/*
 * Checks how EventReporter sends events to a local test server and keeps unsent ones in the
 * BthReportData preferences. setUp starts a new server and parses the build config before each
 * test, and tearDown stops the server. The first test expects init to resend a stored leftover and
 * a new event to be removed once sent. The second expects a failed reply to be retried up to four
 * requests in all and then dropped. The third expects nothing to be sent or removed while offline.
 */
package com.zenmedor.iaasdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.boot.AppRun;
import com.zenmedor.iaasdk.SDKData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private AppRun.Server server;
    private Application app;
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        server = new AppRun.Server();
        app = RuntimeEnvironment.getApplication();
        SDKData.parseBuildConfig(app);
        // The tests open this preferences file to store leftovers and to check what is still
        // pending.
        stored = app.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.http.stop(0);
    }

    static Map<String, Object> event(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("eventType", type);
        return map;
    }

    @Test
    public void successRemovesEventAndInitResendsLeftovers() throws Exception {
        SDKData.updateNetWorkState(1);
        // commit writes synchronously, so the leftover is in place before init runs.
        stored.edit().putString("1700000000000", "{\"eventType\":\"AD_CLICK\"}").commit();
        EventReporter.init(app);
        AppRun.waitFor(() -> server.requests.size() == 1 && stored.getAll().isEmpty());
        assertEquals("{\"eventType\":\"AD_CLICK\"}", server.requests.get(0).get("body"));

        EventReporter.getInstance().reportEvent(event("AD_SHOW"));
        AppRun.waitFor(() -> server.requests.size() == 2 && stored.getAll().isEmpty());
        assertEquals("AD_SHOW", new JSONObject((String) server.requests.get(1).get("body")).getString("eventType"));
        // The pause, followed by the count check, shows that no extra send comes after the event
        // is removed.
        AppRun.sleep(Duration.ofMillis(500));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void failedReplyIsRetriedUntilFourAttemptsThenDropped() {
        SDKData.updateNetWorkState(1);
        // A reply with result 1 must count as a failure, so the same event is sent again.
        server.reply = "{\"result\":\"1\"}";
        EventReporter.init(app);
        EventReporter.getInstance().reportEvent(event("AD_SHOW"));
        // Four requests, the first try and three retries, and then the stored entry must be gone
        // even though none of them succeeded.
        AppRun.waitFor(() -> server.requests.size() == 4 && stored.getAll().isEmpty());
        AppRun.sleep(Duration.ofMillis(1000));
        assertEquals(4, server.requests.size());
        for (Map<String, Object> r : server.requests) {
            // Each retry must carry the same body as the first try.
            assertEquals(server.requests.get(0).get("body"), r.get("body"));
        }
    }

    @Test
    public void offlineNothingIsStoredOrSent() {
        // With state -1, the test expects no request, and the leftover stays stored unchanged.
        SDKData.updateNetWorkState(-1);
        stored.edit().putString("1700000000000", "{\"eventType\":\"AD_CLICK\"}").commit();
        EventReporter.init(app);
        EventReporter.getInstance().reportEvent(event("AD_SHOW"));
        AppRun.sleep(Duration.ofMillis(1000));
        assertTrue(server.requests.isEmpty());
        assertEquals(Map.of("1700000000000", "{\"eventType\":\"AD_CLICK\"}"), stored.getAll());
    }
}
