/*
 * Utilities for the event log. It keeps the first activity passed to SetAct, checks values for
 * emptiness, logs at info level under TAG, sends JSON POST requests and builds MD5 hex strings.
 * Both postData versions open a connection, set headers and hand off to getReturn, which writes
 * the body and reads the reply. Any failure returns an empty string instead of throwing.
 */
package com.zenmedor.iaasdk.eventlog;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Helper {
    public static String TAG = "Zenmedor-iaaSdk-eventlog";
    private static Activity curActivity;

    /**
     * Only the first activity is kept; later calls are ignored, even with a different activity.
     */
    public static void SetAct(Activity curAct) {
        if (curActivity == null) {
            curActivity = curAct;
        }
    }

    public static Activity GetAct() {
        return curActivity;
    }

    /**
     * True for null, an empty List, or a String made only of whitespace. Every other type,
     * including an empty array or map, counts as non-empty.
     */
    public static boolean isEmpty(Object text) {
        if (text == null) {
            return true;
        }
        try {
            if (text instanceof List) {
                List<?> list = (List<?>) text;
                return list.size() == 0;
            } else if (text instanceof String) {
                return ((String) text).trim().equals("");
            }
        } catch (Exception e) {

        }
        return false;
    }


    public static void DoLog(Object text) {
        try {
            Log.i(TAG, String.valueOf(text));
        } catch (Exception e) {

        }
    }


    public static void DoToast(Object text) {
    }

    /**
     * 推送数据方法
     */
    public static String postData(String path, String data, String enSign) {
        String response = "";
        try {
            URL url = new URL(path);
            HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
            httpconn.setDoOutput(true);
            httpconn.setDoInput(true);
            httpconn.setRequestMethod("POST");
            httpconn.setUseCaches(false);
            httpconn.setRequestProperty("Content-type", "application/json");
            httpconn.setRequestProperty("x-adstat-sign", enSign);
            // Redirects are not followed, so the request goes only to path.
            httpconn.setInstanceFollowRedirects(false);

            httpconn.connect();
            response = getReturn(httpconn, data);
        } catch (Exception e) {
            Helper.DoLog(e.toString());
            return "";
        }
        return response;
    }

    /**
     * 推送数据方法，附带appid请求头
     */
    public static String postData(String path, String data, String enSign,String appId) {
        String response = "";
        try {
            URL url = new URL(path);
            HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
            httpconn.setDoOutput(true);
            httpconn.setDoInput(true);
            httpconn.setRequestMethod("POST");
            httpconn.setUseCaches(false);
            httpconn.setRequestProperty("Content-type", "application/json");
            httpconn.setRequestProperty("x-adstat-sign", enSign);
            httpconn.setRequestProperty("x-adstat-appid", appId);

            httpconn.setInstanceFollowRedirects(false);

            httpconn.connect();
            response = getReturn(httpconn, data);
        } catch (Exception e) {
            Helper.DoLog(e.toString());
            return "";
        }
        return response;
    }


    /**
     * 写入请求数据并读取返回值
     */
    private static String getReturn(HttpURLConnection httpconn, String data) {
        // The body is encoded with the platform default charset, while the reply is decoded as
        // UTF-8. Reply lines are joined without separators, so any newlines are lost. An error
        // status makes getInputStream throw, and the method then returns the empty string, which
        // looks the same as an empty reply.
        try {
            StringBuffer strValue = new StringBuffer();
            OutputStream out = httpconn.getOutputStream();
            out.write(data.getBytes());
            out.flush();
            out.close();
            InputStream inStr = httpconn.getInputStream();
            InputStreamReader ise = new InputStreamReader(inStr, "UTF-8");
            BufferedReader reader = new BufferedReader(ise);
            String sCurrentLine = "";
            while ((sCurrentLine = reader.readLine()) != null) {
                strValue.append(sCurrentLine);
            }
            return strValue.toString();
        } catch (Exception e) {
            Helper.DoLog(e.toString());
            return "";
        }
    }

    /**
     * 计算md5
     */
    public static String toMd5(byte[] buffer, boolean isUpper) {
        // Hashes the whole buffer. The 16-byte MD5 digest becomes 32 hex characters, lowercase
        // unless isUpper is set. NoSuchAlgorithmException is rethrown as an unchecked exception.
        String md5;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(buffer);
            md5 = toHexString(digest.digest(), "", isUpper);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return md5;
    }

    /**
     * 转为十六进制字符串
     */
    private static String toHexString(byte[] b, String separator, boolean isUpper) {
        StringBuilder sb = new StringBuilder();
        String str;
        for (byte value : b) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff".
            str = Integer.toHexString(value & 0xFF);
            if (isUpper) {
                str = str.toUpperCase();
            }
            // One-digit values get a leading zero so that each byte takes two characters, for
            // example 10 becomes "0a".
            if (str.length() == 1) {
                sb.append("0");
            }
            // The separator is appended after every byte, including the last one.
            sb.append(str).append(separator);
        }
        return sb.toString();
    }


}
