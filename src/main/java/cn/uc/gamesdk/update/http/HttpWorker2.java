/*
 * Sends SDK requests as encoded HTTP POSTs and turns each reply into an SdkResponse. Each public
 * entry point wraps its payload in RequestParams, serialises it with toString and passes the text
 * to syncPostInternal. When no URL is given, syncPostInternal finds one from the service name and
 * then calls parsePost. parsePost encodes the body with ByteCodec, posts it through the instance's
 * BaseDownloader, decodes an encoded reply, and retries once on failures it does not recognise.
 * The static helpers create a fresh instance for every call, so only send and release share one
 * downloader.
 */
package cn.uc.gamesdk.update.http;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.download.BaseDownloader;
import cn.uc.gamesdk.update.download.HttpConnectionCommon;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.security.ByteCodec;
import cn.uc.gamesdk.update.security.EncryptionDetector;

public class HttpWorker2 {

	/**
	 * Owned per instance, so release() only cancels a request when it is called on the same object
	 * that is running send().
	 */
	private BaseDownloader client = null;
	private static final String LOG_TAG = "SdkHttpWorker";

	public HttpWorker2() {
		client = new BaseDownloader();
	}

	/**
	 * 按服务名对应的地址发送请求
	 */
	public static SdkResponse postRequest(String service, JsonRequest param, String extraInfo) {
		// 补充公共参数并构建请求数据对象
		RequestParams requestParams = new RequestParams(service, extraInfo);
		requestParams.setData(param);
		// Each call gets its own worker, so the synchronized lock on syncPostInternal never makes
		// separate static calls wait for each other.
		return new HttpWorker2().syncPostInternal(null, requestParams.toString(), service);
	}

	/**
	 * 指定URL方式发送请求
	 */
	public static SdkResponse postRequestWithUrl(String url, String service, JsonRequest param, String extraInfo) {
		// 补充公共参数并构建请求数据对象
		RequestParams requestParams = new RequestParams(service, extraInfo);
		requestParams.setData(param);
		return new HttpWorker2().syncPostInternal(url, requestParams.toString(), service);
	}

	public static SdkResponse postRequestWithRetry(String url, String service, JsonRequest param, boolean retry, String extraInfo) {
		// 补充公共参数并构建请求数据对象
		RequestParams requestParams = new RequestParams(service, retry, extraInfo);
		requestParams.setData(param);
		return new HttpWorker2().syncPostInternal(url, requestParams.toString(), service);
	}

	private synchronized SdkResponse syncPostInternal(String url, String data, String service) {
		SdkResponse response;
		UcLog.logCost(LOG_TAG, "syncPostInternal", "enter", "");
		// With no URL, the host is looked up from the service name's part before the first dot.
		// For example, "ucid.user.login" uses the map entry for "ucid", and a debug or production
		// default is used when that entry is empty.
		if (StringUtils.isEmpty(url)) {
			url = ServerUrls.getHostUrlByDomain(service);
		}
		String errorMsg = " url=" + url + ",service=" + service + ",errorMsg=";
		// The lookup can still come back empty, so this check turns an empty URL into a
		// network-error response instead of posting.
		if (StringUtils.isEmpty(url)) {
			UcLog.logError(LOG_TAG, "syncPostInternal", "INNER", "error:" + errorMsg + ",请求sdkserver的url为空!!! ", null, 2, LogConfig.DEFAULT);
			UcLog.logCost(LOG_TAG, "syncPostInternal", "cost", "Service:" + service + ",请求sdkserver的url为空!");
			response = SdkResponse.createNetworkError(service);
		} else {
			response = parsePost(url, data, service, true);

			// parsePost already replaces null, so this is a second guard. Both branches leave a
			// non-null response for every caller.
			if (response == null) {
				response = SdkResponse.createNetworkError(service);
			}
			UcLog.logCost(LOG_TAG, "syncPostInternal", "cost", "Service:" + service);
		}

		return response;
	}

	/**
	 * Follows the same path as postRequestWithUrl, but takes the data as ready JSON text instead
	 * of a JsonRequest.
	 */
	public static SdkResponse postRequestWithService(String url, String service, String json, String extraInfo) {
		RequestParams requestParams = new RequestParams(service, extraInfo);
		requestParams.setDataJsonStr(json);
		return new HttpWorker2().syncPostInternal(url, requestParams.toString(), service);
	}

