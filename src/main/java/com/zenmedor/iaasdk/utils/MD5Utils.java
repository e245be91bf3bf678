/*
 * Hashes the string's UTF-8 bytes with Helper.toMd5. A null str throws NullPointerException before
 * any hashing.
 */
package com.zenmedor.iaasdk.utils;

import com.zenmedor.iaasdk.eventlog.Helper;

import java.nio.charset.StandardCharsets;

public class MD5Utils {

    /**
     * 计算字符串（UTF-8）的md5，32位小写十六进制
     */
    public static String getMD5String(String str) {
        return Helper.toMd5(str.getBytes(StandardCharsets.UTF_8), false);
    }
}
