/*
 * Declares the single callback that native ads implement to report an app download.
 */
package com.zenmedor.iaasdk;

/**
 * 原生广告的回调接口
 */
public class CustomNativeAD {

    /**
     * 下载按钮状态第一次变化时回调（用于统计下载）
     */
    public interface CustomDownloadAdListener {
        void OnResult();
    }
}
