/*
 * Blocking HTTP helpers on HttpURLConnection with 10-second connect and read timeouts. sendPost
 * writes a UTF-8 JSON body and reads the whole reply as text. getURLimage decodes an image stream
 * into a Bitmap and can scale it. Both catch every exception, log it and return a sentinel instead
 * of throwing, and both disconnect in finally.
 */
package com.zenmedor.iaasdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求，阻塞调用线程，不要在主线程调用。
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Applied separately to connect and to each read, so one request can take longer than 10 s in
     * total.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * POST 一段 JSON，返回应答内容；任何失败（含非 2xx 应答）返回 ""。
     */
    public static String sendPost(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Set before the caller's headers, so a Content-Type entry in headers replaces this
            // one.
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Opening the output stream connects. All request headers must be set above this
            // point, because HttpURLConnection rejects them once connected.
            OutputStream out = conn.getOutputStream();
            // A null body still sends the POST, with an empty entity.
            if (body != null) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            out.close();
            // 非 2xx 时 getInputStream 抛出异常，按失败处理
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.SDKLog(TAG, "sendPost failed: " + e);
            // A failure and a genuinely empty reply both come back as the empty string.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载图片并缩放到 width x height；宽或高不大于0时保持原尺寸。失败返回 null。
     */
    public static Bitmap getURLimage(String url, int width, int height) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream in = conn.getInputStream();
            // decodeStream returns null rather than throwing for data that is not an image, hence
            // the check below.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                LogUtil.SDKLog(TAG, "getURLimage decode failed: " + url);
                return null;
            }
            if (width > 0 && height > 0) {
                // Scales to exactly width x height, ignoring aspect ratio. 200 x 100 gives that
                // size, while 200 x 0 keeps the original.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.SDKLog(TAG, "getURLimage failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads to end of stream in 4 KB chunks and closes the stream itself, so sendPost does not
     * close it again.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return bos.toByteArray();
    }
}
