/*
 * Base for downloaders: copies the context field inherited from HttpConnectionCommon into
 * appContext and starts with download state 0.
 */
package cn.uc.gamesdk.update.download;

import android.content.Context;

/**
 * 下载器的基类：在 HttpConnectionCommon 之上记录应用上下文和下载状态
 */
public class BaseDownloader extends HttpConnectionCommon {
	protected Context appContext = null; // 应用上下文
	protected int downloadState = 0; // 下载状态，-1为没有网络

	public BaseDownloader() {
		appContext = context;
	}
}
