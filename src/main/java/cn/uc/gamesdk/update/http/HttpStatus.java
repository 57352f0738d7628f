/*
 * Mutable result holder; defaults describe success with an empty message.
 */
package cn.uc.gamesdk.update.http;

/**
 * http请求的结果
 */
public class HttpStatus {
	public boolean success = true;
	public String message = "";
}
