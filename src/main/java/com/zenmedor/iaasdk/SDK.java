/*
 * Gives a game one static entry point for account login, ad display, lifecycle forwarding, usage
 * timing and a floating account menu. Initialize builds a single SDK instance that holds the
 * Activity and one Handler. That Handler goes to every ad utility and also runs the five-second
 * game-time tick and the delayed showing of the floating menu. The expected order is
 * InitializeEvent from the Application, then Initialize from the Activity, then OnResume and
 * OnPause from that Activity's lifecycle. A global cooldown, built from lastCloseADs and a random
 * number of seconds drawn from Timing_bcf, gates ShowCustom when its check flag is set.
 */
package com.zenmedor.iaasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.ad.AutoAdjustUtil;
import com.zenmedor.iaasdk.ad.BannerAdUtil;
import com.zenmedor.iaasdk.ad.CustomAdType;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.zenmedor.iaasdk.ad.InterstitialAdUtil;
import com.zenmedor.iaasdk.ad.NativeAdUtil;
import com.zenmedor.iaasdk.ad.NativeBannerUtil;
import com.zenmedor.iaasdk.ad.NativeZenmedorUtil;
import com.zenmedor.iaasdk.ad.NativeInterstitialUtil;
import com.zenmedor.iaasdk.ad.NativeTransparentUtil;
import com.zenmedor.iaasdk.ad.PNativeInterstitialUtil;
import com.zenmedor.iaasdk.ad.RewardAdUtil;
import com.zenmedor.iaasdk.event.EventReporter;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.plutus.GravityEngineHelper;
import com.zenmedor.iaasdk.receiver.NetworkReceiver;
import com.zenmedor.iaasdk.utils.AGConnectConfigUtil;
import com.zenmedor.iaasdk.utils.ImageMemoryCache;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.LogcatHelper;
import com.zenmedor.iaasdk.utils.NetUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.utils.UpdateChecker;
import com.zenmedor.iaasdk.view.WebViewDialog;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SDK {
    /**
     * True from the start of OnResume until OnPause. PostADRunable restarts ad timers only while
     * it is set.
     */
    private static boolean isShowing;
    private static LoginSDK loginSDK;
    /**
     * Only the accessor pair below reads or writes it, so other classes use it as a shared flag.
     */
    private static boolean nativeOrInterstitialIsShowing;
    /**
     * The floating menu window. It is null until showFloatWindow first runs, and null again after
     * closeFloatWindow, which makes the next showFloatWindow build a fresh one.
     */
    private PopupWindow popupWindow;
    // 当前活动，必须在构造函数初始化
    private Activity activity;
    /**
     * Set by the constructor from Config.Huawei_Appid and left at 0 when that string is empty.
     */
    public static int Huawei_Appid = 0;
    public static String Huawei_Secret = "";
    private static final String name = "huaweisdk_cn";
    private static final String version = "3.6";
    // 初始化标识
    private static boolean initialized;
    // 日志tag
    private static final String TAG = "ZenmedorSDK";
    // 单例实现
    private static SDK singleInstance;


    /**
     * A Handler made with no Looper argument binds to the looper of the thread that builds the SDK
     * instance. Initialize must therefore run on a thread with a looper, normally the main thread.
     * Every ad utility shares this Handler.
     */
    public Handler timeoutHandle = new Handler();
    //网络广播接收
    private NetworkReceiver netWorkReceiver;
    private Config config;
    /**
     * Epoch milliseconds, taken when the class loads and refreshed by SetBthEventLogTime.
     */
    private static long BthEventLogTime = new Date().getTime();

    public static boolean isPortrait = false;
    /**
     * A range string that GetTiming_bcf hands to RandomUtil. IsTimeCanShowAD multiplies the drawn
     * value by 1000, so it counts seconds of cooldown.
     */
    private static String Timing_bcf = "20-40"; //默认广告循环展示时间 范围
    private static int Timing_scene = 0;
    /**
     * Epoch milliseconds of the last SetLastShowAds call. The value 0 means no cooldown has
     * started, and IsTimeCanShowAD then allows a show.
     */
    public static long lastCloseADs = 0L;
    public static long lastAutodowntime = 0L;
    /**
     * Initialize stores its argument here. The login attempt in Initialize is decided by the
     * argument itself, not by this field.
     */
    private boolean autoLogin = false;


    //登陆防沉迷在线化时间
    Runnable timingAddGameTime = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 5 to the game time and schedules the next tick 5000 ms later, so the
            // Runnable keeps itself running until onPause removes it. Removing it before posting
            // keeps at most one copy in the queue.
            SDKData.AddGameTime(5);
            timeoutHandle.removeCallbacks(timingAddGameTime);
            timeoutHandle.postDelayed(timingAddGameTime, 5000);
        }
    };
    /**
     * 初始化化SDK
     */
    public static void Initialize(Activity activity, final boolean autoLogin) {
        // A second call returns here, so the activity and autoLogin passed to it are ignored for
        // the life of the process.
        if (singleInstance != null) {
            return;
        }
        GravityEngineHelper.initGravityEngineSDK(activity,  false);
        singleInstance = new SDK(activity);
        // Runs after singleInstance is assigned, because startWriteLogFile does nothing while the
        // singleton is null.
        startWriteLogFile();
        singleInstance.autoLogin = autoLogin;
        BthEventLog.Initialize(activity, version, name);
        loginSDK = LoginSDK.getLoginSDK(activity);
        loginSDK.initSDK();
        LogUtil.SDKLog(TAG, "已同意隐私协议，开始初始化...");
       // With autoLogin, a failed result opens the blocking retry-or-exit dialog in
       // showLoginResult. A successful result shows nothing.
       if(autoLogin){
           LogUtil.AdLog(TAG,"自动登录华为账号");
           loginSDK.Login(new LoginSDK.LoginResult() {
               @Override
               public void OnLoginFinish(String openId, int errorCode, String msg) {
                   singleInstance.showLoginResult(openId, errorCode, msg);
               }
           });
       }
            // The private Initialize() runs right after Login is called. Whether the login
            // callback has fired by then depends on LoginSDK.
            Initialize();
        // NetUtil is initialised above, so a network broadcast can be handled from now on.
        singleInstance.registerReceiver();
    }

    public static void Initialize(Activity activity) {
       Initialize(activity,false);
    }

    public static Activity getActivity() {
        // Before Initialize there is no instance, so callers get null.
        if (singleInstance == null) {
            return null;
        }
        return singleInstance.activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so the login component can finish its flow. Before Initialize
        // this does nothing.
        if (loginSDK != null) {
            loginSDK.onActivityResult(requestCode, resultCode, data);
        }
    }


    private static void Initialize() {
        // Set first, so OnResume and OnPause stop returning early from here on, even though the
        // utilities below are still being set up.
        initialized = true;
        Activity activity = singleInstance.activity;
        // Every utility receives the same Activity and the same shared Handler, so their timed
        // work runs on one queue.
        NetUtil.init(activity, singleInstance.timeoutHandle);
        BannerAdUtil.init(activity, singleInstance.timeoutHandle);
        InterstitialAdUtil.init(activity, singleInstance.timeoutHandle);
        // NativeAdUtil, and ZenmedorAdUtil below, also receive the SDK instance itself.
        NativeAdUtil.init(activity, singleInstance.timeoutHandle, singleInstance);
        NativeBannerUtil.init(activity, singleInstance.timeoutHandle);
        NativeZenmedorUtil.init(activity, singleInstance.timeoutHandle);
        NativeInterstitialUtil.init(activity, singleInstance.timeoutHandle);
        NativeTransparentUtil.init(activity, singleInstance.timeoutHandle);
        PNativeInterstitialUtil.init(activity, singleInstance.timeoutHandle);
        RewardAdUtil.init(activity, singleInstance.timeoutHandle);
        AutoAdjustUtil.init(activity, singleInstance.timeoutHandle);
        ZenmedorAdUtil.init(activity, singleInstance.timeoutHandle, singleInstance);
        LogUtil.SDKLog(TAG, "Initialize!");
        ImageMemoryCache.getInstance(activity);
        EventReporter.getInstance().getReferrer();
        GravityEngineHelper.initialize();
    }



    /**
     * 初始化，在Application中调用
     * 初始化日志收集、初始化游戏数据
     */
    public static void InitializeEvent(Application app) {
        // 初始化日志收集
        LogcatHelper.getInstance(app).init(app);

        // 初始化游戏数据
        SDKData.parseBuildConfig(app);
        // Needs only the Application, not the SDK singleton, so it can run before Initialize. The
        // log helper is set up here, and parseBuildConfig runs before Init.
        SDKData.Init(app);
    }


    /**
     * Only a non-zero errorCode shows the dialog. Retry re-enters this method with the new result,
     * so the dialog reappears on every failure. It is not cancelable, so the user must choose exit
     * or retry.
     */
    private void showLoginResult(String openId,int errorCode,String msg){
        if (errorCode != LoginSDK.LoginResult.SUCCESS) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.dialog_login_failed)  // 设置显示的内容
                    .setNegativeButton(R.string.dialog_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.AdLog(TAG,"自动登录失败，点击退出，错误码："+errorCode);
                            getActivity().finish();
                            System.exit(0);
                        }
                    })
                    .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.AdLog(TAG,"登录重试");
                            loginSDK.Login(new LoginSDK.LoginResult() {
                                @Override
                                public void OnLoginFinish(String openId, int errorCode, String msg) {
                                    showLoginResult(openId,errorCode,msg);
                                }
                            });
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 手动登录到华为账号
     *
     * @param mLoginResult 登录结果监听接口IResult
     */
    public static void Login(LoginSDK.LoginResult mLoginResult) {
        // Before Initialize, loginSDK is null and the given callback is never called.
        if (loginSDK != null) {
            LogUtil.AdLog(TAG,"手动登录");
            loginSDK.Login(mLoginResult);
        }
    }

    /**
     * 获取登录信息
     *
     * @param mLoginResult 登录结果监听接口IResult
     */
    public static void LoginGetInfo(LoginSDK.LoginResult mLoginResult) {
        if (loginSDK != null) {
            // Like Login, this does nothing before Initialize, and the callback is never called.
            loginSDK.LoginGetInfo(mLoginResult);
        }
    }

    /**
     * 游戏内登出/退出当前华为账号
     */
    public static void Logout() {
        // Marks the session logged out and then calls OnPause. That stops the game-time tick and
        // the ad runnables, posts event data and stops the log file.
        if (loginSDK != null) {
            loginSDK.setLogin(false);
            GravityEngineHelper.logout();
            OnPause();
        }
    }

    /**
     * 是否已登录到华为账号状态
     *
     * @return true=已登录华为账号
     */
    public static boolean isLogin() {
        // Before Initialize this reports false.
        if (loginSDK != null) {
            return loginSDK.isLogin();
        }
        return false;
    }

    /**
     * 包含有广告回调的界面，需要在该界面的onResume生命周期中调用
     */
    public static void OnResume() {
        // Set before any check, so PostADRunable sees the screen as showing even while the SDK is
        // not initialized or not logged in.
        isShowing = true;
        // Restarts the log file on every resume, matching the stop in onPause. It does nothing
        // before the singleton exists.
        startWriteLogFile();
        if (!initialized) {
            LogUtil.SDKLog(TAG, "OnResume not initialized");
            return;
        }
        if (singleInstance == null) {
            return;
        }
        // When a login component exists and the user is not logged in, the game-time tick and the
        // float window are skipped. A later OnResume after login starts them.
        if (loginSDK != null) {
            if (!loginSDK.isLogin()) {
                return;
            }
            loginSDK.onResume();
        }

        singleInstance.onResume();
        // Builds the floating menu only if none is showing. The window itself appears 5 s later
        // through popupWindowShow.
        singleInstance.showFloatWindow();
    }

    /**
     * 包含有广告回调的界面，需要在该界面的onPause生命周期中调用
     */
    public static void OnPause() {
        // Cleared first, so PostADRunable stops restarting timers even when the SDK is not
        // initialized.
        isShowing = false;
        if (!initialized) {
            LogUtil.SDKLog(TAG, "OnPause not initialized");
            return;
        }
        if (singleInstance == null) {
            return;
        }
        singleInstance.onPause();
        if (loginSDK != null) {
            loginSDK.onPause();

        }
    }

    public static void checkForUpdates(AGConnectConfig mAgConnectConfig) {
        // Reads the remote config key versioncheck. A null or empty value skips the update check.
        String url = mAgConnectConfig.getValueAsString("versioncheck");
        LogUtil.SDKLog(TAG, "versioncheck:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Reads singleInstance.activity, so this must be called after Initialize.
        UpdateChecker.checkForUpdates(singleInstance.activity, url, null);
    }

    private void onResume() {
        LogUtil.SDKLog(TAG, "onResume");
        // Removing before posting keeps a repeated resume from queuing a second game-time tick.
        // The first tick comes 5 s after resume.
        timeoutHandle.removeCallbacks(timingAddGameTime);
        timeoutHandle.postDelayed(timingAddGameTime, 5000);
        AGConnectConfigUtil.onResume();
        MobclickAgent.onResume(singleInstance.activity);   //umeng
    }

    public static void startWriteLogFile() {
        // Does nothing before Initialize has created the singleton.
        if (singleInstance == null) {
            return;
        }
        //文件log日志开启
        LogcatHelper.getInstance(singleInstance.activity).start();
    }

    public static void startTimer() {

        // When SDKData forbids ad loading, none of the periodic ad checks below are started.
        if (!SDKData.canAdLoad()) {
            LogUtil.SDKLog(TAG, "can not startTimer");
            return;
        }
        LogUtil.SDKLog(TAG, "startTimer");
        // A native interstitial load is requested before the timing checks start.
        NativeAdUtil.loadNative(CustomAdType.INTERSTITIAL_NATIVE);
        NativeInterstitialUtil.startChecktimingShowNativeInter();
        RewardAdUtil.startChecktimingShowReward();
        NativeAdUtil.startChecktimingLoadNative();
        NativeTransparentUtil.startChecktimingNativeTransparent();
        NativeBannerUtil.startCheckTimingNativeBanner();
        NativeZenmedorUtil.startCheckTimingNativeZenmedor();
    }

    private void onPause() {
        LogUtil.SDKLog(TAG, "onPause");
        // Stops the game-time tick and each native ad runnable started by startTimer, so nothing
        // fires while the screen is in the background.
        timeoutHandle.removeCallbacks(timingAddGameTime);
        NativeAdUtil.HideNativeAdPause();
        NativeAdUtil.RemoveLoadADRunable();
        NativeTransparentUtil.RemoveShowADRunable();
        NativeInterstitialUtil.RemoveADRunable();
        NativeBannerUtil.RemoveADRunable();
        NativeZenmedorUtil.RemoveADRunable();

        MobclickAgent.onPause(activity);
        // Pending event data is posted on every pause, before the log file is stopped.
        BthEventLog.PostData();
        //关闭Log日志
        LogcatHelper.getInstance(activity).stop();
    }

    private void registerReceiver() {
        netWorkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        // These two strings are the platform's Wi-Fi state and network state change actions.
        // Together with CONNECTIVITY_ACTION they send any network change to NetworkReceiver.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(netWorkReceiver, filter);
    }

    private void unregisterReceiver() {
        // Exceptions from unregistering are swallowed, so a receiver that is not registered does
        // not throw here.
        try {
            if (netWorkReceiver != null)
                activity.unregisterReceiver(netWorkReceiver);
        } catch (Exception e) {
        }
    }

    // 设置上次事件log日志时间
    public static void SetBthEventLogTime() {
        // Stores the current time as epoch milliseconds.
        BthEventLogTime = new Date().getTime();
    }


    /**
     * 显示原生自渲染广告
     */
    public static void ShowNativeAd(IResult result) {
        // Default margins are 1 and 4, with the cooldown check on and the scene native_point.
        ShowNativeAd(1, 4, result, true, "native_point");
    }

    /**
     * 显示原生自渲染广告
     */
    public static void ShowNativeAd(int leftMargin, int topMargin, IResult result) {
        ShowNativeAd(leftMargin, topMargin, result, true, "native_point");
    }

    /**
     * 显示原生自渲染广告
     */
    public static void ShowNativeAd(int leftMargin, int topMargin, IResult result, boolean checkCd, String scene) {
        // The scene is passed on as given. Only the full overload below replaces a null or empty
        // scene with native_point.
        NativeAdUtil.ShowNativeAd(leftMargin, topMargin, result, checkCd, scene);
    }


    public static void HideNativeAd(int adviewId) {
        NativeAdUtil.HideNativeAd(adviewId);
    }

    public static void ShowNativeAd(int adviewId, int leftMargin,
                                    int topMargin, int rightMargin,
                                    int bottomMargin, int width,
                                    int height, IResult result
            , boolean checkCd, String scene) {
        // A null or empty scene becomes native_point before it reaches NativeAdUtil.
        NativeAdUtil.ShowNativeAd(adviewId, leftMargin, topMargin, rightMargin, bottomMargin,
                width, height, result, checkCd, TextUtils.isEmpty(scene) ? "native_point" : scene);
    }

    /**
     * 展示APP顶部Banner广告
     *
     * @param scene 展示场景
     */
    public static void ShowBanner(String scene) {
        NativeBannerUtil.ShowBanner(scene);

    }

    /**
     * 展示APP顶部Banner广告
     */
    public static void ShowBanner() {
        // Passes a null scene. How it is handled is up to NativeBannerUtil.
        ShowBanner(null);
    }

    /**
     * 关闭当前显示的Banner
     */
    public static void CloseBanner() {
        NativeBannerUtil.CloseBanner();
    }


    /**
     * 展示插屏广告
     *
     * @param result  自己写的展示结果回调
     * @param aDStyle 广告类型（普通插屏、原生插屏）
     * @param checkCd 是否检查全局广告策略
     * @param scene   展示场景
     */
    public static void ShowInterstitial(IResult result, UMEventHelper.ADStyle aDStyle, boolean checkCd, String scene) {
        // The style is stored in InterstitialAdUtil before the show call, so the show runs with
        // this style already in place.
        InterstitialAdUtil.setInterADStyle(aDStyle);
        InterstitialAdUtil.ShowInterstitial(result, checkCd, scene);
    }

    /**
     * 展示插屏广告
     *
     * @param result 自己写的展示结果回调
     */
    public static void ShowInterstitial(IResult result, boolean checkCd, String scene) {
        // A null or empty scene becomes interstitial_point, and the style is always ADStyle.Point.
        String tagScene = TextUtils.isEmpty(scene) ? "interstitial_point" : scene;
        ShowInterstitial(result, UMEventHelper.ADStyle.Point, checkCd, tagScene);
    }

    /**
     * 展示插屏广告
     *
     * @param result 自己写的展示结果回调
     */
    public static void ShowInterstitial(IResult result) {
        ShowInterstitial(result, true, "interstitial_point");
    }

    public static void ShowRewardVideo(IVideoResult result, String scene) {
        RewardAdUtil.ShowRewardVideo(result, scene);
    }


    public static void ShowRewardVideo(IVideoResult result) {
        // Uses the scene name reward.
        ShowRewardVideo(result, "reward");
    }

    public static void ShowZenmeDorAd() {
        ZenmedorAdUtil.showZenmeDorAd();
    }

    public static void ShowBthInterAd() {
        ZenmedorAdUtil.showBthInterAd();
    }

    public static void ShowCustom(final ICustomResult result, boolean checkcd, String scene) {
        // When checkcd is false the global cooldown is skipped. The custom path below is always
        // called with false, because any check has already been made here.
        if (checkcd) {
            // A blocked show reports error -8 to the callback, if one is given, and stops.
            if (!IsTimeCanShowAD()) {
                if (result != null)
                    result.onError(-8, "ShowCustom ADS CD is not ready!");
                LogUtil.AdLog(TAG, "埋点广告 展示失败：CD is not ready");
                return;
            }
        }
        // A reward video replaces the custom ad on some calls. With N = getRewardBegin() > 0, this
        // happens when customShowCount >= N and (customShowCount - 1) % N == 0. For N = 3 that is
        // counts 4, 7, 10 and so on, never count 3 itself. For N = 1 it is every call after the
        // first show.
        if (PNativeInterstitialUtil.getRewardBegin() > 0 &&
                SDKData.customShowCount >= PNativeInterstitialUtil.getRewardBegin() &&
                (SDKData.customShowCount - 1) % PNativeInterstitialUtil.getRewardBegin() == 0) {
            // On the reward path only onShow is passed to the caller. Errors and reward results
            // are dropped, and the scene is replaced by interstitial_reward_point.
            RewardAdUtil.ShowRewardVideo(new IVideoResult() {
                @Override
                public void onShow() {
                    if (result != null)
                        result.onShow();
                }

                @Override
                public void OnError(int errtype) {

                }

                @Override
                public void OnReward(boolean completeShow) {

                }
            }, "interstitial_reward_point");
        } else
            PNativeInterstitialUtil.ShowCustom(result, false, scene);
    }

    public static void ShowCustom(final ICustomResult result) {
        ShowCustom(result, true, "interstitial_native_point");
    }

    public static void ShowCustom() {
        // ICustomResult is created directly, so a caller that needs no callbacks still gives the
        // custom path a non-null result.
        ShowCustom(new ICustomResult(), true, "interstitial_native_point");
    }

    public static void RemoveADRunable() {
        LogUtil.SDKLog(TAG, "RemoveADRunable");
        // Before Initialize nothing is removed.
        if (singleInstance != null) {
            NativeInterstitialUtil.RemoveADRunable();
            NativeTransparentUtil.RemoveShowADRunable();
        }
    }

    public static void PostADRunable() {
        LogUtil.SDKLog(TAG, "PostADRunable isShowing=" + isShowing);
        // Only the native interstitial, transparent and reward checks restart here. Banner and
        // other native timers are not touched.
        if (isShowing) {
            NativeInterstitialUtil.startChecktimingShowNativeInter();
            NativeTransparentUtil.startChecktimingNativeTransparent();
            RewardAdUtil.startChecktimingShowReward();
        }
    }

    private static boolean bindService(Context ctx) {
        ExSplashServiceConnection connection = new ExSplashServiceConnection(ctx);
        Intent i = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        i.setPackage("com.huawei.hwid");
        return ctx.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 私有构造函数，单例模式
     *
     * @param activity 当前活动
     */
    private SDK(Activity activity) {
        this.activity = activity;
        // Copies the orientation and the app credentials out of Config, so the static fields are
        // only valid once the singleton is built.
        isPortrait = Config.isPortrait;   //是否竖屏
        if (!TextUtils.isEmpty(Config.Huawei_Appid)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id. An empty string
            // leaves Huawei_Appid at 0.
            Huawei_Appid = Integer.parseInt(Config.Huawei_Appid);
        }
        Huawei_Secret = Config.Huawei_Secret;
        AGConnectConfig mAgConnectConfig = AGConnectConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        // Registers an empty default for the remote key adsdk, so reading it before any fetch
        // returns "".
        defaults.put("adsdk", "");
        mAgConnectConfig.applyDefault(defaults);
    }

    public static void setPos(RelativeLayout.LayoutParams params, int adviewId) {
        // Ids 0 to 8 form a 3 by 3 grid. id / 3 picks the row (top, vertical centre, bottom) and
        // id % 3 picks the column (left, centre, right). For example, 5 gives row 1 and column 2,
        // which is vertical centre and right. Any other id adds no rule.
        switch (adviewId) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 4:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 5:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 6:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 7:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 8:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
    }

    public static void SetLastShowAds() {
        // Despite its name this sets lastCloseADs, which starts the cooldown checked by
        // IsTimeCanShowAD.
        lastCloseADs = new Date().getTime();
        LogUtil.SDKLog(TAG, "SetLastCloseAds:" + lastCloseADs);
    }

    /*是否可以展示广告*/
    public static boolean IsTimeCanShowAD() {
        // The cooldown length is drawn again on every call, so the same elapsed time can pass one
        // check and fail the next. Example: with lastCloseADs at T and a draw of 30, shows are
        // blocked until T + 30000 ms.
        if (lastCloseADs > 0 && lastCloseADs + GetTiming_bcf() * 1000 > new Date().getTime()) {
            LogUtil.SDKLog(TAG, "ADS CD is not ready!");
            return false;
        }
        return true;
    }

    public static long GetTiming_bcf() {
        // The range string in Timing_bcf is parsed by RandomUtil. The result is in seconds.
        long timing = RandomUtil.GetlongRandom(Timing_bcf, 15);  //20-40
        LogUtil.SDKLog(TAG, "GetTiming_bcf :" + timing);
        return timing;
    }

    public static int getTiming_scene() {
        LogUtil.SDKLog(TAG, "Timing_scene :" + Timing_scene);
        return Timing_scene;
    }

    public static void setTiming_scene(int timing_scene) {
        Timing_scene = timing_scene;
        LogUtil.SDKLog(TAG, "UpdateConfiguration Timing_scene:" + Timing_scene);
    }

    public static String getTiming_bcf() {
        return Timing_bcf;
    }

    public static void setTiming_bcf(String timing_bcf) {
        Timing_bcf = timing_bcf;
        LogUtil.SDKLog(TAG, "UpdateConfiguration Timing_bcf:" + Timing_bcf);
    }

    private static boolean LocalLogEnable = true;

    public static boolean isLocalLogEnable() {
        return LocalLogEnable;
    }

    public static void setLocalLogEnable(boolean localLogEnable) {
        LocalLogEnable = localLogEnable;
        LogUtil.SDKLog(TAG, "UpdateConfiguration LocalLogEnable:" + LocalLogEnable);
    }

    public static boolean isNativeOrInterstitialIsShowing() {
        LogUtil.SDKLog(TAG, "nativeOrInterstitialIsShowing:" + nativeOrInterstitialIsShowing);
        return nativeOrInterstitialIsShowing;
    }

    public static void setNativeOrInterstitialIsShowing(boolean nativeOrInterstitialIsShowing) {
        LogUtil.SDKLog(TAG, "nativeOrInterstitialIsShowing=" + nativeOrInterstitialIsShowing);
        SDK.nativeOrInterstitialIsShowing = nativeOrInterstitialIsShowing;
    }

    private static int maxLoadCount = 100;

    public static int getMaxLoadCount() {
        LogUtil.SDKLog(TAG, "getMaxLoadCount=" + maxLoadCount);
        return maxLoadCount;
    }

    public static void setMaxLoadCount(int maxLoadCount) {
        LogUtil.SDKLog(TAG, "setMaxLoadCount=" + maxLoadCount);
        // Zero is ignored and the previous value, 100 by default, is kept. Negative values are
        // accepted.
        if (maxLoadCount != 0)
            SDK.maxLoadCount = maxLoadCount;
    }

    public static boolean isIsShowing() {
        return isShowing;
    }


    private void showPrivacyView(final String page) {
        WebViewDialog webViewDialog = new WebViewDialog(this.activity);
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setYesOnclickListener(activity.getString(R.string.dialog_exit), new WebViewDialog.yesButtonOnclickListener() {

            @Override
            public void onYesClick() {
                webViewDialog.dismiss();
            }
        });
        String privacyUrl;
        // Only the exact string privacy loads the privacy page. Any other value, null included,
        // loads the agreement page.
        if ("privacy".equals(page))
            privacyUrl = "file:///android_asset/sdk_privacy.html";
        else
            privacyUrl = "file:///android_asset/sdk_agreement.html";
        webViewDialog.setUrl(privacyUrl);
        webViewDialog.getWindow().setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        // The dialog cannot be cancelled, so the only way to close it is its button.
        webViewDialog.setCancelable(false);
        webViewDialog.show();
    }

    public static void showPrivacy() {
        LogUtil.SDKLog(TAG, "开始弹出隐私政策...");
        // Posted to the UI thread because the dialog must be built there. This needs the
        // singleton, so it must be called after Initialize.
        singleInstance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                singleInstance.showPrivacyView("privacy");
            }
        });
    }

    public static void showAgreement() {
        LogUtil.SDKLog(TAG, "开始弹窗用户协议...");
        singleInstance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                singleInstance.showPrivacyView("agreement");
            }
        });
    }

    private void showFloatWindow() {
        // A window that exists but is not showing, such as one whose delayed show has not run yet,
        // is rebuilt from scratch below.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout holds a collapsed icon and a hidden menu. A tap swaps their visibility, and
        // the menu buttons swap them back.
        View popupView = inflater.inflate(R.layout.sdk_float_menu, null);
        final ImageView imageView = popupView.findViewById(R.id.sdk_menu_more);
        final View menuView = popupView.findViewById(R.id.sdk_menu_view);
        imageView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.SDKLog(TAG, "imageView onTouch " + event.getAction());
                popupView.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return false;
            }
        });

        Button logoutButton = popupView.findViewById(R.id.sdk_huawei_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.VISIBLE);
                menuView.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);//创建警告对话框对象
                builder.setTitle("提示") //设置标题
                        .setMessage("确定注销并清除所有数据吗？")
                        .setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {//监听确定按钮
                                dialog.dismiss();       //关掉对话框
                                // Logout pauses the SDK. The float window is then closed, which
                                // also cancels its pending show, and the activity is finished.
                                Logout(); //调用游戏内部API注销
                                closeFloatWindow();
                                activity.finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {//监听取消按钮
                                dialog.dismiss();       //关掉对话框
                            }
                        }).create().show();
            }
        });

        Button privacyButton = popupView.findViewById(R.id.sdk_huawei_privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacy();
                imageView.setVisibility(View.VISIBLE);
                menuView.setVisibility(View.GONE);
            }
        });

        // WRAP_CONTENT lets the window take the size of the inflated menu. The transparent
        // background leaves only the menu's own drawing visible.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // These fields live across gestures. initialY keeps a running total of vertical drags,
            // and initialX is refreshed from the window on each press after the first.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // initialX and initialY start at 0, so the first touch reads the origin
                        // from the content view's own left and top. Later touches start from the
                        // window's current x, where the last release left it.
                        if(initialX == 0 && initialY == 0){
                            initialX = popupWindow.getContentView().getLeft();//原始位置
                            initialY = popupWindow.getContentView().getTop();
                        }else{
                            initialX = ((WindowManager.LayoutParams) popupWindow.getContentView().getRootView().getLayoutParams()).x;
                        }
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE://根据事件位置移动悬浮窗位置
                        // The window moves by the raw finger delta since the press, added to the
                        // origin taken at ACTION_DOWN. Width and height of -1 keep the current
                        // size.
                        int tranX = (int) (event.getRawX() - initialTouchX);
                        int tranY = (int) (event.getRawY() - initialTouchY);
                        popupWindow.update(initialX + tranX, initialY + tranY, -1, -1, true);
                        return true;
                    case MotionEvent.ACTION_UP://回弹算法,当手指松开
                        int tranY2 = (int) (event.getRawY() - initialTouchY);
                        int tranX2 = (int) (event.getRawX() - initialTouchX);
                        int[] location = new int[2];
                        popupWindow.getContentView().getLocationOnScreen(location);
                        DisplayMetrics dm = new DisplayMetrics();
                        //通过WindowManager获取
                        WindowManager manager = activity.getWindowManager();
                        manager.getDefaultDisplay().getRealMetrics(dm);
                        int screenWidth = dm.widthPixels;

                        LogUtil.SDKLog(TAG,"screenWidth = " + screenWidth);
                        LogUtil.SDKLog(TAG,"popupWindow.getWidth = " + popupWindow.getContentView().getMeasuredWidth());

                        // The largest x that keeps the whole menu on screen. Example: a 1080 px
                        // wide screen and a 120 px menu give 960.
                        int maxWidth = screenWidth - popupWindow.getContentView().getMeasuredWidth();

                        LogUtil.SDKLog(TAG,"maxWidth = " + maxWidth + ",x=" + tranX2);
                        // A horizontal drag snaps the window to an edge. With maxWidth 960, a 500
                        // px drag to the right (more than 480) snaps to x 960, while a 300 px drag
                        // goes back to x 0. Left drags mirror this. A drag of exactly 0 px leaves
                        // x as it is.
                        if(tranX2 > 0){
                            if(tranX2 > maxWidth/2)
                                popupWindow.update(maxWidth, initialY+ tranY2, -1, -1, true);
                            else
                                popupWindow.update(0, initialY+ tranY2, -1, -1, true);
                        }else if(tranX2 < 0){
                            if(Math.abs(tranX2) > maxWidth/2)
                                popupWindow.update(0, initialY+ tranY2, -1, -1, true);
                            else
                                popupWindow.update(maxWidth, initialY+ tranY2, -1, -1, true);
                        }

                         // 几乎没有移动时视为点击，展开菜单并在5秒后收起
                         if(Math.abs(tranX2) < 10 && Math.abs(tranY2) < 10) {
                            // A tap shows the menu and hides the icon. The posted Runnable swaps
                            // them back after 5000 ms. The window is then moved to the press
                            // origin, because initialY has not yet taken this gesture's offset.
                            imageView.setVisibility(View.GONE);
                            menuView.setVisibility(View.VISIBLE);
                            timeoutHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setVisibility(View.VISIBLE);
                                    menuView.setVisibility(View.GONE);
                                }
                            }, 5000);
                             popupWindow.update(initialX, initialY, -1, -1, true);
                        }
                        // Only the vertical offset is carried into the next drag. The next
                        // ACTION_DOWN reads the horizontal origin from the window.
                        initialY += tranY2;
                        return true;
                }
                return false;
            }
        });
        // The window is shown 5 s later. closeFloatWindow removes this pending show.
        timeoutHandle.postDelayed(popupWindowShow, 5000);
    }

    /**
     * The pending show is cancelled before dismissing, so a delayed popupWindowShow cannot bring
     * the window back. Clearing the field makes the next showFloatWindow build a new one.
     */
    private void closeFloatWindow() {
        timeoutHandle.removeCallbacks(popupWindowShow);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    Runnable popupWindowShow = new Runnable() {
        @Override
        public void run() {
            // After closeFloatWindow the field is null and a still-queued show does nothing.
            if (popupWindow == null) return;

            try {
                // The window is anchored to the activity's decor view at the left edge. Any
                // exception thrown while showing is caught and dropped, so the menu stays hidden
                // until a later showFloatWindow rebuilds it and posts it again.
                Window window = activity.getWindow();
                View rootView = window.getDecorView().getRootView();
                popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);
            } catch (Exception e) {
            }
        }
    };


    public void ShowToast(String strInfo) {
    }

}
