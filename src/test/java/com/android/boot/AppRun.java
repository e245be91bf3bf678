package com.android.boot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.ad.SplashAdUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does, for the tests: the launcher from the manifest, the privacy consent,
 * the start button, the game. Each test class runs in a JVM of its own (surefire reuseForks=false),
 * because the SDK keeps its state in statics.
 */
public final class AppRun {

    /** A loopback server of the test's own that records each request and answers {@link #reply}. */
    public static final class Server {
        public final HttpServer http;
        /**
         * The handler runs on the server's own thread while the test reads from its thread. Hence
         * this thread-safe list, and volatile on reply.
         */
        public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
        public volatile String reply = "{\"result\":\"0\"}";
        /** Bodies answered by request path instead of {@link #reply} (e.g. an image the test makes). */
        public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

        public Server() throws IOException {
            // Port 0 lets the system pick a free port, so several servers in one JVM never clash.
            // Backlog 0 takes the system default.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                byte[] body = readAll(ex.getRequestBody());
                requests.add(Map.of("path", ex.getRequestURI().getPath(), "headers", ex.getRequestHeaders(),
                        "body", new String(body, StandardCharsets.UTF_8)));
                // Only the URI path is matched, so a query string still finds the file. Any other
                // path gets the current reply.
                byte[] out = files.getOrDefault(ex.getRequestURI().getPath(), reply.getBytes(StandardCharsets.UTF_8));
                // An empty reply gives length 0, which HttpServer sends as a chunked body; the
                // close() below still ends it.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            http.start();
            // Every new Server points the SDK's event reports at itself. launch() makes one only
            // when none is set, so a server a test makes first is kept.
            Config.eventServer = "http://127.0.0.1:" + http.getAddress().getPort();
        }
    }

    /** An IResult that records each callback it gets, as a game script's would. */
    public static class Calls extends IResult {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the main looper for ms of virtual time. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, letting background threads work, until the condition holds (10 s real time at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time. The virtual clock moves 100 ms on every pass, so a
        // long wait also runs delayed tasks.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Posted tasks run first, then the sleep gives background threads time, then idle(100)
            // fires what they posted with a delay.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(100);
        }
    }

    /** Starts the launcher activity named in the manifest; event reports go to a loopback server. */
    public static StartActivity launch() throws IOException {
        if (Config.eventServer == null) {
            // Called only for its side effect of setting Config.eventServer.
            new Server();
        }
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Taps 同意 on the privacy dialog and waits for the SDK start-up that it runs. */
    public static void agree(StartActivity activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> SplashAdUtil.getInstance() != null && SplashAdUtil.getInstance().getShowActivity() == activity);
        idle(1000);
    }

    /** Taps the start button and, once the login succeeds, opens the game that it starts. */
    public static UnityPlayerActivity enterGame(StartActivity activity) {
        return enterGameController(activity).get();
    }

    /** As enterGame, giving the game's controller (to pause, stop, restart or resume it). */
    public static ActivityController<UnityPlayerActivity> enterGameController(StartActivity activity) {
        activity.findViewById(R.id.sdk_start_btn).performClick();
        // StartActivity finishes once the login succeeds. Its intent for the game is then taken,
        // and the game is built from it here, because Robolectric starts no activity by itself.
        waitFor(activity::isFinishing);
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UnityPlayerActivity.class, game).setup();
    }

    /** Launch, consent, start: the game as a user reaches it. */
    public static UnityPlayerActivity game() throws IOException {
        StartActivity start = launch();
        agree(start);
        return enterGame(start);
    }

    /** The first view under root (depth first) that the test accepts, or null. */
    public static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> test) {
        // Pre-order: the root is tested before its children, and children are visited in index
        // order.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void sleep(Duration d) {
        try {
            Thread.sleep(d.toMillis());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private AppRun() {
    }
}
