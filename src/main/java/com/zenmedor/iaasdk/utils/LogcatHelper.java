/*
 * Copies the app's own log lines from logcat into daily text files under a "log" folder in the
 * external cache directory. A single shared instance fixes the folder and the process id when it
 * is first built. start() launches a LogDumper thread that runs logcat, keeps the lines containing
 * that id, and appends each one to one of two files according to its marker text. stop() only
 * schedules the shutdown five seconds later, and a start() inside that window cancels it, so a
 * quick stop/start pair keeps the same thread and files.
 */
package com.zenmedor.iaasdk.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenmedor.iaasdk.SDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {

    private static LogcatHelper INSTANCE = null;
    /**
     * Folder path ending in a separator, set by init; LogDumper builds its file names from it.
     */
    private String PATH_LOGCAT;
    /**
     * The one capture thread. It is null until the first start, and null again after the delayed
     * stop runs.
     */
    private LogDumper mLogDumper = null;
    /**
     * Process id of this app, compared as text against each logcat line.
     */
    private int mPId;

    /***
     * 初始化目录
     */
    public void init(Context context) {
        PATH_LOGCAT = context.getExternalCacheDir() + File.separator + "log" + File.separator;
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** 获取文件名
     */
    public String getFileName() {
        // Date part of the log file names, in yyyy-MM-dd form from the current clock, so each day
        // gets its own pair of files.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }


    /**
     * Makes the single instance on first call. The context of that first call sets the folder, and
     * contexts passed later are ignored.
     */
    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
    }

    public void start() {
            // When local logging is off this does nothing, and it does not even cancel a pending
            // stop.
            if(SDK.isLocalLogEnable()) {
                // Cancels a stop queued by stop() within the last five seconds, so the running
                // dumper keeps going.
                handler.removeCallbacks(stopRunnable);
                // A dumper whose thread has ended (logcat exited) is replaced, since a Thread can't
                // be started twice.
                if (mLogDumper == null || mLogDumper.getState() == Thread.State.TERMINATED) {
                    mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
                }
                // A dumper reused from before is already alive and is left as it is; only a new
                // one gets started.
                if (!mLogDumper.isAlive()) {
                    try {
                        mLogDumper.start();
                    } catch (Exception e) {

                    }
                }
            }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. The
     * instance must therefore be created on a thread with a looper, and stopRunnable then runs on
     * that thread.
     */
    Handler handler = new Handler();

    public void stop() {
        // Waits 5000 ms; the actual stop happens in stopRunnable.
        handler.postDelayed(stopRunnable, 1000 * 5);
    }


    /**
     * Asks the thread to end and drops the reference, so the next start builds a new dumper using
     * the date read at that moment.
     */
    Runnable stopRunnable = new Runnable() {
        public void run() {
            if (mLogDumper != null) {
                mLogDumper.stopLogs();
                mLogDumper = null;
            }
        }
    };


    /**
     * Thread that owns the logcat process and both output streams. It opens the files in its
     * constructor and closes everything in the finally block of run.
     */
    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * Volatile because stopLogs is called from the handler's thread while run reads the flag
         * on this one.
         */
        private volatile boolean mRunning = true;
        private String cmds = null;
        private String mPID;
        private FileOutputStream out = null;
        private FileOutputStream outTotal = null;

        /**
         * The file pair is picked from the date at construction, so a dumper that runs past
         * midnight keeps appending to the earlier day's files. If opening fails, the exception is
         * printed and out stays null, and run then writes nothing.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                // 检查目录是否存在，不存在新建
                String fileName;

                File file = new File(dir);
                while (true) {
                    if (file.exists()) {
                        break;
                    } else if (!file.mkdirs()) {
                        // The folder can't be made (no external storage, or a file in the way).
                        break;
                    }
                }

                // 如果文件不存在，则新建日志文件
                fileName = file.getAbsolutePath() + File.separator + LogcatHelper.this.getFileName();
                File logFile = new File(fileName + ".txt");
                while (true) {
                    if (logFile.exists()) {
                        break;
                    } else {
                        logFile.createNewFile();
                    }
                }

                // Opened in append mode, so restarts on the same day add to the file rather than
                // replace it.
                out = new FileOutputStream(logFile, true);

                File totalFile = new File(fileName + "_total.txt");
                while (true) {
                    if (logFile.exists()) {
                        break;
                    } else {
                        totalFile.createNewFile();
                    }
                }
                outTotal = new FileOutputStream(totalFile, true);

                Log.e("============", "LogDumper: " + logFile.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            cmds = "logcat";
        }


        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                // Runs plain logcat, which streams the device log and keeps going until the
                // process is destroyed.
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(
                        new InputStreamReader(logcatProc.getInputStream()),
                        1024);
                String line = null;
                // readLine blocks until logcat prints something, so a stop request is only noticed
                // when the next line arrives.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // The id match is a plain substring test anywhere in the line. Lines read
                    // while local logging is switched off are dropped, not kept for later.
                    if (out != null && line.contains(mPID)) {
                        if (!SDK.isLocalLogEnable()) {
                            continue;
                        }

                        // Lines with the plain marker go to the daily file and lines with the
                        // count marker go to the _total file; other lines from this process are
                        // skipped.
                        if (line.contains("AD SDK Log ==")) {
                            out.write((line + "\n").getBytes());
                        } else if (line.contains("AD COUNT SDK Log ==")) {
                            outTotal.write((line + "\n").getBytes());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This cleanup destroys logcat and closes the streams on a normal end, on a stop
                // request and on an I/O error alike.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }

                if (outTotal != null) {
                    try {
                        outTotal.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outTotal = null;
                }

            }
        }
    }
}
