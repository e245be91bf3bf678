/*
 * Uploads analytics events. init builds the singleton, opens the preferences store and resends
 * entries left there. reportEvent stamps the caller's map, stores its JSON under a unique key and
 * hands it to report, which posts it on one background thread and retries on failure. A successful
 * reply, or running out of retries, deletes the stored entry through reportSuccess. init must run
 * before getInstance is used, and getReferrer fills the referrer that reportEvent adds.
 */
package com.zenmedor.iaasdk.event;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.utils.HttpUtils;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.MD5Utils;
import com.zenmedor.iaasdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Set only by init and null before it, so getInstance callers get null until init has run.
     */
    public static EventReporter instance;
    private static final String TAG = "EventReporter";
    private static final String URL = "https://events.example/ads/event/report.do";
    /**
     * A single worker thread, so posts and their retries run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executorService;
    private Context context;
    private SharedPreferences sharedPre;

    private EventReporter(){
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Each call replaces the instance with a new one. Stored events are resent on the caller's
     * thread, with a 500 ms pause per event inside lastReportData.
     */
    public static void init(Context context){
        instance = new EventReporter();
        instance.context = context;
        if (null == instance.sharedPre) {
            instance.sharedPre = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
        }
        instance.lastReportData();
    }

    public static EventReporter getInstance(){
        return instance;
    }

    /**
     * 上报成为入口方式，先执行该方法
     */
    public void reportEvent(Map<String, Object> map){
        // The caller's own map gets the eventTime and referrer keys, so the caller sees them
        // afterwards.
        long currentTime = System.currentTimeMillis();
        map.put("eventTime", currentTime);
        map.put("referrer", SDKData.referrer);
        JSONObject json = new JSONObject(map);
        // The millisecond timestamp plus a random UUID is both the preferences key and the event
        // name, so two events in the same millisecond keep their own entries. reportSuccess
        // removes that key.
        String key = currentTime + "-" + UUID.randomUUID();
        String value = json.toString();
        MyEvent myEvent = new MyEvent();myEvent.setData(value);
        myEvent.setName(key);
        // When the appid is 0 or the secret is empty, the credentials are taken from Config. A
        // non-numeric Config appid makes parseInt throw NumberFormatException out of this method.
        if (SDK.Huawei_Appid == 0 || TextUtils.isEmpty(SDK.Huawei_Secret)) {
            if (!TextUtils.isEmpty(Config.Huawei_Appid)) {
                SDK.Huawei_Appid = Integer.parseInt(Config.Huawei_Appid);
            }
            SDK.Huawei_Secret = Config.Huawei_Secret;
        }
        // If the credentials are still missing after the fallback, the event is dropped without
        // being stored.
        if (SDK.Huawei_Appid == 0 || TextUtils.isEmpty(SDK.Huawei_Secret)){
            LogUtil.SDKLog(TAG, "appid is null");
            return;
        }
        // The event is written to preferences and sent only when a network is present; offline it
        // is neither stored nor sent.
        if (SDKData.getNetWorkState() != NetUtil.NETWORK_NONE){
            sharedPre.edit().putString(key, value).apply();
            report(myEvent);
        }

    }

    /**
     * 上报具体方法，失败时重试，超过3次后放弃
     */
    public void report(final MyEvent myEvent){
        LogUtil.SDKLog(TAG, "report data= " + myEvent.getData());
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<>();
                // The sign header is the MD5 of the current millisecond time followed by the
                // secret, and the same time goes out as validtime. Every attempt, retries
                // included, gets a fresh signature.
                long time = System.currentTimeMillis();
                headers.put("x-bth-appid", String.valueOf(SDK.Huawei_Appid));
                headers.put("x-bth-validtime", String.valueOf(time));
                headers.put("x-bth-sign", MD5Utils.getMD5String(time + SDK.Huawei_Secret));
                LogUtil.SDKLog(TAG, "appid=" + headers.get("x-bth-appid"));
                LogUtil.SDKLog(TAG, "validtime=" + headers.get("x-bth-validtime"));
                LogUtil.SDKLog(TAG, "sign=" + headers.get("x-bth-sign"));
                String result = HttpUtils.sendPost(Config.serverUrl(URL), headers, myEvent.getData());
                boolean isSuc = false;
                if (!TextUtils.isEmpty(result)){
                    LogUtil.SDKLog(TAG, "result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a JSON reply whose "result" is "0" counts as success. An empty
                        // reply, a reply that is not JSON, or any other reply, is a failure.
                        if (jsonObject.has("result") && "0".equals(jsonObject.getString("result"))){
                            isSuc = true;
                        }
                    } catch (JSONException e) {
                        // not JSON: isSuc stays false
                    }
                }
                if (isSuc){
                    reportSuccess(myEvent);
                }else {
                    // Each failure adds one to the event's count and resubmits it to the same
                    // executor, so the retry runs after any tasks already queued. Once the count
                    // passes 3 the stored entry is removed and the event is abandoned. Starting
                    // from 0, that means one send plus three retries.
                    int failedCount = myEvent.getFailedCount();
                    LogUtil.SDKLog(TAG, "failedCount=" + failedCount);
                    failedCount ++;
                    if (failedCount > 3){
                        reportSuccess(myEvent);
                    }else {
                        myEvent.setFailedCount(failedCount);
                        LogUtil.SDKLog(TAG, "failedCount1=" + myEvent.getFailedCount());
                        report(myEvent);
                    }
                }
            }
        });
    }

    /**
     * 上次未上报成功的数据再上报一次
     */
    private void lastReportData() {
        // Resends every preferences entry, whose keys are the timestamp-UUID names written by
        // reportEvent. Nothing is resent when offline. Entries stay stored until report either
        // succeeds or uses up its retries.
        if (sharedPre == null) {
            return;
        }
        Map<String, ?> datas = sharedPre.getAll();
        if (SDKData.getNetWorkState() == NetUtil.NETWORK_NONE) {
            LogUtil.SDKLog(TAG, "network error....");
            return;
        }
        for (Map.Entry<String, ?> entry : datas.entrySet()) {
            String key = entry.getKey();
            String data = sharedPre.getString(key, null);
            if (!TextUtils.isEmpty(data)) {
                LogUtil.SDKLog(TAG, "old keys=" + key);
                MyEvent myEvent = new MyEvent();
                myEvent.setName(key); myEvent.setData(data);
                report(myEvent);
                try {
                    // An interruption during the pause is rethrown as a RuntimeException, which
                    // escapes init.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Also called when retries run out, so here "success" means the entry no longer needs
     * resending.
     */
    private void reportSuccess(MyEvent event){
        LogUtil.SDKLog(TAG, "remove keys=" + event.getName());
        sharedPre.edit().remove(event.getName()).apply();
    }

    public void getReferrer(){
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver contentResolver = context.getContentResolver();
        String[] args = {packageName};
        LogUtil.SDKLog(TAG,"packageName="+ packageName);
        Cursor cursor = null;
        try {
            // Queries a content provider with the package name as the only selection argument and
            // reads the first row. Columns 1 to 3 are only logged, and column 5 replaces
            // SDKData.referrer when it is non-empty. Any exception, such as one from an empty
            // cursor, is swallowed, and the cursor is closed in finally.
            cursor = contentResolver.query(uri, null, null, args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                LogUtil.SDKLog(TAG,"enter AppGallery time = " + cursor.getString(1));
                LogUtil.SDKLog(TAG,"installed time = " + cursor.getString(2));
                LogUtil.SDKLog(TAG,"download time = " + cursor.getString(3));
                String referrer = cursor.getString(5);
                LogUtil.SDKLog(TAG,"referrer=" + referrer);
                if (!TextUtils.isEmpty(referrer)){
                    SDKData.referrer = referrer;
                }
            }else {
                LogUtil.SDKLog(TAG,"referrer is null");
            }
        }catch (Exception e){

        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }
}
