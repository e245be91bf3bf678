/*
 * Launches the app the way a launcher would and saves a PNG of each new window, following at most
 * five activity starts. A loopback HTTP server answers every request with an empty 200 and takes
 * the run's event reports. Its address goes into Config before any activity starts. Each step
 * resolves the intent to an activity class, builds and sets it up, and lets the main looper run
 * for three seconds. It then draws each new, laid-out, visible window root into a bitmap. The next
 * step takes whatever intent the app started in the meantime.
 */
package com.android.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;
import com.sun.net.httpserver.HttpServer;
import com.zenmedor.iaasdk.Config;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: mvn -B -ntp test -Dtest=StartRunner
 * Robolectric creates the manifest's Application, then this starts the launcher activity (and any
 * activity it starts) and saves each window shown as target/start/NN-Activity[-dialog].png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Event reports go to a loopback server of this run only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 tells HttpServer there is no response body, so each report gets a bare
        // 200 before the exchange is closed.
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        server.start();
        // Port 0 above lets the system pick a free port, and the port actually bound is read back
        // here.
        Config.eventServer = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("target/start");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int shot = 0;
        Set<View> saved = new HashSet<>();
        // The cap of five steps ends a chain of activities that keep starting one another. A null
        // intent ends the run when nothing new was started.
        for (int step = 0; intent != null && step < 5; step++) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            // An intent that no activity in the package resolves to also ends the run.
            if (ri == null) break;
            System.out.println("START " + ri.activityInfo.name);
            Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                // saved.add returns false for a root already drawn in an earlier step, so each
                // window is saved at most once. Roots of zero size or not shown are skipped.
                if (!saved.add(root) || root.getWidth() == 0 || root.getHeight() == 0 || !root.isShown()) continue;
                Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bm));
                // Any root other than this activity's decor view is a separate window, such as a
                // dialog, so it gets the suffix.
                String kind = root == activity.getWindow().getDecorView() ? "" : "-dialog";
                // shot counts across all steps, so the files sort in the order they were shown,
                // for example 00-StartActivity.png and then 01-StartActivity-dialog.png.
                File png = new File(dir, String.format("%02d-%s%s.png", shot++, cls.getSimpleName(), kind));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("PNG " + png.getAbsolutePath());
            }
            // Takes the next activity intent the app started during this step, or null if there
            // was none.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop(0);
    }
}
