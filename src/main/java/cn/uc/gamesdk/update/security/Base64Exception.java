/*
 * Checked exception raised for text that is not valid Base64; it keeps the decoder's error as its
 * cause.
 */
package cn.uc.gamesdk.update.security;

/**
 * 不是合法的Base64文本
 */
public class Base64Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public Base64Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
