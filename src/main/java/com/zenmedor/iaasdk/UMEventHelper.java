/*
 * Sends each ad or network event to three places: the local counter in SDKData, a Umeng analytics
 * event, and the event server through EventReporter when an instance exists. AddEvent builds a
 * string-keyed map with the ad id, the enum names, the label, the scene and the oaid, channel and
 * version, logs a readable line, and passes the map to send. AddNeteWorkEvent does the same for a
 * network state. Both go through send, which always posts to Umeng before it tries EventReporter.
 */
package com.zenmedor.iaasdk;

import android.content.Context;

import com.zenmedor.iaasdk.event.EventReporter;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件统计：本地计数（SDKData.count）、友盟事件、事件服务器上报（EventReporter）。
 */
public class UMEventHelper {
    private static final String TAG = "UMEventHelper";

    //广告类型
    public enum ADType {
        Inter, Banner, Native, NativeBanner, Splash, Reward, ZenmeDor
    }

    //广告事件
    public enum EventType {
        AD_LOADED, AD_LOAD_FAIL, AD_SHOW, AD_CLICK, AD_APP_DOWNLOAD, AD_CLOSE
    }

    //展示方式
    public enum ADStyle {
        Other, Point, Timing, NativeSplash
    }

    /**
     * 广告事件上报
     *
     * @param adid  广告id
     * @param label 错误码，无错误时为"99"
     * @param scene 展示场景
     */
    public static void AddEvent(Context context, String adid, ADType type, EventType event, ADStyle style, String label, String scene) {
        // The local count is taken first and does not depend on the map built below.
        SDKData.count(adid, type, event, style, label);

        Map<String, Object> map = new HashMap<>();
        map.put("adId", adid);
        map.put("adType", type.name());
        map.put("eventType", event.name());
        map.put("adStyle", style.name());
        map.put("label", label);
        map.put("scene", scene);
        map.put("oaid", SDKData.getOAID());
        map.put("channel", SDKData.channel);
        map.put("version", SDKData.getVersionName());

        // When getAdType returns an empty name, the log uses the enum name instead, so an AD_SHOW
        // for Splash would log as "Splash 展示".
        String typeName = SDKData.getAdType(type);
        LogUtil.AdLog(TAG, (typeName.isEmpty() ? type.name() : typeName) + " " + getEventName(event)
                + ",广告id:" + adid + ",场景:" + scene + ",方式:" + style.name() + ",label:" + label);
        send(context, event.name(), map);
    }

    /**
     * 网络恢复时上报之前的网络异常
     *
     * @param state 当前网络状态（NetUtil.NETWORK_*）
     */
    public static void AddNeteWorkEvent(Context context, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("eventType", "NETWORK_ERROR");
        map.put("netWorkState", state);
        map.put("oaid", SDKData.getOAID());
        map.put("channel", SDKData.channel);
        map.put("version", SDKData.getVersionName());
        LogUtil.AdLog(TAG, "网络异常后恢复,当前网络状态:" + state);
        send(context, "NETWORK_ERROR", map);
    }

    private static void send(Context context, String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventId, map);
        // EventReporter.init 之前没有实例，只发友盟
        EventReporter reporter = EventReporter.getInstance();
        if (reporter != null) {
            // reportEvent 会往 map 里加字段，给它一份拷贝
            reporter.reportEvent(new HashMap<>(map));
        }
    }

    /**
     * Gives each event a short Chinese label, used only in the log line. The trailing return is
     * needed for compilation and yields the raw constant name for any value that has no case.
     */
    private static String getEventName(EventType event) {
        switch (event) {
            case AD_LOADED:
                return "加载成功";
            case AD_LOAD_FAIL:
                return "加载失败";
            case AD_SHOW:
                return "展示";
            case AD_CLICK:
                return "点击";
            case AD_APP_DOWNLOAD:
                return "下载";
            case AD_CLOSE:
                return "关闭";
        }
        return event.name();
    }
}
