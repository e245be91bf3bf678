/*
 * Checks that a LogUtil.AdLog line is written to a per-day text file under the app's external
 * cache directory, while an SDKLog line is not. The file name comes from today's date in the
 * default time zone. The write is awaited by polling, because the file may appear only after AdLog
 * returns.
 */
package com.android.boot;

import android.app.Application;

import com.zenmedor.iaasdk.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
    @Test
    public void adLogLineReachesTheDaysLogFile() throws Exception {
        StartActivity start = AppRun.launch();
        AppRun.agree(start);

        LogUtil.AdLog("LogFileTest", "第一关开始");
        LogUtil.SDKLog("LogFileTest", "not for the file");

        Application app = RuntimeEnvironment.getApplication();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File file = new File(app.getExternalCacheDir(), "log/" + day + ".txt");
        AppRun.waitFor(() -> file.exists() && read(file).contains("AD SDK Log ==第一关开始"));
        org.junit.Assert.assertFalse(read(file).contains("not for the file"));
    }

    /**
     * Returns an empty string on any IOException, so the polling condition stays false instead of
     * throwing while the file is missing or still being written.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
