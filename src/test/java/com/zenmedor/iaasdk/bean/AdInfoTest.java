/*
 * Checks the rates that AdInfo.print logs, read from the last log line with the AdInfo tag. With
 * no counts, every rate prints as 0%. After two loads and one failure, the fill rate is 2 of 3
 * attempts, 66.67%. After one show and one click, the show rate is 1 of 2 loads, 50%, and the
 * click rate is 1 of 1 show, 100%.
 */
package com.zenmedor.iaasdk.bean;

import static org.junit.Assert.assertTrue;

import com.zenmedor.iaasdk.UMEventHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    static String printed(AdInfo info) {
        info.print();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdInfo");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void ratesAndTheirZeroCases() {
        AdInfo info = new AdInfo();
        info.adType = UMEventHelper.ADType.Inter;
        info.adid = "i1";
        assertTrue(printed(info).endsWith("填充率：0%,展示率：0%,点击率：0%,下载率：0%"));

        info.load();
        info.load();
        info.loadFailed();
        assertTrue(printed(info).endsWith("填充率：66.67%,展示率：0%,点击率：0%,下载率：0%"));

        info.show();
        info.click();
        String msg = printed(info);
        assertTrue(msg, msg.contains("插屏,广告id：i1,加载成功次数：2,加载失败次数：1,展示次数：1,点击次数：1,下载次数：0"));
        assertTrue(msg, msg.endsWith("填充率：66.67%,展示率：50%,点击率：100%,下载率：0%"));
    }
}
