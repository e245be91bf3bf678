/*
 * Keeps in-memory counters for one ad unit. load, loadFailed, show, click and download each add
 * one to their counter, and show also records the time. print logs every count together with four
 * rates, each built by getPercent.
 */
package com.zenmedor.iaasdk.bean;

import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.utils.LogUtil;

import java.text.DecimalFormat;

public class AdInfo {
    public UMEventHelper.ADType adType;
    public String adid;
    public int loadCount = 0;
    public int loadFailedCount = 0;
    public int showCount = 0;
    public int clickCount = 0;
    public int downloadCount = 0;
    public long showTime = 0L;

    public void load(){
        loadCount++;
    }

    public void loadFailed(){
        loadFailedCount++;
    }

    public void show(){
        showCount++;
        showTime = System.currentTimeMillis();
    }

    public void click(){
        clickCount++;
    }

    public void download(){
        downloadCount++;
    }

    /**
     * The fill rate divides successful loads by all load attempts (loaded plus failed), so 3
     * loaded and 1 failed gives 75%. The show rate is measured against loadCount, and the click
     * and download rates against showCount.
     */
    public void print(){
        LogUtil.AdCountLog("AdInfo", SDKData.getAdType(adType) + ",广告id：" + adid + ",加载成功次数：" + loadCount
                + ",加载失败次数：" + loadFailedCount + ",展示次数：" + showCount + ",点击次数：" + clickCount
                + ",下载次数：" + downloadCount + ",填充率：" + getPercent(loadCount, loadFailedCount+ loadCount) + ",展示率：" + getPercent(showCount, loadCount)
                + ",点击率：" + getPercent(clickCount, showCount) + ",下载率：" + getPercent(downloadCount, showCount));
    }

    /**
     * Returns n/m as a percentage with at most two decimals, for example n=2, m=3 gives 66.67%.
     * When m is 0 it returns "0%" instead of dividing by zero.
     */
    private String getPercent(int n, int m){
        if (m == 0){
            return "0%";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format((n / (double)m) * 100) + "%";
    }

    /**
     * Milliseconds since the last show(). Before any show, showTime is 0, so the result is the
     * whole current epoch time.
     */
    public long getShowTime() {
        return System.currentTimeMillis() - showTime;
    }
}
