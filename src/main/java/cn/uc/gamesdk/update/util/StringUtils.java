/*
 * Null-tolerant string checks; isBlank trims first, so "  " is blank but not empty.
 */
package cn.uc.gamesdk.update.util;

/**
 * 字符串判断
 */
public class StringUtils {

	/** null 或长度为0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null、空串或只有空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 两者都为null或内容相同 */
	public static boolean isEqual(String a, String b) {
		// Comparison is by content, so two distinct String objects holding the same text are equal
		// here.
		return a == null ? b == null : a.equals(b);
	}
}
