/*
 * Keeps one pipe-delimited counter record for each ad and each Shanghai-time day in key-value
 * storage through DataHelper, and uploads all such records in one signed batch. Init must run
 * first: it stores the activity used for the app version lookup, seeds the signing secret if none
 * is stored, and computes the device pseudo-ID once per process. SetAdId creates or updates a
 * record, refreshing its last-seen time and bumping one of fourteen event counters and one of nine
 * level counters. PostData gathers every stored value shaped like a record, joins the values with
 * "@", signs them with the stored secret and clears storage only after a reply containing
 * "success". The public isPostData flag links the two: SetAdId returns without writing while an
 * upload is running.
 */
package com.zenmedor.iaasdk.eventlog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.SDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class PhoneInfo {
    private static String url="https://203.0.113.10/icomment/adeventstat/report.do";
    private static String urlbatch="https://203.0.113.20:8888/icomment/adeventstat/batchreport.do";
    private static String SdkVersion="1.0.0";
    private static String SdkChannel="Huawei";
    /**
     * Computed once by Init and then used as the first field of every new record, so records
     * created before Init begin with an empty field.
     */
    private static String UniquePsuedoID="";
    /**
     * Used by DoAppVersion for the package manager lookup; it is taken from Helper only while
     * still null, so a later Init keeps the first activity.
     */
    private static Activity curActivity=null;
    /**
     * True for the whole of PostData and reset in its finally block; SetAdId checks it so no
     * record is rewritten while storage is being read and cleared.
     */
    public static boolean isPostData=false;
    // Day keys and timestamps are Shanghai time.
    private static final TimeZone ZONE=TimeZone.getTimeZone("Asia/Shanghai");

    public static void Init(String sdkVer,String sdkChannel)
    {
        SdkVersion=sdkVer;
        SdkChannel=sdkChannel;

        if(curActivity==null)
            curActivity= Helper.GetAct();

        SetSecret();
        // The ID includes the current millis, so computing it again would give a new value; the
        // empty check keeps a single ID per process.
        if(UniquePsuedoID.length()==0)
            UniquePsuedoID=getUniquePsuedoID();
    }

    private static void SetSecret()
    {
        try {
            String secretTmp=DataHelper.GetValues("secret");
            // A stored secret takes priority over the SDK constant, which is written only when
            // none is stored; storage errors are swallowed so Init carries on.
            if(Helper.isEmpty(secretTmp))
                DataHelper.UpdateValue("secret",SDK.Huawei_Secret);
        }
        catch(Exception ex)
        {

        }
    }

    public static void SetAdId(String adId,String adSource,int curEventIndex,int adLev)
    {
        try
        {
            // Events that arrive during an upload are dropped, not queued.
            if(isPostData)  return;
            String date=DoDateTime(DoDetailDateTime());
            // One record per ad per day: ad id "a1" gives "a1" followed by the eight-digit
            // yyyyMMdd day, so a new day starts a fresh record with zeroed counters.
            String key=adId+date;
            String log=DataHelper.GetValues(key);
            if(Helper.isEmpty(log))
            {
                String time=String.valueOf(DoDateLongTime(DoDetailDateTime()));
                // A new record has 28 fields: 0 pseudo-ID, 1 day, 2 country, 3 app id, 4 channel,
                // 5 app version, 6 SDK version, 7 phone model, 8 OS version, 9 ad source, 10 ad
                // id, 11 first time, 12 last time (both start with the same millis), 13 to 26
                // fourteen event counters, and 27 nine level:count pairs.
                log=UniquePsuedoID+"|"+
                        date+"|"+
                        DoCountry()+"|"+
                        String.valueOf(SDK.Huawei_Appid)+"|"+
                        SdkChannel+"|"+
                        DoAppVersion()+"|"+
                        SdkVersion+"|"+
                        DoPhoneModel()+"|"+
                        DoPhoneOs()+"|"+
                        adSource+"|"+
                        adId+"|"+
                        time+"|"+
                        time+"|"+
                        "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0:0,1:0,2:0,3:0,4:0,5:0,6:0,7:0,8:0";
            }

            Helper.DoLog(log);
            String[] logArr=log.split("\\|");
            // Field 12 is refreshed on every call, while field 11 keeps the time of the first
            // event that day.
            logArr[12]=String.valueOf(DoDateLongTime(DoDetailDateTime()));
            // Counter 13+index is bumped, so only 0 to 13 reach a counter; a larger index lands on
            // field 27 or past the array, the exception is swallowed and nothing is stored; a
            // negative index only refreshes the time.
            if(curEventIndex>=0)
                logArr[13+curEventIndex]=String.valueOf(Integer.parseInt(logArr[13+curEventIndex])+1);


            //＜0:0数量,1:0数量,…,8:0数量＞
            String[] adLevArr=logArr[27].split(",");
            String adLevNew="";
            // For level 3 the pair "3:0" becomes "3:1"; the list is rebuilt with a trailing comma
            // that is cut below, and an out-of-range level leaves adLevNew empty so field 27 stays
            // as it was.
            if(adLev>=0&&adLev<=8)
            {
                adLevArr[adLev]=adLev+":"+(Integer.parseInt(adLevArr[adLev].split(":")[1])+1);
                for(int i=0;i<adLevArr.length;i++)
                    adLevNew+=adLevArr[i]+",";
            }

            if(!Helper.isEmpty(adLevNew))
                logArr[27]=adLevNew.substring(0,adLevNew.length()-1);

            String record="";
            for(int i=0;i<logArr.length;i++)
                record+=logArr[i]+"|";

            if(!Helper.isEmpty(record))
            {
                // The record is written back under the same key, so counts add up across calls on
                // the same day.
                DataHelper.UpdateValue(key,record.substring(0,record.length()-1));
            }
        }
        catch(Exception ex)
        {

        }

    }

    public static void PostData()
    {
        try {
            isPostData=true;
            Helper.DoLog(true);
            String secretTmp=DataHelper.GetValues("secret");
            // With no stored secret nothing can be signed, so nothing is sent; the finally block
            // still clears isPostData.
            if(Helper.isEmpty(secretTmp))
                return;
            Map<String, ?> dataMap= DataHelper.DoAllData();
            Helper.DoLog(dataMap.isEmpty()+"---"+dataMap.toString());
            if(!dataMap.isEmpty())
            {
                String values="";
                for(Object key:dataMap.keySet())
                {
                    String value=String.valueOf(dataMap.get(key));
                    // Only values holding all of "|", ":" and "," are sent; a record always has
                    // them from its level field, and any other stored value is skipped.
                    if(!Helper.isEmpty(value)&&value.contains("|")&&value.contains(":")&&value.contains(","))
                    {
                        // Records are joined with "@", so three records become r1@r2@r3.
                        if(values!=null&&values.length()>0)
                            values=values+"@"+value;
                        else
                            values=value;
                    }
                }
                if(values!=null&&values.length()>0)
                    PostDataToServer(secretTmp,values);
            }
        }
        catch(Exception ex)
        {

        }
        finally {
            isPostData=false;
            Helper.DoLog(false);
        }

    }

    private static void PostDataToServer(String secret,String values)
    {
        try {
            // The digest is the MD5 of the payload with the secret appended, taken over UTF-8
            // bytes; the payload and the digest are sent, not the secret itself.
            String encode = values.concat(secret);
            String encodeMD5= Helper.toMd5(encode.getBytes("UTF-8"),false);
            Helper.DoLog(values);
            Helper.DoLog(encodeMD5);
            String result= Helper.postData(Config.serverUrl(urlbatch),values,encodeMD5,String.valueOf(SDK.Huawei_Appid));
            Helper.DoLog(result);
            // Stored data is cleared only when the reply contains "success", the secret kept for the
            // next batch; on any other reply or error the records stay for the next PostData.
            if(result.contains("success")){
                DataHelper.ClearSharedPreferences();
                DataHelper.UpdateValue("secret",secret);
                SDK.SetBthEventLogTime();
            }
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Single-record variant: posts to the single-report address and, on success, clears only that
     * record's key, leaving other records and the secret in place.
     */
    private static void PostDataToServer(String secret,String values,Object key)
    {
        try {
            String encode = values.concat(secret);
            String encodeMD5= Helper.toMd5(encode.getBytes("UTF-8"),false);
            Helper.DoLog(values);
            Helper.DoLog(String.valueOf(key));
            Helper.DoLog(encodeMD5);
            String result= Helper.postData(Config.serverUrl(url),values,encodeMD5);
            Helper.DoLog(result);
            if(result.contains("success")){
                DataHelper.ClearSharedPreferencesKey(String.valueOf(key));
                SDK.SetBthEventLogTime();
            }
        }
        catch(Exception ex)
        {

        }
    }

    private static String DoAppVersion()
    {
        String result="";
        try {
            // If Init has supplied no activity this throws, and the empty string is returned.
            PackageInfo packageInfo= curActivity.getPackageManager().getPackageInfo(curActivity.getPackageName(), 0);
            result= packageInfo.versionName;
        }
        catch(Exception ex)
        {

        }
        return result;
    }

    private static String DoDateTime(String detailDataTime)
    {
        String result="";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(ZONE);
            // The time string is parsed back to millis and formatted as a day, both in Shanghai
            // time, so the day key matches the timestamp fields.
            result= format.format(DoDateLongTime(detailDataTime));
        }
        catch(Exception ex)
        {

        }
        return  result;
    }

    /**
     * The current time is formatted to whole seconds and DoDateLongTime parses it back, so stored
     * millis always end in 000.
     */
    private static String DoDetailDateTime()
    {
        String result="";
        try {
            // The zone is set on each formatter, so the process default that the host app uses is
            // left alone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(ZONE);
            Calendar calendar = Calendar.getInstance();
            result = format.format(calendar.getTime());
        }
        catch(Exception ex)
        {

        }
        return result;
    }

    private static long DoDateLongTime(String detailDataTime)
    {
        long result=0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(ZONE);
            Date date = format.parse(detailDataTime);
            result= date.getTime();
        }
        catch(Exception ex)
        {

        }
        // Returns 0 on a parse failure, for example when DoDetailDateTime returned an empty
        // string.
        return result;
    }

    private static String getUniquePsuedoID() {
        String serial="";
        String m_szDevIDShort="";
        String uuid="";

        try {
            // After the fixed prefix "35", each of 13 build properties adds the last digit of its
            // length, giving a 15-character string.
            m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10); // 13 位

            try {
                serial = Build.class.getField("SERIAL").get(null).toString();
                // 串行号
            } catch (Exception exception) {
                // Any failure reading the field falls back to this fixed text, so the UUID below
                // can still be built.
                serial = "serial"; // 若上面没有拿到序列号，则赋值“serial”
            }

            // Appending the current millis makes each call give a different ID, even on the same
            // device; the MD5 of this string becomes the stored ID.
            uuid= new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString()+System.currentTimeMillis();

            Helper.DoLog("getUniquePsuedoID:" + uuid);
            uuid=Helper.toMd5(uuid.getBytes("UTF-8"),false);
        }
        catch (Exception e)
        {
        }
        return uuid;
    }


    private static String  DoPhoneModel()
    {
        String result="";
        try {
            result= Build.BRAND + " " + Build.MODEL;
        }
        catch(Exception ex)
        { }
        return result;
    }

    private static String  DoPhoneOs()
    {
        String result="";
        try {
            result= Build.VERSION.RELEASE;
        }
        catch(Exception ex)
        { }
        return result;
    }

    private static String DoCountry()
    {
        String result="";
        try {
            Locale locale = Locale.getDefault();
            // The country code of the default locale, or empty if the locale has none.
            result= locale.getCountry();
        }
        catch(Exception ex)
        { }
        Log.i("SDKCountry","Country:"+result);
        return result;
    }
}
