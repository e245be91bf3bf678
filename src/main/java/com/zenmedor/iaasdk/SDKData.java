/*
 * Keeps SDK-wide state in static fields and in a private SharedPreferences file. Through that file
 * it reads and writes per-day counters (ad loads, auto downloads, play time), flags (privacy
 * consent, open-ad switch), ad IDs and the cached advertising ID. Init must run first: until it
 * sets sharedPre, every read returns its default (0, "" or false) and every write is silently
 * dropped. Each daily counter key is appName, a label and today's date from GetDate, so a new day
 * starts every counter at 0 with no reset step. parseBuildConfig pushes manifest meta-data into
 * Config and the ad utilities, and count and getShowTime keep in-memory per-ad statistics.
 */
package com.zenmedor.iaasdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenmedor.iaasdk.ad.BannerAdUtil;
import com.zenmedor.iaasdk.ad.InterstitialAdUtil;
import com.zenmedor.iaasdk.ad.NativeAdUtil;
import com.zenmedor.iaasdk.ad.RewardAdUtil;
import com.zenmedor.iaasdk.bean.AdInfo;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.NetUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.common.ApiException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKData {

    private static final String TAG = "ZenmedorSDK-SDKData";
    /**
     * Set by Init and null before it. The advertising-ID lookups, GetAppName, getVersionName and
     * the network-error report all depend on it.
     */
    private static Context appContext = null;
    public static String versionName;
    public static String appName;
    /**
     * Starts as "huawei" and is overwritten by GetAppName when the manifest has a non-empty
     * CHANNEL meta-data value; parseBuildConfig writes Config.channel, not this field.
     */
    public static String channel = "huawei";
    /**
     * Preference key under which getOAID and initAdid both cache the advertising ID, so whichever
     * runs first fixes the value the other returns.
     */
    private static final String OA_ID_KEY = "bath_oa_id";

    public static int startIcon = 0;
    public static int customShowCount = 0;
    public static boolean loadRound = false;
    public static boolean voiceEnable = false;
    public static String referrer = "";
    public static String companyCodeStr = "";
    public static String companyStr = "";

    public static boolean T_PreLoadEnable = false;
    /**
     * Starts at the Wi-Fi state, so getNetWorkState reports Wi-Fi until updateNetWorkState is
     * first called.
     */
    private static int netWorkState = NetUtil.NETWORK_WIFI;
    /**
     * Opened once by Init; every Get and Update helper checks it for null before touching storage.
     */
    private static SharedPreferences sharedPre = null;

    /**
     * The key is appName followed by "AdLoad" and the yyyy-MM-dd date, for example "PuzzleAdLoad"
     * plus the date when appName is "Puzzle"; a null appName makes the key begin with "null".
     */
    public static int getAdLoadCount() {
        int val = GetValuesInt(appName + "AdLoad" + GetDate());
        LogUtil.SDKLog(TAG, "getAdLoadCount:" + appName + "-AdLoad-" + GetDate() + "[" + val + "]");
        return val;
    }

    /**
     * A negative maximum means no limit. Otherwise loading is allowed while today's count is below
     * the maximum: with a maximum of 3, a count of 2 gives true and a count of 3 gives false, and
     * a maximum of 0 always gives false.
     */
    public static boolean canAdLoad() {
        if(SDK.getMaxLoadCount() < 0) {
            return true;
        }
        if(getAdLoadCount() < SDK.getMaxLoadCount()) {
            return true;
        }
        return false;
    }

    /**
     * Reads today's count and writes it back plus one, so a count of 4 becomes 5. GetDate is
     * evaluated again for the write key, so a call that crosses midnight stores the value under
     * the new day's key.
     */
    public static void addAdLoadCount() {
        int curval = getAdLoadCount();
        curval++;
        UpdateValue(appName + "AdLoad" + GetDate(), curval);
        LogUtil.SDKLog(TAG, "addAdLoadCount:" + appName + "-AdLoad-" + GetDate() + "["+curval+"]");
    }

    public static void updateNetWorkState(int state){
        netWorkState = state;
        // State -1 adds one to the stored error count. Any other state reports the event once if
        // errors were counted, then resets the count to 0. The reset happens even when no event
        // could be sent because appContext is null.
        if(NetUtil.NETWORK_NONE == state){
            // The error counter key has no date part, so errors keep adding up across days until a
            // state other than -1 arrives.
            int curval = GetValuesInt(appName + "NetWorkError");
            curval++;
            UpdateValue(appName + "NetWorkError", curval);
        } else {
            if(GetValuesInt(appName + "NetWorkError") > 0) {
                if (appContext != null) {
                    //上报网络异常数据
                    UMEventHelper.AddNeteWorkEvent(appContext, state);
                }
            }
            UpdateValue(appName + "NetWorkError", 0);
        }
    }

    public static int getNetWorkState(){
        return netWorkState;
    }

    /**
     * Uses the same daily key scheme as the ad-load counter, with the label "AutoDownload".
     */
    public static int GetDownloadCount() {
        int val = GetValuesInt(appName + "AutoDownload"  + GetDate());
        LogUtil.SDKLog(TAG, "GetDownloadCount:" + appName + "-AutoDownload-" + GetDate() + "[" + val + "]");
        return val;
    }

    /**
     * Counts the distinct days on which this method has run. If the stored AppDate equals today,
     * the stored count is returned unchanged; otherwise the count goes up by one and today is
     * stored. For example, a stored count of 2 with an older date returns 3, and later calls that
     * day also return 3. The first call ever returns 1, and before Init every call returns 1
     * because nothing is saved.
     */
    public static int getDate(){
        int curval = GetValuesInt(appName + "AppDateCount");
        String appDate = GetValuesStr(appName + "AppDate");
        String nowDate = GetDate();
        if(nowDate.equals(appDate)) {
            LogUtil.SDKLog(TAG, "getDate:" + appName + "-AppDateCount-" + GetDate() + "[" + curval + "]");
            return curval;
        }
        curval++;
        UpdateValue(appName + "AppDateCount", curval);
        UpdateValue(appName + "AppDate",nowDate);
        LogUtil.SDKLog(TAG, "getDate:" + appName + "-AppDateCount-" + nowDate + "[" + curval + "]");
        return curval;
    }

    /**
     * Read, increment and write under today's key, mirroring addAdLoadCount.
     */
    public static void AddDownloadCount() {
        int curval = GetDownloadCount();
        curval++;
        UpdateValue(appName + "AutoDownload" + GetDate(), curval);
        LogUtil.SDKLog(TAG, "AddDownloadCount:" + appName + "-AutoDownload-" + GetDate() + "["+curval+"]");
    }

    /**
     * Returns the sum of every etime passed to AddGameTime today, in whatever unit callers use, or
     * 0 on a new day.
     */
    public static long GetGameTime() {
        return GetValueslong(appName + "GameTime" + GetDate());
    }

    /**
     * Adds to today's total, so a stored 1000 plus an etime of 500 stores 1500.
     */
    public static void AddGameTime(long etime) {
        long ltime = GetGameTime();
        ltime += etime;
        UpdateValue(appName + "GameTime" + GetDate(), ltime);
    }

    /**
     * appContext is replaced on each call, but the preferences file is opened only on the first
     * call. A null ctx on that first call throws a NullPointerException.
     */
    public static void Init(Context ctx) {
        appContext = ctx;
        if (sharedPre == null) sharedPre = appContext.getSharedPreferences("BthSDKData", Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously, and any exception is swallowed, so callers cannot tell
     * whether the clear succeeded.
     */
    private static void ClearSharedPreferences() {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.clear();
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    private static void ClearSharedPreferencesKey(String key) {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.remove(key);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each getter returns its default when sharedPre is null or the read throws, for example the
     * ClassCastException SharedPreferences raises when the stored value has another type.
     */
    private static String GetValuesStr(String name) {
        try {
            String val = "";
            if (sharedPre != null) val = sharedPre.getString(name, "");
            return val;
        } catch (Exception e) {
            return "";
        }
    }

    private static int GetValuesInt(String name) {
        try {
            int val = 0;
            if (sharedPre != null) val = sharedPre.getInt(name, 0);
            return val;
        } catch (Exception e) {
            return 0;
        }
    }

    private static long GetValueslong(String name) {
        try {
            long val = 0;
            if (sharedPre != null) val = sharedPre.getLong(name, 0);
            return val;
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean getValueBoolean(String name) {
        try {
            boolean val = false;
            if (sharedPre != null) val = sharedPre.getBoolean(name, false);
            return val;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The catch path returns false rather than defaultValue, so openAdEnable reports false, not
     * true, if the read throws.
     */
    private static boolean getValueBoolean(String name, boolean defaultValue) {
        try {
            boolean val = false;
            if (sharedPre != null) val = sharedPre.getBoolean(name, defaultValue);
            return val;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each UpdateValue overload commits synchronously on the caller's thread and drops the write
     * without notice when sharedPre is null or the write throws.
     */
    private static void UpdateValue(String name, String val) {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString(name, val);
                editor.commit();
            }

        } catch (Exception e) {

        }
    }

    private static void UpdateValue(String name, int val) {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putInt(name, val);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    private static void UpdateValue(String name, boolean val) {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putBoolean(name, val);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    private static void UpdateValue(String name, long val) {
        try {
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putLong(name, val);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * A new SimpleDateFormat is made on each call because the class is not thread-safe. Dates use
     * the device's default time zone, so every daily key rolls over at local midnight.
     */
    public static String GetDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * Returns the cached ID when present. An empty value or "0" counts as absent and triggers a
     * synchronous lookup.
     */
    public static String getOAID() {
        String oa_id = GetValuesStr(OA_ID_KEY);
        if (TextUtils.isEmpty(oa_id) || "0".equals(oa_id)) {
            String oaId = null;
            try {
                // Runs on the caller's thread. Before Init, appContext is null. The resulting
                // exception is caught, so a pseudo ID is returned, but it is not stored because
                // sharedPre is also null.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext.getApplicationContext());
                if (info != null) {
                    LogUtil.SDKLog(TAG, "info id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                    oaId = info.getId();
                }
            } catch (IOException e) {
                LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
            } catch (Exception e) {
                LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
            } catch (NoClassDefFoundError error) {
                LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + error.toString());
            }
            // Falls back to a pseudo ID when the lookup gives nothing or fails.
            if (TextUtils.isEmpty(oaId)) {
                oaId = RandomUtil.getUniquePsuedoID();
            }
            LogUtil.SDKLog(TAG, "oaId=  " + oaId);
            oa_id = oaId;
            // Whatever was chosen, including a pseudo ID, is cached, so later calls return it
            // without asking the identifier service again.
            UpdateValue(OA_ID_KEY, oa_id);
        }
        LogUtil.SDKLog(TAG, "OA_ID=  " + oa_id);
        return oa_id;
    }

    /**
     * Returns "" before Init without caching. An empty label or a failed lookup leaves appName as
     * "", so the next call tries again.
     */
    public static String GetAppName() {
        if (appContext == null) return "";
        String s = "";
        if(!TextUtils.isEmpty(appName)) {
            return appName;
        }
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // Without GET_META_DATA, metaData is not filled and CHANNEL cannot be read.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null) {
                // Appending the CharSequence label to "" turns it into a String.
                s = s + applicationInfo.loadLabel(packageManager);
                if(applicationInfo.metaData != null && !TextUtils.isEmpty(applicationInfo.metaData.getString("CHANNEL"))) {
                    channel = applicationInfo.metaData.getString("CHANNEL");
                }
            }
        } catch (Exception e) {
        }
        appName = s;
        return s;
    }

    /**
     * Background version of the lookup in getOAID. It runs only when nothing is cached; unlike
     * getOAID, it does not treat a stored "0" as missing.
     */
    public static void initAdid(Context ctx){
        String oa_id = SDKData.GetValuesStr(SDKData.OA_ID_KEY);
        if (TextUtils.isEmpty(oa_id)) {
            // A new single-thread executor is created on each call that finds no cached ID.
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            Runnable api_huawei_Run = new Runnable() {
                @Override
                public void run() {
                    String oaId = null;
                    try {
                        // Uses the static appContext, not the ctx parameter.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext.getApplicationContext());
                        if (info != null) {
                            LogUtil.SDKLog(TAG, "info id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                            oaId = info.getId();
                        }
                    } catch (IOException e) {
                        LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                    } catch (Exception e) {
                        LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                    } catch (NoClassDefFoundError error) {
                        LogUtil.SDKLog(TAG, "getAdvertisingIdInfo Exception: " + error.toString());
                    }

                    if (TextUtils.isEmpty(oaId)) {
                        oaId = RandomUtil.getUniquePsuedoID();
                    }
                    SDKData.UpdateValue(SDKData.OA_ID_KEY, oaId);
                    LogUtil.SDKLog(TAG, "initAdid oaId: " + oaId);
                }
            };
            threadPool.execute(api_huawei_Run);
            // The worker ends once the lookup is done.
            threadPool.shutdown();
        }
    }

    /**
     * The version is cached after the first non-empty result. Before Init it returns the current
     * field value, which is null unless set elsewhere.
     */
    public static String getVersionName(){
        if(!TextUtils.isEmpty(versionName)){
            return versionName;
        }
        if(appContext == null) return versionName;
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(),0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    /**
     * Requests a push token on a new thread for the given app ID with scope "HCM". The token is
     * only logged, not returned or stored, and only ApiException is caught.
     */
    public static void getToken(final Activity activity,int appid) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appIdStr = String.valueOf(appid);
                    String normalScope = "HCM";
                    String token = HmsInstanceId.getInstance(activity).getToken(appIdStr, normalScope);
                    LogUtil.SDKLog(TAG, "get token: " + token);
                } catch (ApiException e) {
                    LogUtil.SDKLog(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Reads false until setPrivacyAgree(true) has been stored, and always false before Init.
     */
    public static boolean hasPrivacyAgree() {
        return getValueBoolean(PRIVACY_HAS_AGREE);
    }

    public static void setPrivacyAgree(boolean agree) {
        UpdateValue(PRIVACY_HAS_AGREE, agree);
    }

    private static final String PRIVACY_HAS_AGREE = "privacy_has_agree";

    /**
     * Defaults to true when nothing is stored, so open ads are on until setOpenAdEnable(false) is
     * called.
     */
    public static boolean openAdEnable() {
        boolean open = getValueBoolean(OPEN_AD_KEY, true);
        LogUtil.SDKLog(TAG, "openAdEnable ==" + open);
        return open;
    }

    public static void setOpenAdEnable(boolean enable) {
        LogUtil.SDKLog(TAG, "setOpenAdEnable ==" + enable);
        UpdateValue(OPEN_AD_KEY, enable);
    }

    private static final String OPEN_AD_KEY = "open_ad_enable";



    /**
     * Stores the ID string as given, with no parsing; parseBuildConfig passes the native ad IDs
     * here.
     */
    public static void setOpenAdId(String adIds) {
        LogUtil.SDKLog(TAG, "nativeIds ==" + adIds);
        UpdateValue(OPEN_ADIDS_KEY, adIds);
    }

    public static String getOpenAdId() {
        String adIds = GetValuesStr(OPEN_ADIDS_KEY);
        LogUtil.SDKLog(TAG, "adIds ==" + adIds);
        return adIds;
    }
    private static final String OPEN_ADIDS_KEY = "open_ad_ids";

    /**
     * 解析AndroidManifest.xml中填写的config配置
     **/
    public static void parseBuildConfig(Context context) {
        // If the manifest has no meta-data, the first getString call throws a
        // NullPointerException. The catch logs it, and the Config fields before the failing line
        // keep their new values.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Config.channel = appInfo.metaData.getString("channel");
            //appId
            Config.Huawei_Appid = appInfo.metaData.getString("AD_APPID", "").replaceAll("'","");
            Config.Huawei_Secret = appInfo.metaData.getString("AD_KEY");
            //广告ids
            Config.openAdIds = appInfo.metaData.getString("AD_OPENID");
            Config.bannerAdIds = appInfo.metaData.getString("AD_BANNERID");
            Config.interstitialAdIds = appInfo.metaData.getString("AD_INSERTID");
            Config.rewardAdIds = appInfo.metaData.getString("AD_VIDEOID");
            Config.nativeAdIds = appInfo.metaData.getString("AD_NATIVEID");

            String bannerIds = Config.bannerAdIds;
            String interstitialIds = Config.interstitialAdIds;
            String rewardIds = Config.rewardAdIds;
            String nativeIds = Config.nativeAdIds;
            // Each list setter runs only for a non-empty value, so a missing key leaves that ad
            // utility's existing list unchanged.
            if (!TextUtils.isEmpty(bannerIds)) {
                BannerAdUtil.setBannerListStr(bannerIds);
            }
            if (!TextUtils.isEmpty(rewardIds)) {
                RewardAdUtil.setRewardListStr(rewardIds);
            }
            if (!TextUtils.isEmpty(interstitialIds)) {
                InterstitialAdUtil.setInterstitialListStr(interstitialIds);
            }
            // The native IDs also feed the native-banner list and the stored open-ad IDs, so open
            // ads reuse the native slots.
            if (!TextUtils.isEmpty(nativeIds)) {
                NativeAdUtil.setNativeListStr(nativeIds);
                NativeAdUtil.setNativeBannerListStr(nativeIds);
                setOpenAdId(nativeIds);
            }

            // Bundle.getBoolean returns false when the key is missing or holds another type, so
            // portrait is off unless explicitly set.
            Config.isPortrait = appInfo.metaData.getBoolean("screenOrientation");
            Config.ACCESS_TOKEN = appInfo.metaData.getString("ACCESS_TOKEN");
            Config.UMID = appInfo.metaData.getString("UMID");

            LogUtil.SDKLog(TAG, "channel:" + Config.channel + ",appid:" + Config.Huawei_Appid + ",appKey:" + Config.appKey + ",isPortrait:" + Config.isPortrait);
            LogUtil.SDKLog(TAG, "AD_OPEN_ID:" + Config.openAdIds + ",AD_BANNER_ID:" + Config.bannerAdIds + ",AD_Interstitial_ID:" + Config.interstitialAdIds + ",AD_RewardedVideo_ID:" + Config.rewardAdIds);
            LogUtil.SDKLog(TAG, "AD_Native_ID:" + Config.nativeAdIds);
            // Only whether a token is present is logged; the value itself is masked.
            LogUtil.SDKLog(TAG, "ACCESS_TOKEN:" + (TextUtils.isEmpty(Config.ACCESS_TOKEN) ? "" : "***"));
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Created lazily by count or getShowTime and held only in memory, so all statistics are lost
     * when the process ends.
     */
    public static Map<String,AdInfo> adInfoMap;

    public static void count(String adid, UMEventHelper.ADType adType, UMEventHelper.EventType eventType,
                             UMEventHelper.ADStyle style, String labelName) {
        if(null == adInfoMap) {
            adInfoMap = new HashMap<>();
        }
        // The key joins the type name and the ad ID, for example Banner and "abc" give
        // "Banner_abc", so the same ID under two ad types is counted separately.
        String id = adType.name() + "_" +adid;
        AdInfo info = adInfoMap.get(id);
        if(info == null) {
            info = new AdInfo();
            info.adid = adid;
            info.adType = adType;
        }
        // An event type not listed here still creates the entry and stores it unchanged.
        switch (eventType) {
            case AD_LOADED:
                info.load();
                break;
            case AD_LOAD_FAIL:
                info.loadFailed();
                break;
            case AD_SHOW:
                info.show();
                break;
            case AD_CLICK:
                info.click();
                break;
            case AD_APP_DOWNLOAD:
                info.download();
                break;
            default:
                break;
        }

        info.print();
        // The put runs every time, which is what adds a newly created entry to the map.
        adInfoMap.put(id, info);
    }

    /**
     * Returns 0 when no entry exists for this type and ID. The entry is not removed, and the
     * result is logged as the ad's close duration in milliseconds.
     */
    public static long getShowTime(String adid, UMEventHelper.ADType adType, UMEventHelper.EventType eventType, UMEventHelper.ADStyle style, String labelName) {
        if(null == adInfoMap) {
            adInfoMap = new HashMap<>();
        }
        String id = adType.name() + "_" +adid;
        AdInfo info = adInfoMap.get(id);
        long showTime = 0;
        if(null != info) {
            showTime = info.getShowTime();
        }
        LogUtil.AdLog(TAG, getAdType(adType) + " 广告关闭,广告id:" + adid + ",展示时长：" + showTime + "毫秒");
        return showTime;
    }

    /**
     * Does nothing if count has never run; otherwise prints every entry in the map's iteration
     * order.
     */
    public static void countLog() {
        if(null == adInfoMap) {
            return;
        }
        for (Map.Entry<String, AdInfo> entry : adInfoMap.entrySet()) {
            AdInfo info = entry.getValue();
            info.print();
        }
    }

    /**
     * Gives the log label for each ad type; any type not listed returns "".
     */
    public static String getAdType(UMEventHelper.ADType adType) {
        String type = "";
        switch (adType) {
            case Inter:
                type = "插屏";
                break;
            case Banner:
                type = "横幅";
                break;
            case Native:
                type = "原生";
                break;
            case NativeBanner:
                type = "原生仿横幅";
                break;
            case Splash:
                type = "原生仿开屏";
                break;
            case Reward:
                type = "激励";
                break;
        }
        return type;
    }
}
