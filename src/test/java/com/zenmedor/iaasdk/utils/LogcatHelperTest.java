/*
 * Checks that LogcatHelper.start returns when its log folder cannot be created. The external cache
 * directory is replaced by a plain file, and start runs on a thread that must finish within five
 * seconds.
 */
package com.zenmedor.iaasdk.utils;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogcatHelperTest {

    @Test
    public void startReturnsWhenTheLogFolderCannotBeMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a file stands where the log folder's parent goes
        File cache = app.getExternalCacheDir();
        new File(cache, "log").delete();
        cache.delete();
        // With a file where the directory was, creating the log folder under it cannot succeed.
        cache.createNewFile();

        Thread start = new Thread(LogcatHelper.getInstance(app)::start);
        // Made a daemon so that a start that hangs cannot keep the test JVM running.
        start.setDaemon(true);
        start.start();
        start.join(5000);
        assertFalse("start() returned", start.isAlive());
    }
}
