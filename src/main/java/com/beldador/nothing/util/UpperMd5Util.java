/*
 * Computes an MD5 digest of a string as 32 uppercase hex characters, or returns null after logging
 * when hashing fails.
 */
package com.beldador.nothing.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;

public class UpperMd5Util {

    /**
     * Used only as the log tag on the failure path.
     */
    private static final String TAG = "com.rejoin.ble.util.MD5Util";

    /**
     * MD5 大写加密
     */
    public static String md5Upper(final String s) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes() uses the platform default charset. A null s throws NullPointerException
            // here, which the catch turns into null.
            final byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            final MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            final byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            final int j = md.length;
            final char str[] = new char[j * 2];
            int k = 0;
            for (final byte byte0 : md) {
                // Sign extension does not matter here: >>> 4 & 0xf still yields the high nibble,
                // so 0xA3 gives 'A' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
            // LogHelper writes this only when ServerConfig.sandboxMode is set.
            LogHelper.logLong(TAG, "MD5加密异常！");
            return null;
        }
    }
}
