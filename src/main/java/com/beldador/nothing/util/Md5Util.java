/*
 * Computes MD5 digests as 32-character lowercase hex strings. One overload takes text, encoded as
 * UTF-8, and the other takes raw bytes. Both look up HEX_DIGITS by nibble and turn any exception
 * into a null result.
 */
package com.beldador.nothing.util;

import java.security.MessageDigest;

public class Md5Util {
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 对字符串进行MD5加密
	 */
	public static final String md5Hex(String src) {
		try {
			// Null, empty or whitespace-only input returns "" without hashing.
			if (src == null || "".equals(src.trim()))
				return "";
			byte[] bts = src.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bts);
			bts = md.digest();
			int j = bts.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (byte b : bts) {
				// The byte is sign-extended to int, but >>> 4 & 0xf still picks the high nibble:
				// byte 0xA3 (-93) gives 'a' then '3'.
				int i = b;
				str[k++] = HEX_DIGITS[i >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[i & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 对字节数组MD5加密
	 *
	 * @throws Exception
	 */
	public static String md5Hex(byte[] bytes) throws Exception {
		// Although the method declares throws Exception, every exception is caught here and
		// returned as null.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			bytes = md.digest();
			int j = bytes.length;
			final char str[] = new char[j * 2];
			int k = 0;
			for (final byte b : bytes) {
				int i = b;
				str[k++] = HEX_DIGITS[i >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[i & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
