/*
 * Keeps the init, start and remove entry points that callers need, but every body is empty, so
 * nothing is scheduled or shown.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.os.Handler;

/**
 * 透明原生广告不做：把广告藏起来骗取点击，既欺骗玩家也欺骗广告平台；这里只留调用方要的入口，什么也不展示。
 */
public class NativeTransparentUtil {

    public static void init(Activity activity, Handler handler) {
    }

    public static void startChecktimingNativeTransparent() {
    }

    public static void RemoveShowADRunable() {
    }
}
