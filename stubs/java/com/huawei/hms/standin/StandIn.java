// Stand-in helper shared by the Huawei HMS stand-ins (not part of any real SDK).
package com.huawei.hms.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

/**
 * What the HMS stand-ins share: the network check, posting to the main looper, ids made once per
 * install (kept in the SharedPreferences file "hms_stand_in"), and the plain ad dialog.
 * Stand-in load error codes: 1 = empty ad id, 2 = no active connected network.
 */
public class StandIn {
    public static final int ERROR_EMPTY_AD_ID = 1;
    public static final int ERROR_NO_NETWORK = 2;
    /** Status code of every network-bound HMS call (JOS init, sign-in, player, token) when offline. */
    public static final int STATUS_NO_NETWORK = 7002;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** True when the device reports an active, connected network. */
    public static boolean online(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 when an ad with this id can load now, else the stand-in error code. */
    public static int loadError(Context context, String adId) {
        if (adId == null || adId.length() == 0) return ERROR_EMPTY_AD_ID;
        if (!online(context)) return ERROR_NO_NETWORK;
        return 0;
    }

    /** An id made once per install under this key, then kept. */
    public static synchronized String keptId(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).commit();
        }
        return id;
    }

    /**
     * A plain dialog over the activity: a body (tapping it runs onBody) and one button per label;
     * a button runs its action, then dismisses the dialog.
     */
    public static Dialog showAdDialog(Activity activity, String body, final Runnable onBody,
                                      String[] labels, final Runnable[] actions) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        int pad = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0x20, 0x28, 0x33));
        root.setPadding(pad, pad, pad, pad);

        TextView bodyView = new TextView(activity);
        bodyView.setText(body);
        bodyView.setTextColor(Color.WHITE);
        bodyView.setTextSize(20);
        bodyView.setGravity(Gravity.CENTER);
        bodyView.setBackgroundColor(Color.rgb(0x3A, 0x6E, 0xA5));
        bodyView.setMinHeight(dp(activity, 160));
        bodyView.setOnClickListener(v -> onBody.run());
        root.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);
        for (int i = 0; i < labels.length; i++) {
            final Runnable action = actions[i];
            Button button = new Button(activity);
            button.setText(labels[i]);
            button.setTextColor(Color.BLACK);
            button.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            button.setOnClickListener(v -> {
                action.run();
                dialog.dismiss();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad / 2, pad, 0, 0);
            row.addView(button, lp);
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    /** A plain page (app details, privacy, permissions, update notice) with a 关闭 button. */
    public static void showPage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton("关闭", null).show();
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
