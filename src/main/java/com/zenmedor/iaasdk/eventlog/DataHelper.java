/*
 * Static in-memory store for event-log data. It holds a key-value map, written with UpdateValue
 * and read with GetValues, and a list of strings that callers add to, copy and remove from. Init
 * must come after Helper.SetAct, because it takes the activity from Helper to open a preferences
 * file.
 */
package com.zenmedor.iaasdk.eventlog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataHelper {
    private static Activity curActivity;
    private static SharedPreferences sharedPre;
    private static Map<String,String> LogMap = new HashMap<>();
    private static ArrayList<String> SDKDataList = new ArrayList<String>();


    public static void AddSDKData(String data)
    {
        try{
            SDKDataList.add(data);
        }catch (Exception e){
        }
    }


    /**
     * Returns a copy, so changes to the returned list do not affect the stored one.
     */
    public static ArrayList<String> GetSDKDataAll() {
        ArrayList<String>  rtValue = new ArrayList<>();
        try {
            rtValue = new ArrayList<>(SDKDataList);
        } catch (Exception e) {
        }
        return rtValue;
    }


    /**
     * Removes only the first equal entry. The list overload instead removes every occurrence of
     * each given string.
     */
    public static void RemoveSDKData(String data) {
        try {
            SDKDataList.remove(data);
        } catch (Exception e) {
        }
    }

    public static void RemoveSDKData(ArrayList<String> data) {
        try {
            SDKDataList.removeAll(data);
        } catch (Exception e) {
        }
    }


    public static void Init() {
        if (curActivity == null) {
            curActivity = Helper.GetAct();
        }

        if (null == sharedPre) {
            // Throws NullPointerException if Helper.SetAct has not been given an activity, because
            // curActivity is still null here.
            sharedPre = curActivity.getSharedPreferences("BthData", Context.MODE_PRIVATE);
        }
    }

    /**
     * Despite the name, only the in-memory map is emptied; no preferences file is touched.
     */
    public static void ClearSharedPreferences() {
        try {
            LogMap.clear();
        } catch (Exception e) {
        }
    }


    public static void ClearSharedPreferencesKey(String key) {
        try {
            LogMap.remove(key);
        } catch (Exception e) {
        }
    }


    /**
     * HashMap.get returns null for a missing key, so callers get null here, not the empty string.
     */
    public static String GetValues(String key) {
        String rtValue = "";
        try {
            rtValue = LogMap.get(key);
        } catch (Exception e) {
        }
        return rtValue;
    }

    public static void UpdateValue(String key, String value) {
        try {
            LogMap.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the stored
     * data.
     */
    public static Map DoAllData()
    {
        return LogMap;
    }

}