	/**
	 * auto is true for the first attempt and false for the single retry. That stops the recursion
	 * after one extra post and switches the final failure log from debug to error.
	 */
	private SdkResponse parsePost(String url, String data, String service, boolean auto) {
		String errorMsg = " url=" + url + ",service=" + service;
		SdkResponse response = null;
		String errorDefine = errorMsg + ",errorMsg=";
		byte[] content = null;
		// Masks any password value before logging, so "password":"abc" is logged as
		// "password":"*". The decoded reply is masked the same way below.
		UcLog.logDebug(LOG_TAG, "parsePost", "request:" + errorMsg + ",content=" + (data.contains("\"password\":\"") ? data.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"") : data));
		byte[] requestData = ByteCodec.encode(data);
		try {
			content = client.post(url, requestData);
			int responseCode = client.getStatusCode();
			// Only a reply the detector recognises as encoded is parsed as JSON. Any other body
			// counts as a failure, whatever the HTTP status is.
			if (EncryptionDetector.isEncrypted(content)) {
				String str = ByteCodec.decode(content);
				UcLog.logDebug(LOG_TAG, "parsePost", "response:" + errorMsg + ",content=" + (str.contains("\"password\":\"") ? str.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"") : str));
				response = new SdkResponse(service, str);
			} else if (responseCode == HttpConnectionCommon.STATUS_CANCELLED) {// 用户主动断开http链接
				UcLog.logDebug(LOG_TAG, "parsePost", "用户主动断开HTTP连接");
				response = SdkResponse.createFailure(SdkResponse.CODE_USER_DISCONNECT, "");
			} else {
				// 解析出错的情况
				errorDefine = errorMsg + ",responseCode=" + responseCode + ",errorMsg=";
				// With no network no retry is made and response stays null, so the check after the
				// try turns it into a network-error response.
				if (responseCode == HttpConnectionCommon.STATUS_NO_NETWORK) {
					UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "client not network" + ",content=" + (content != null ? new String(content) : null));
				} else {
					String contentLowerCase = new String(content).toLowerCase();//转成小写，用于校验判断
					if (contentLowerCase == null) {
						// 流异常
					} else if (contentLowerCase.indexOf("<html") != -1 || contentLowerCase.indexOf("<?xml") != -1) {
						if (contentLowerCase.indexOf("wlan") != -1) {
							UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "response m9decode failed" + "，category = wlan，" + " content=" + (content != null ? new String(content) : null));
						} else if (contentLowerCase.indexOf("authentication is required") != -1) {
							UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "response m9decode failed" + "，category = Authentication is required，" + " content=" + (content != null ? new String(content) : null));
						} else {
							if (auto) {
								UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "response m9decode failed" + ",content=" + (content != null ? new String(content) : null));
								// The retry's response becomes this call's result, together with
								// its own network-error fallback and retry statistics.
								response = parsePost(url, data, service, false);
							} else {
								UcLog.logError(LOG_TAG, "parsePost", "network", errorDefine + "response m9decode failed" + ",content=" + (content != null ? new String(content) : null), null, 61, LogConfig.DEFAULT);
							}
						}
					} else if (contentLowerCase.indexOf("auth") != -1) {
						UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "response m9decode failed" + "，category = auth，" + " content=" + (content != null ? new String(content) : null));
					} else {
						if (auto) {
							UcLog.logDebug(LOG_TAG, "parsePost", errorDefine + "response m9decode failed" + ",content=" + (content != null ? new String(content) : null));
							response = parsePost(url, data, service, false);
						} else {
							UcLog.logError(LOG_TAG, "parsePost", "network", errorDefine + "response m9decode failed" + ",content=" + (content != null ? new String(content) : null), null, 61, LogConfig.DEFAULT);
						}
					}
				}
			}
		} catch (ConnectTimeoutException ex) {
			UcLog.logWarnShort(LOG_TAG, "parsePost", errorDefine + ex.getMessage());
		} catch (ClientProtocolException ex) {
			UcLog.logWarnShort(LOG_TAG, "parsePost", errorDefine + ex.getMessage());
		} catch (IOException ex) {
			UcLog.logWarnShort(LOG_TAG, "parsePost", errorDefine + ex.getMessage());
		} catch (IllegalStateException ex) {
			UcLog.logError(LOG_TAG, "parsePost", "network", errorDefine + ex.getMessage(), ex, 2, LogConfig.DEFAULT);
		} catch (Exception e) {
			UcLog.logError(LOG_TAG, "parsePost", "network", errorDefine + e.getMessage(), e, 2, LogConfig.DEFAULT);
		}

		//当客户端网络接入点失败或者服务器出错的情况下返回
		if (response == null) {
			response = SdkResponse.createNetworkError(service);
		}

		//重试的请求，统计重试结果
		if (!auto) {
			if (response.isSuccess()) {
				//重试成功
				UcLog.logStatEvent("netRetrySucc", "S", "");
			} else {
				//重试失败
				UcLog.logStatEvent("netRetryFail", "S", "");
			}

		}

		return response;

	}

	/**
	 * 异步接口
	 */
	public static void postAsync(final String service, final JsonRequest param, final ResponseCallback callback, final String extraInfo) {

		// The callback runs on this new thread, not the UI thread. It gets a non-null response
		// even when the request failed.
		new Thread(new Runnable() {

			public void run() {
				SdkResponse response = postRequestWithUrl(null, service, param, extraInfo);
				// 包含错误的response
				callback.onResult(response);
			}
		}).start();

	}

	/**
	 * 释放本次请求中涉及的资源
	 */
	public void release() {
		// Cancels this instance's downloader. A post whose status comes back as cancelled is
		// returned as a CODE_USER_DISCONNECT failure.
		client.cancel();
	}

	/**
	 * 发送请求
	 * 
	 * @param service
	 *            服务名
	 * @param param
	 *            参数
	 * @param extraInfo 额外信息
	 */
	public SdkResponse send(String service, JsonRequest param, String extraInfo) {
		RequestParams requestParams = new RequestParams(service, extraInfo);
		requestParams.setData(param);
		// Unlike the static helpers, this uses the instance's own downloader, so release() on the
		// same object can reach it.
		return syncPostInternal(null, requestParams.toString(), service);
	}

}
