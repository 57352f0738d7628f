/*
 * Chooses server base URLs for SDK requests. Per-service hosts come from the shared server URL
 * map, keyed by the first segment of the service name. When that entry is empty, the fallback is
 * the production host, or in debug mode the custom host if one is set and the test host otherwise.
 * The si and host getters apply the same debug rule, and setCustomHost fills both custom URLs
 * together.
 */
package cn.uc.gamesdk.update.http;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.util.StringUtils;

import java.net.URL;

/**
 * url管理
 */
public class ServerUrls {

	public static final String TYPE_PROXY = "proxy";
	public static final String TYPE_UPDATE = "update";

	private static final String DOT = ".";

	private static final String PROD_HOST_URL = "http://sdk.gameservice.example/cs/data/host";
	private static final String PROD_SI_URL = "http://sdk.gameservice.example/cs/data/si/";
	private static final String HTTP_PREFIX = "http://";

	private static final String SI_PATH = "/cs/data/si/";
	private static final String HOST_PATH = "/cs/data/host/";

	private static final String TEST_HOST = "sdk-test.gameservice.example";

	private static final String TEST_HOST_URL = HTTP_PREFIX + TEST_HOST + HOST_PATH;
	private static final String TEST_SI_URL = HTTP_PREFIX + TEST_HOST + SI_PATH;

	// 自定义host
	private static String customHostUrl = null;
	private static String customSiUrl = null;
	private static String msgUrl = "http://sdk.gameservice.example/cs/msg/";

	/**
	 * 发送si apply的链接
	 */
	public static String getSiUrl() {
		// 需要的链接，判断当前是测试模式还是发布模式，返回host,或者自定义的链接
		String siUrl = PROD_SI_URL;
		if (GlobalVars.debugMode) {
			siUrl = StringUtils.isEmpty(customSiUrl) ? TEST_SI_URL : customSiUrl;
		}
		return siUrl;
	}

	public static void setCustomHost(String url) {
		// 设置自定义host，仅测试模式下使用

		if (!StringUtils.isEmpty(url)) {
			// Host text h becomes HTTP_PREFIX + h + SI_PATH and HTTP_PREFIX + h + HOST_PATH. Empty
			// text leaves earlier custom values unchanged, and custom values only take effect in
			// debug mode.
			customSiUrl = HTTP_PREFIX + url + SI_PATH;
			customHostUrl = HTTP_PREFIX + url + HOST_PATH;
		}
	}

	/**
	 * Entries stored here are read by getHostUrlForService per domain and by ForumUrls under the
	 * key "bbs".
	 */
	public static synchronized void putServerUrl(String domain, String url) {
		GlobalVars.sdkServerUrlMap.put(domain, url);
	}

	public static String getHostUrl() {
		String url = PROD_HOST_URL;
		// 需要的链接，判断当前是测试模式还是发布模式，返回host,或者自定义的链接
		if (GlobalVars.debugMode) {
			url = StringUtils.isEmpty(customHostUrl) ? TEST_HOST_URL : customHostUrl;

		}
		return url;
	}

	public static String getHostUrlForService(String host) {
		String url = GlobalVars.sdkServerUrlMap.get(host);
		// 先从map里面获得url来用
		if (!StringUtils.isNotEmpty(url)) {
			if (GlobalVars.debugMode) {
				url = StringUtils.isNotEmpty(customHostUrl) ? customHostUrl : TEST_HOST_URL;

			} else {
				url = PROD_HOST_URL;
			}
		}

		return url;
	}

	/**
	 * 获取host的协议和主机部分
	 */
	public static String getHostOrigin() {
		// Keeps only the scheme and host and drops the path and port. A malformed URL gives an
		// empty string.
		String url = HTTP_PREFIX;

		String fullUrl = getHostUrl();
		try {
			URL urls = new URL(fullUrl);
			String host = urls.getHost();
			url = url + host;

		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 依赖getHostUrlForService，有可能是返回空的，需要外部判空
	 */
	public static String getHostUrlByDomain(String serviceName) {
		String url = null;
		if (serviceName != null && serviceName.length() > 0) {
			int pointIndex = serviceName.indexOf(DOT);
			// Example: "pay.order.query" gives the domain "pay". A null or empty name returns null
			// without any lookup.
			String domain = serviceName.substring(0, pointIndex);
			url = getHostUrlForService(domain);
		}
		return url;
	}

	public static String getMsgUrl() {
		return msgUrl;
	}

	public static void setMsgUrl(String msgUrl) {
		ServerUrls.msgUrl = msgUrl;
	}

	/**
	 * 清空服务地址
	 */
	public static void clearServerUrls() {
		// After clearing, every domain uses the default host until entries are put again.
		GlobalVars.sdkServerUrlMap.clear();

	}
}
