/*
 * Random helpers for ad selection and timing, plus two ID generators. The ad-ID, integer and time
 * helpers share one Random. String configs use ',' between ad IDs and '-' between the two ends of
 * a range or ratio.
 */
package com.zenmedor.iaasdk.utils;

import android.os.Build;

import com.zenmedor.iaasdk.SDKData;

import java.util.Random;
import java.util.UUID;

/**
 * 随机处理
 */
public class RandomUtil {
    private static final String TAG = "RandomUtil";
    //随机值
    private static Random random = new Random();

    /**
     * 随机获取一个广告ID
     *
     * @param ids 广告ID数组
     * @return 获取到的广告ID
     */
    public static String GetADId(String ids) {
        // Picks one of the comma-separated IDs with equal chance. An empty string splits into one
        // empty element, so it returns "".
        if (ids == null) {
            return "";
        }

        String[] strings = ids.split(",");
        if (strings.length > 0) {
            int v = random.nextInt(strings.length);
            return strings[v];
        }

        return "";

    }

    /**
     * 获取ssp广告位
     */
    public static String GetADId(String ids, int idx) {
        if (ids == null) {
            return "";
        }

        String[] strings = ids.split(",");
        if (strings.length > 0) {
            //只有一个广告位ID时直接返回
            if (strings.length == 1) {
                return strings[0];
            }
            // 如果没有轮询新逻辑，则随机获取一个广告位ID
            if (!SDKData.loadRound) {
                int v = random.nextInt(strings.length);
                return strings[v];
            }
            //有轮询开关
            int v = idx % strings.length;
            return strings[v];
        }

        return "";

    }

    /**
     * 获取随机数
     */
    public static int getNextInt() {
        // Value from 0 to 99, used as a percentage roll.
        return random.nextInt(100);
    }

    /**
     * 获取一个指定最大值的随机数
     *
     * @param max 最大值
     * @return 随机值
     */
    public static int getRandomInt(int max) {
        // max must be positive; the result runs from 0 to max - 1.
        return random.nextInt(max);
    }

    /**
     * 随机时间值
     *
     * @param config    配置
     * @param _DefValue 默认值
     * @return 随机时间
     */
    public static long GetlongRandom(String config, long _DefValue) {

        try {
            String[] _Targets = config.split("-");
            // A single number is returned as is: "5" gives 5.
            if (_Targets.length == 1) {
                return Long.valueOf(_Targets[0]);

            } else if (_Targets.length == 2) {
                int _first = Integer.valueOf(_Targets[0]);
                int _second = Integer.valueOf(_Targets[1]);

                // The range is half-open: "10-20" gives 10 plus 0..9, so 10 to 19. Equal ends make
                // nextInt(0) throw, which lands in the catch, as do non-numbers and a null config.
                return RandomUtil.getRandomInt(_second - _first) + _first;
            }
        } catch (Exception er) {
            LogUtil.SDKLog(TAG, "config error");
            // On a bad config the default gets 0 to 29 added. Configs with more than two parts
            // return the plain default.
            return _DefValue + RandomUtil.getRandomInt(30);
        }

        return _DefValue;
    }

    /**
     * 设置随机概率
     *
     * @param config 配置
     * @return 是否显示原生广告
     */
    public static boolean GetIsNativeFirst(String config) {
        try {
            //最终的返回值判断
            boolean _retValue = false;

            //获得配置
            String[] _configs = config.split("-");
            int _native = Integer.valueOf(_configs[0]);
            int _banner = Integer.valueOf(_configs[1]);

            //根据配置计算百分比
            int _Percent = _native * 100 / (_native + _banner);
            //比较
            if (RandomUtil.getNextInt() >= _Percent) {
                _retValue = false;
            } else {
                _retValue = true;
            }


            LogUtil.SDKLog(TAG, "GetIsNativeFirst:" + _retValue);
            return _retValue;
        } catch (Exception er) {
            // none do
        }

        return false;
    }


    /**
     * Only the version nibble, 4, survives from the random high word. The shifted millisecond
     * clock fills the rest in three pieces: its low 32 bits on top, the next 16 in the middle and
     * 12 more at the bottom.
     */
    public static String getUUId() {
        Random uuidRandom = new Random();
        long gregorianMillis = System.currentTimeMillis() - 12219292800000L;

        // The low word stays random apart from its top two bits, which are later forced to binary
        // 10 for the standard variant.
        long myUuidLeast = uuidRandom.nextLong();
        //uuid version
        long myUuidMost = uuidRandom.nextLong() & ~0xf000L | 0x4000L;

        //时间戳写入高位
        myUuidMost = myUuidMost & 0xf000L
                | (0xffffffffL & gregorianMillis) << 32
                | (gregorianMillis >> 32 & 0xffffL) << 16
                | gregorianMillis >> 48 & 0xfffL;

        //uuid variant bits
        myUuidLeast = myUuidLeast & 0x3fffffffffffffffL | 0x8000000000000000L;

        return new UUID(myUuidMost, myUuidLeast).toString();
    }


    /**
     * 根据设备信息生成伪唯一ID
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort;
        // Fifteen digits: the fixed "35" followed by the last digit of the length of each of 13
        // build fields, so devices whose fields have the same lengths give the same string.
        m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length( ) % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        LogUtil.SDKLog(TAG, "getUniquePsuedoID: " + m_szDevIDShort);
        String serial = null;

        try {
            // The serial is read by reflection, and if it can't be read, "serial" is used instead.
            // Each part's int hashCode is widened into one long half of the UUID, so the same
            // device inputs always give the same result.
            serial = Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();


    }
}
