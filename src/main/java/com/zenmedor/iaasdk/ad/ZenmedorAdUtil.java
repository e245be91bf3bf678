/*
 * Keeps a list of native ad entries built from remote config and shows ads through ZenmeDorAD or
 * by opening BthInterActivity. updateZenmeDorAd reads the BroAD key of an AGConnect remote config
 * as JSON and fills the native list through parseJson; getNativeAds and getInterAds then hand out
 * a random entry. init must run before showZenmeDorAd or showBthInterAd, because both call through
 * the static instance. The activity and SDK passed to init are reused for every display.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.bean.ZenmeDorAdInfo;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.view.ZenmeDorAD;
import com.zenmedor.iaasdk.view.BthInterActivity;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenmedorAdUtil {

    private static final String TAG = "ZenmedorAdUtil";
    private static Activity activity;
    private static Handler timeoutHandle;
    private static ZenmedorAdUtil singleInstance;
    private static ZenmeDorAD ad;
    private static boolean BthAdEnable;//是否开启全屏广告
    private static long BthAdCloseDelay;//全屏广告关闭按钮时间
    private static String BthAdTransparentRatio = "0-100";//透明全屏广告比例
    private static boolean istimingShowBthAd;//是否定时显示全屏广告
    private static String TimingShowBthAdGameTime = "30-60";//定时全屏广告时长
    private static String BthAdTrigger = "30-60";//全屏广告触发间隔

    private static List<ZenmeDorAdInfo> interAds;
    /**
     * Replaced as a whole by each update that has a non-empty Native array; it stays null until
     * the first such update.
     */
    private static List<ZenmeDorAdInfo> nativeAds;

    private SDK sdk;

    private ZenmedorAdUtil(Activity _activity, Handler handler, SDK sdk){
        timeoutHandle = handler;
        activity = _activity;
        this.sdk = sdk;
    }

    public static void init(Activity _activity, Handler handler, SDK sdk){
        singleInstance = new ZenmedorAdUtil(_activity,handler,sdk);
    }


    public static void showZenmeDorAd(){
        // Needs init first, since the call goes through the static instance.
        singleInstance.showAd();
    }

    public static void showBthInterAd(){
        singleInstance.showInterAd();
    }

    private void showAd(){
        // 判断当前是否有广告（原生广告或插屏广告）正在展示
        if (!SDK.isNativeOrInterstitialIsShowing()) {
            // Setting the shared flag before the ad is built makes later calls do nothing until
            // the flag is cleared.
            SDK.setNativeOrInterstitialIsShowing(true);
            // This local variable, not the static field of the same name, holds the ad.
            ZenmeDorAD ad = new ZenmeDorAD(null,activity,this.sdk);
            ad.showZenmeDorAd();
        }
    }

    private void showInterAd(){
        // Opens BthInterActivity as a new screen on top of the stored activity.
        Intent intent = new Intent(activity, BthInterActivity.class);
        activity.startActivity(intent);
    }

    public static void updateZenmeDorAd(AGConnectConfig config){
        String value = config.getValueAsString("BroAD");
        LogUtil.SDKLog(TAG, "BroAD:" + value);
        LogUtil.SDKLog(TAG, "maxad:" + config.getValueAsString("maxad"));
        // An unset or empty BroAD value leaves both lists as they were.
        if (TextUtils.isEmpty(value)){
            return;
        }
        try{
            // Malformed JSON, or a Native entry that is not an object, reaches the caller of this
            // update as an unchecked RuntimeException.
            JSONObject jsonObject = new JSONObject(value);
            // A missing or non-array "Native", or an empty array, keeps the previous list, and a
            // non-empty one replaces it.
            JSONArray jsonArrayNative = jsonObject.optJSONArray("Native");
            if (jsonArrayNative != null && jsonArrayNative.length() > 0){
                nativeAds = new ArrayList<>();
                for (int i = 0; i < jsonArrayNative.length(); i++) {
                    JSONObject json = jsonArrayNative.getJSONObject(i);
                    ZenmeDorAdInfo zenmeDorAdInfo = parseJson(json);
                    nativeAds.add(zenmeDorAdInfo);
                }
            }
        }catch(JSONException e){
            throw new RuntimeException(e);
        }
    }

    public static ZenmeDorAdInfo getNativeAds(){
        if (nativeAds != null && nativeAds.size() > 0){
            // RandomUtil picks the index from the list size. A null or empty list returns null, so
            // callers must check the result.
            int random = RandomUtil.getRandomInt(nativeAds.size());
            return nativeAds.get(random);
        }
        return null;
    }

    public static ZenmeDorAdInfo getInterAds(){
        // Native entries are chosen whenever any exist. The inter list is used only when the
        // native list is null or empty; for example, no native entries and 2 inter entries gives
        // one of the 2.
        if (nativeAds != null && nativeAds.size() > 0){
            int random = RandomUtil.getRandomInt(nativeAds.size());
            return nativeAds.get(random);
        }
        if (interAds != null && interAds.size() > 0){
            int random = RandomUtil.getRandomInt(interAds.size());
            return interAds.get(random);
        }
        return null;
    }

    private static ZenmeDorAdInfo parseJson(JSONObject json){
        ZenmeDorAdInfo zenmeDorAdInfo = new ZenmeDorAdInfo();
        // org.json's opt methods turn missing keys into empty strings, 0 or false, so an entry
        // with few keys still yields an object.
        zenmeDorAdInfo.adposid = json.optString("adposid");
        zenmeDorAdInfo.adtype = json.optString("adtype");
        try{
            // A missing, non-array or empty creativelist leaves creativelist unset.
            JSONArray creativelist = json.optJSONArray("creativelist");

            if (creativelist != null && creativelist.length() > 0){
                List<ZenmeDorAdInfo.Creative> list = new ArrayList<>();
                for (int i = 0; i < creativelist.length(); i++) {
                    // An entry that is not an object throws JSONException, which is rethrown as a
                    // RuntimeException below.
                    JSONObject item = creativelist.getJSONObject(i);
                    ZenmeDorAdInfo.Creative creative = new ZenmeDorAdInfo.Creative();
                    creative.appid = item.optString("appid");
                    creative.appname = item.optString("appname");
                    creative.text = item.optString("text");
                    creative.area = item.optString("area");
                    creative.delay = item.optInt("delay");
                    creative.isopen = item.optBoolean("isopen");
                    creative.opentype = item.optInt("opentype");
                    creative.title = item.optString("title");
                    creative.type = item.optString("type");
                    creative.version = item.optString("version");
                    creative.src = item.optString("src");
                    creative.weight = item.optInt("weight");
                    creative.openurl = item.optString("openurl");
                    list.add(creative);
                }
                zenmeDorAdInfo.creativelist = list;
            }
        }catch(JSONException e){
            throw new RuntimeException(e);
        }
        return zenmeDorAdInfo;
    }
}
