/*
 * Reads connectivity and the default proxy from the ConnectivityManager, fetched from the given
 * context on every call. The proxy methods share one notion of "no proxy": getProxyHost returns
 * null when there is no default proxy or its host is empty. getHttpProxy builds an HttpHost only
 * when a host exists, and takes the port from a second lookup.
 */
package cn.uc.gamesdk.update.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;

import org.apache.http.HttpHost;

import cn.uc.gamesdk.update.util.StringUtils;

/**
 * 系统的网络连接及代理设置
 */
public class NetworkUtil {

	private static ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		// An active network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isProxyEnabled(Context context) {
		return getProxyHost(context) != null;
	}

	/**
	 * @return 系统代理的主机，没有代理时为null
	 */
	public static String getProxyHost(Context context) {
		ProxyInfo proxy = getManager(context).getDefaultProxy();
		if (proxy == null || StringUtils.isEmpty(proxy.getHost())) {
			return null;
		}
		return proxy.getHost();
	}

	/**
	 * @return 系统代理的端口，没有代理时为-1
	 */
	public static int getProxyPort(Context context) {
		ProxyInfo proxy = getManager(context).getDefaultProxy();
		// A proxy with an empty host still yields its port here, so callers that need a usable
		// proxy check getProxyHost first.
		return proxy == null ? -1 : proxy.getPort();
	}

	/**
	 * @return 系统代理，没有代理时为null
	 */
	public static HttpHost getHttpProxy(Context context) {
		String host = getProxyHost(context);
		return host == null ? null : new HttpHost(host, getProxyPort(context));
	}
}
