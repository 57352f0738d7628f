/*
 * Standard Base64 through java.util.Base64.
 */
package cn.uc.gamesdk.update.security;

import java.util.Base64;

/**
 * 标准Base64编解码，编码结果不换行
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) throws Base64Exception {
		try {
			// Trimming is needed because the basic decoder rejects any character outside the
			// alphabet, surrounding whitespace included; a null text throws NullPointerException.
			return Base64.getDecoder().decode(text.trim());
		} catch (IllegalArgumentException e) {
			throw new Base64Exception("不是合法的Base64文本", e);
		}
	}
}
