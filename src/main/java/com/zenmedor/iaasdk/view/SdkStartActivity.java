/*
 * Launch screen that makes app start wait for privacy consent, runs the third-party SDK setup,
 * then hands off to the host game's main activity. onCreate fills in the branding views. If
 * consent is already stored it calls start(); otherwise it shows the consent dialog, whose agree
 * buttons save the flag and call start(), and whose second refusal exits the process. start() goes
 * straight to startGame() when already logged in; otherwise it runs the initializers on a worker
 * thread while a loading dialog is shown on the UI thread. The start button triggers login, and a
 * zero result code launches the game activity and finishes this one.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.ExSplashServiceConnection;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ad.AppOpenManager;
import com.zenmedor.iaasdk.ad.SplashAdUtil;
import com.zenmedor.iaasdk.event.EventReporter;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.plutus.GravityEngineHelper;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.LogcatHelper;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class SdkStartActivity extends Activity {
    private static final String TAG = "SdkActivity";
    /**
     * Both consent dialogs are kept in fields so onConfigurationChanged can reach whichever one is
     * on screen.
     */
    private CommonDialog privacyDialog;
    private CommonDialog secondDialog;
    /**
     * Loading dialog read and written only inside runOnUiThread tasks; it is reset to null after
     * each dismissal, so the next showLoading builds a fresh one.
     */
    private LoadingDialog dialog;
    private boolean isColdStart = true;
    /**
     * 根据配置方向初始化窗口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过Config类对窗口进行初始化
        Config.checkScreenOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sdk_activity_start);
        // Views are filled before the consent branch, so the logo and texts are visible behind the
        // consent dialog.
        initView();

        LogUtil.SDKLog(TAG,"onCreate");
        if (SDKData.hasPrivacyAgree()){
            LogUtil.SDKLog(TAG,"已同意隐私协议，开始初始化...");
            start();
        }else {
            initPrivacyDialog();
        }
    }

    private void initView(){
        ImageView logoView = findViewById(R.id.sdk_start_logo);
        // A startIcon of 0 means no drawable was configured, so the logo view is removed from
        // layout instead of being given resource 0.
        if (SDKData.startIcon != 0){
            logoView.setImageResource(SDKData.startIcon);
        }else {
            logoView.setVisibility(View.GONE);
        }
        TextView startName = findViewById(R.id.sdk_start_name);
        startName.setText(SDKData.GetAppName());

        TextView companyView = findViewById(R.id.sdk_start_company);
        companyView.setText(SDKData.companyStr);

        TextView companyCodeView = findViewById(R.id.sdk_start_company_code);
        companyCodeView.setText(SDKData.companyCodeStr);

        Button btn = findViewById(R.id.sdk_start_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login runs only when the user taps the button; its result decides between
                // launching the game and the retry/exit dialog.
                LoginSDK.getLoginSDK(SdkStartActivity.this).Login(new LoginSDK.LoginResult() {
                    @Override
                    public void OnLoginFinish(String userID,int errcode,String msg) {
                        showLoginResult(userID,errcode,msg);
                    }
                });
            }
        });
    }

    private void showLoginResult(String userID, final int nRtnCode, String desc){
        // Any non-zero code counts as failure. The dialog cannot be cancelled, so the user must
        // pick exit or retry.
        if(nRtnCode != 0) {
            new AlertDialog.Builder(SdkStartActivity.this)
                    .setMessage(R.string.dialog_login_failed)
                    .setNegativeButton(R.string.dialog_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.AdLog(TAG,"自动登录失败，点击退出，错误码："+nRtnCode);
                            finish();
                            // finish() alone would leave the process alive; System.exit(0) ends it
                            // right away.
                            System.exit(0);
                        }
                    })
                    .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.AdLog(TAG,"登录重试");
                            // Retry reuses this same method as the callback, so each new failure
                            // shows the dialog again until login succeeds or the user exits.
                            LoginSDK.getLoginSDK(SdkStartActivity.this).Login(new LoginSDK.LoginResult() {
                                @Override
                                public void OnLoginFinish(String userID, int errcode, String msg) {
                                    showLoginResult(userID,errcode,msg);
                                }
                            });
                        }
                    }).setCancelable(false).show();
        } else {
            startGame();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginSDK.getLoginSDK(this).onResume();
        // Logcat capture runs only while this activity is in the foreground; onPause stops it.
        LogcatHelper.getInstance(this).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoginSDK.getLoginSDK(this).onPause();
        LogcatHelper.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.SDKLog(TAG,"onDestory");
        // Clears the activity reference that start() registers with the splash ad singleton, so
        // the singleton no longer holds this destroyed activity.
        SplashAdUtil.getInstance().setShowActivity(null);
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LogUtil.SDKLog(TAG,"onConfigurationChanged");
        // The focus hook is passed only to a dialog that exists and is showing; either field can
        // still be null if that dialog was never built.
        if (privacyDialog != null && privacyDialog.isShowing()){
            privacyDialog.onWindowFocusChanged(true);
        }
        if (secondDialog != null && secondDialog.isShowing()){
            secondDialog.onWindowFocusChanged(true);
        }
    }

    private void startGame(){
        // 加载指定的游戏主activity
        String mainActivity = "";
        Intent intent = null;

        try {
            // The target activity is found through the intent action stored under the meta-data
            // key sdk_main_activity_action in this app's manifest, not through a class name.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mainActivity = appInfo.metaData.getString("sdk_main_activity_action");
            intent = new Intent(mainActivity);
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With several matches, the first one in this package becomes an explicit intent. For
            // example, if this app and another app both handle the action, this app's activity is
            // launched. If none of them is in this package, the implicit intent is kept.
            if (null != resolveInfoList && resolveInfoList.size() > 1) {
                // 多个匹配时优先使用本应用包内的activity
                for (int i = 0; i < resolveInfoList.size(); ++i) {
                    ResolveInfo resolveInfo = resolveInfoList.get(i);
                    if (resolveInfo.activityInfo.packageName.equals(getPackageName())) {
                        intent = new Intent();
                        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        break;
                    }
                }
            } else {
                // Exactly one match keeps the implicit intent. Zero matches leaves the intent
                // null, so nothing is launched.
                if (null == resolveInfoList || resolveInfoList.size() <= 0) {
                    intent = null;
                    Log.e("YWT", "No Activity found to handle Intent. Action:" + "sdk_main_activity_action");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is not expected, so it is rethrown unchecked instead of being
            // handled.
            throw new RuntimeException(e);
        }
        if (intent != null) {
            startActivity(intent);
        }
        // This screen finishes in every case, even when no activity was started.
        finish();
    }

    /**
     * Empty hook for subclasses. It is the first step on the worker thread in start(), so
     * overrides must not touch views directly.
     */
    protected void applicationInit(Application application){
    }

    private void start(){
        // An existing login skips the whole initialization chain and the loading dialog.
        if(SDK.isLogin()) {
            startGame();
        }else{
            // The initializer chain runs off the UI thread. UI work is posted back through
            // showLoading and dismissDialog, and both are queued in order, so the dialog is shown
            // before it is dismissed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    applicationInit(getApplication());
                    Context applicationContext = getApplicationContext();

                    HiAnalyticsInstance instance = HiAnalytics.getInstance(applicationContext);
                    HuaweiMobileServicesUtil.setApplication(getApplication());
                    SDKData.initAdid(applicationContext);
                    SDKData.GetAppName();
                    // Stores the value of SDKData.getDate() as the USER_DAYS analytics user
                    // profile; the next line reads it back only for logging.
                    instance.setUserProfile("USER_DAYS", SDKData.getDate() + "");
                    LogUtil.SDKLog(TAG,"USER_DAYS=" + instance.getUserProfiles(false).get("USER_DAYS"));
                    // The boolean result of the bind is not checked here.
                    bindService(applicationContext);
                    HwAds.init(applicationContext);
                    LogUtil.SDKLog(TAG,"InitializeEvent!");
                    // The Umeng preInit call comes before the full UMConfigure.init further down
                    // this run, after the login and other SDKs are set up.
                    UMConfigure.preInit(applicationContext,Config.UMID, Config.channel);

                    LoginSDK.getLoginSDK(SdkStartActivity.this).initSDK();
                    GravityEngineHelper.initGravityEngineSDK(SdkStartActivity.this,false);
                    GravityEngineHelper.initialize();

                    EventReporter.init(getApplicationContext());
                    UMConfigure.init(getApplicationContext(), 1, "");
                    new AppOpenManager(getApplicationContext());

                    // Registers this activity as the host for splash ads; onDestroy clears it
                    // again.
                    SplashAdUtil.getInstance().setShowActivity(SdkStartActivity.this);
                    // The loading dialog stays until every initializer above has returned; if any
                    // of them throws, this line is not reached.
                    dismissDialog();
                }
            }).start();
        }
    }

    /**
     * 显示隐私正常或者用户协议
     */
    private void showPrivacyView(String type) {
        LogUtil.AdLog(TAG,"查看隐私正常和用户协议"+type);
        WebViewDialog webViewDialog = new WebViewDialog(this);
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setYesOnclickListener(getString(R.string.dialog_exit), new WebViewDialog.yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                webViewDialog.dismiss();
            }
        });
        // Only the exact string privacy selects the privacy page; every other type falls back to
        // the agreement page.
        if ("privacy".equals(type)){
            webViewDialog.setUrl("file:///android_asset/sdk_privacy.html");
        }else {
            webViewDialog.setUrl("file:///android_asset/sdk_agreement.html");
        }

        webViewDialog.getWindow().setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        // Not cancellable, so only the exit button closes the page.
        webViewDialog.setCancelable(false);
        webViewDialog.show();
    }

    private void initPrivacyDialog() {
        privacyDialog = new CommonDialog(this);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.setYesOnclickListener("同意", new CommonDialog.yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                // The flag is saved before start(), so later launches skip the dialog and go
                // straight to initialization.
                privacyDialog.dismiss();
                SDKData.setPrivacyAgree(true);
                start();
                LogUtil.AdLog(TAG,"用户点击同意隐私政策和用户协议");
            }
        });
        privacyDialog.setNoOnclickListener("拒绝", new CommonDialog.noButtonOnclickListener() {
            @Override
            public void onNoClick() {
                privacyDialog.dismiss();
                // A refusal does not exit yet; it opens a second, stricter dialog.
                initSecondDialog();
                secondDialog.show();
                LogUtil.AdLog(TAG,"用户点击拒绝隐私政策和用户协议，二次弹窗");
            }
        });
        privacyDialog.setTitle("温馨提示");
        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append("亲爱的用户，感谢您使用APP！\n为了更好地保护您的权益，同时遵守相关监管要求，在您使用服务前，请仔细阅读《隐私政策》和《用户协议》\n以便您能更好地行使个人权利和保护个人信息，特向您说明如下：\n1、为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；\n2、为统计安卓用户和区分用户来源，我们需要获取本地存储读写权限、地理位置和相册等权限；所有获取权限描述和用途在隐私协议中有详细说明；\n3、未经您的授权同意，我们不会将您的信息提供给第三方；\n4、您可以查询、更正、删除您的个人信息，我们也提供账号注销的渠道。\n如您同意此协议，请点击“同意”并开始使用我们的服务，如您无法认同此协议，很遗憾，我们将无法为您提供服务。");
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyView("privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        ClickableSpan agreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyView("agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        // Hard-coded character offsets into the text appended above. They must match where the two
        // titles sit, so any edit to that text means recounting them.
        msg.setSpan(privacyClickableSpan, 52, 58, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        msg.setSpan(agreementClickableSpan, 59, 65, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Bolds a fixed range of the same text; it also depends on the exact wording.
        msg.setSpan(new StyleSpan(Typeface.BOLD), 97, 265, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyDialog.setMessage(msg);
        privacyDialog.getWindow().setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        // Not cancellable, so back or an outside tap cannot bypass the choice.
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    private void initSecondDialog() {
        // A new dialog is built on every refusal and replaces the previous field value.
        secondDialog = new CommonDialog(this);
        secondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        secondDialog.setYesOnclickListener("同意", new CommonDialog.yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                secondDialog.dismiss();
                SDKData.setPrivacyAgree(true);
                start();
                LogUtil.AdLog(TAG,"二次弹窗同意");
            }
        });
        secondDialog.setNoOnclickListener("退出应用", new CommonDialog.noButtonOnclickListener() {
            @Override
            public void onNoClick() {
                LogUtil.AdLog(TAG,"二次弹窗拒绝，退出游戏");
                // Saves the refusal before the process ends, so the next launch asks again.
                SDKData.setPrivacyAgree(false);
                finish();
                System.exit(0);
            }
        });
        secondDialog.setTitle("温馨提示");
        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append("根据相关规定需同意《隐私政策》和《用户协议》我们才能为您服务，我们会保障您的隐私安全;\n若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
        secondDialog.setCancelable(false);

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyView("privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        ClickableSpan agreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyView("agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        // Offsets into this shorter text that mark the two clickable titles; they must be
        // recounted if the wording changes.
        msg.setSpan(privacyClickableSpan, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        msg.setSpan(agreementClickableSpan, 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        secondDialog.setMessage(msg);
        secondDialog.getWindow().setBackgroundDrawableResource(R.drawable.sdk_native_bg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the login SDK, which started them from this activity.
        LoginSDK.getLoginSDK(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds to the named service action inside the package com.huawei.hwid. BIND_AUTO_CREATE
     * creates the service if it is not running. The connection object is not kept after the call.
     */
    private boolean bindService(Context context) {
        ExSplashServiceConnection exSplashServiceConnection = new ExSplashServiceConnection(context);
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        return context.bindService(intent, exSplashServiceConnection, Service.BIND_AUTO_CREATE);
    }

    private void showLoading(){
        LogUtil.SDKLog(TAG,"showLoading");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built lazily on first show and not cancellable by touch or back, so it can only
                // be closed by dismissDialog.
                if (dialog == null){
                    dialog = new LoadingDialog(SdkStartActivity.this,getString(R.string.dialog_loading));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
                // Prevents a second show() while it is already on screen.
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            }
        });
    }
    private void dismissDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any error from dismiss is swallowed. The finally block still clears the
                    // field, so a later showLoading starts from a new dialog.
                    if (dialog != null && dialog.isShowing()){
                        LogUtil.SDKLog(TAG,"dismissDialog");
                        dialog.dismiss();
                    }
                }catch (Exception e){

                }finally {
                    dialog = null;
                }
            }
        });
    }
}
