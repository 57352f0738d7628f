/*
 * A callback that callers implement to receive an int code together with typed data.
 */
package cn.uc.gamesdk.global;

/**
 * 由调用方实现的通用回调
 */
public interface UniversalCallback<T> {
	public void callback(int code, T data);
}
