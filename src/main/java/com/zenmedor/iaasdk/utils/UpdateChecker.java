/*
 * Decides from a JSON config whether the installed app should be updated and, on the main thread,
 * shows an upgrade dialog when it should. checkForUpdates runs doWork on a single background
 * thread shared by all checks, then posts the result back through a main-looper Handler. There the
 * listener is told first, and a dialog follows for a normal or forced update. doWork also stores
 * the config's url in a static field, which the dialog's Upgrade button later reads to choose the
 * Huawei market, Google Play or a web page.
 */
package com.zenmedor.iaasdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    public static final String TAG = "UpdateChecker";
    /**
     * Shared by every check and replaced by each parse that reaches it. Holds "huawei", "google"
     * or a web address.
     */
    public static String url = "huawei";

    public static final int NO_UPDATE = 0;
    public static final int NORMAL_UPDATE = 1;
    public static final int FORCE_UPDATE = 2;
    /**
     * Single worker thread, so concurrent checks run one after another in call order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();  // 创建单个线程池，各次检查共用
    /**
     * Bound to the main looper, so the instance can be built on any thread and still post UI work
     * to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());  // 获取主线程 Handler

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);  // 将任务发送到主线程执行
    }

    public interface UpdateCheckerListener{
        void onUpdate(int result);
    }


    public static void checkForUpdates(Context context, String content, UpdateCheckerListener updateCheckerListener) {
        // A null context returns at once and the listener is never called.
        if (context == null) {
            return;
        }


        // 创建线程来执行工作
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.execute(() -> {
            int result = doWork(context, content);
            LogUtil.SDKLog(TAG, "result =" + result);
            // 通知主线程更新UI
            updateChecker.postToMainThread(() -> {
                if (updateCheckerListener != null) {
                    updateCheckerListener.onUpdate(result);
                }
                // The listener gets every result, including NO_UPDATE; only the two update results
                // open a dialog.
                if (result == NO_UPDATE) {
                    // 不需要更新
                } else if (result == NORMAL_UPDATE) {
                    // 提示更新
                    showUpdateDialog(context, false);
                } else if (result == FORCE_UPDATE) {
                    // 强制更新
                    showUpdateDialog(context, true);
                }
            });
        });

    }

    private static void showUpdateDialog(Context context, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Upgrade Required")
                .setMessage("Your app needs to be updated. Please upgrade to the latest version.")
                .setPositiveButton("Upgrade", (dialog, which) -> {
                    // 根据 url 配置打开应用市场或网页
                    if (url != null && url.equals("huawei")) {
                        openAppInMarket(context);
                    } else if (url != null && url.equals("google")) {
                        openAppInGooglePlay(context);

                    } else if (url != null) {
                        Uri webPage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                        context.startActivity(intent);
                    }
                });


        // A forced update can't be dismissed with back or an outside tap and has no Cancel button,
        // but tapping Upgrade still closes it, as with any AlertDialog button.
        if (isForce) {
            // 强制升级
            // 1. 不显示“取消”按钮
            // 2. 不显示返回键
            // 3. 不显示对话框外
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();



    }

    private static void openAppInMarket(Context context) {
        LogUtil.SDKLog(TAG, "openAppInMarket");
        // Opens the app's detail page through the Huawei market's own action and package, passing
        // this package name.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", context.getPackageName());
        context.startActivity(intent);
    }

    private static void openAppInGooglePlay(Context context) {
        try {
            String appPackageName = context.getPackageName();
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);

            // 检查 Google Play Store 是否安装
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 打开网页版 Google Play Store
                Uri webPageUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webPageUri);
                context.startActivity(webIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static int doWork(Context context, String content) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            int versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            JSONObject jsonObject = new JSONObject(content);
            // url is read before the version test, so it changes even when no update is needed. A
            // missing key throws and ends in NO_UPDATE.
            url = jsonObject.getString("url");
            int latestVersionCode = jsonObject.getInt("versionCode");
            // Installed versions at or above the latest need nothing. Below it, the installed code
            // must also appear in one of the lists.
            if (versionCode >= latestVersionCode) {
                return NO_UPDATE;
            }

            // The force list is checked first and wins: with installed 5, latest 7 and 5 in
            // forceVersionList, the result is FORCE_UPDATE even if 5 is also in versionList.
            // getJSONArray throws on a missing key, so without forceVersionList the normal list is
            // never read and the result is NO_UPDATE.
            JSONArray forceArray = jsonObject.getJSONArray("forceVersionList");
            if (forceArray != null && forceArray.length() > 0) {
                for (int i = 0; i < forceArray.length(); i++) {
                    JSONObject versionEntry = forceArray.getJSONObject(i);
                    int code = versionEntry.getInt("versioncode");
                    if (code == versionCode) {
                        return FORCE_UPDATE;
                    }
                }
            }

            JSONArray normalArray = jsonObject.getJSONArray("versionList");
            if (normalArray != null && normalArray.length() > 0) {
                for (int i = 0; i < normalArray.length(); i++) {
                    JSONObject versionEntry = normalArray.getJSONObject(i);
                    int code = versionEntry.getInt("versioncode");
                    if (code == versionCode) {
                        return NORMAL_UPDATE;
                    }
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.SDKLog(TAG, "NameNotFoundException");
        } catch (JSONException e) {
            LogUtil.SDKLog(TAG, "JSONException");
        }
        // A version below the latest that appears in neither list also gives NO_UPDATE.
        return NO_UPDATE;
    }
}
