/*
 * Sends a JSON string as a synchronous POST and always returns a non-null HttpResponse2. The
 * static post creates a fresh worker for each call, postInternal rejects a blank URL and logs the
 * cost, and parsePost sends the bytes through HttpConnectionCommon and parses the body. When the
 * connection reports status -4 or -1, that parsed result is replaced. Any exception during the
 * exchange is logged and turned into a CODE_ERROR failure. parsePost clears the connection when it
 * ends, so a worker serves one request.
 */
package cn.uc.gamesdk.update.http;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.download.HttpConnectionCommon;

/**
 * 发起与网络交互的工作者
 * 
 */

public class HttpWorker {
	private static final String TAG = "HttpWorkerCommon";
	private HttpConnectionCommon client = null;
	

	public HttpWorker() {
		client = new HttpConnectionCommon();
	}

	/**
	 * 以post 请求上发生交互(传json),是同步的。
	 * 
	 * @param urlString
	 * @param data
	 * @return
	 */
	public static HttpResponse2 post(String urlString,
			String data) throws JSONException {
		// Because every call gets its own worker, the synchronized lock on postInternal never
		// serializes separate calls.
		HttpWorker worker = new HttpWorker();
		return worker.postInternal(urlString, data);
	}

	/**
	 * 以post 请求上发生交互(传json),是同步的。
	 * 
	 * @param urlString
	 * @param data
	 * @return HttpResponse 不可能为null
	 */
	private synchronized HttpResponse2 postInternal(String urlString, String data) {
		// 开始调用

		String msgTitle = " url=" + urlString + ",errorMsg=";

		if (StringUtils.isBlank(urlString)) {
			String error = "error:" + msgTitle + ",请求sdkserver的url为空!!! ";

			UcLog.logError(TAG, "syncPostInternal", "INNER", error, null,
					2,
					LogConfig.DEFAULT);

			// A blank URL gives success false, code CODE_ERROR and a null message, without
			// touching the network.
			return HttpResponse2.failure(null);

		} else {
			HttpResponse2 response = parsePost(urlString, data);
			if (response == null) {
				response = HttpResponse2.failure("网络异常");
			}
			UcLog.logCost(TAG, "syncPostInternal", "cost", "url:" + urlString);
			return response;
		}
	}

	private HttpResponse2 parsePost(String urlString, String data) {

		HttpResponse2 response = null;

		byte[] buf = null;

		String urlTitle = " url=" + urlString;
		String msgTitle = urlTitle + ",errorMsg=";

		UcLog.logDebug(TAG, "parsePost", "request:" + urlTitle + ",content="
				+ data);

		// This runs before the try, so a null data argument throws NullPointerException out of
		// post; the bytes use the platform default charset.
		byte[] contentBuf = data.getBytes(); // 返回该字符串的字节

		try {
			buf = client.post(urlString, contentBuf);

			int code = client.getStatusCode();

			String content = new String(buf);

			UcLog.logDebug(TAG, "parsePost", "response:" + urlTitle
					+ ",content=" + content);

			// The body is parsed first; the status checks below may replace this result, while the
			// HTML/XML checks only log.
			response = new HttpResponse2(content);

			msgTitle = urlTitle + ",responseCode=" + code
					+ ",errorMsg=";
			String contentLowerCase = content.toLowerCase();

			// 用户断开HTTP连接
			if (code == HttpResponse2.CODE_USER_DISCONNECT) {
				// Status -4 (CODE_USER_DISCONNECT) overrides the parsed body with
				// CODE_USER_CANCELLED and an empty message.
				UcLog.logDebug(TAG, "parsePost", "用户主动断开HTTP连接");	
				response = HttpResponse2.failure(HttpResponse2.CODE_USER_CANCELLED, "");
			}

			// 用户断开网络等原因
			else if (code == HttpResponse2.CODE_ERROR) {
				// Status -1 maps to CODE_NO_NETWORK with the no-network message, again ignoring
				// the body.
				UcLog.logDebug(TAG, "parsePost", msgTitle + "client not network,"
						+ "content=" + content);
				response = HttpResponse2.failure(HttpResponse2.CODE_NO_NETWORK, "没有网络");
			}

			else if (contentLowerCase != null) {
				// These branches only log when the body looks like HTML or XML or mentions auth;
				// the result built from the body is kept.
				if (contentLowerCase.indexOf("<html") != -1
						|| contentLowerCase.indexOf("<?xml") != -1) {
					if (contentLowerCase.indexOf("wlan") != -1) {
						UcLog.logDebug(TAG, "parsePost", msgTitle
								+ "，category = wlan， content=" + content);
					} else if (contentLowerCase
							.indexOf("authentication is required") != -1) {
						UcLog.logDebug(TAG, "parsePost", msgTitle
								+ "，category = Authentication is required，"
								+ " content=" + content);
					}
				} else {
					if (contentLowerCase.indexOf("auth") != -1) {
						UcLog.logDebug(TAG, "parsePost", msgTitle
								+ "，category = auth， content=" + content);
					}
				}
			}

		} catch (ConnectTimeoutException e) {
			// The narrower exceptions must be caught before IOException, because Java rejects a
			// subclass catch placed after its superclass; every catch leaves response null for the
			// fallback below.
			UcLog.logWarnShort(TAG, "parsePost", msgTitle + e.getMessage());
		} catch (ClientProtocolException e) {
			UcLog.logWarnShort(TAG, "parsePost", msgTitle + e.getMessage());
		} catch (IOException e) {
			UcLog.logWarnShort(TAG, "parsePost", msgTitle + e.getMessage());
		} catch (IllegalStateException e) {
			UcLog.logError(TAG, "parsePost", "network", msgTitle
					+ e.getMessage(), e,
					2,
					LogConfig.DEFAULT);
		
		} catch (Exception e) {
			UcLog.logError(TAG, "parsePost", "network", msgTitle
					+ e.getMessage(), e,
					2,
					LogConfig.DEFAULT);
			
		}

		if (response == null) {
			response = HttpResponse2.failure("网络异常");
		}
		// After this the worker has no connection, so release() only has something to cancel while
		// a request is still running.
		client = null;
		return response;
	}

	public void release() {
		client.cancel();
	}

}
