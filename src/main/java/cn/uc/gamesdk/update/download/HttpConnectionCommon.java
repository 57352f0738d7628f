/*
 * Sends HTTP GET and POST requests and records each outcome in statusCode and lastStatusCode,
 * which callers read after the call returns. GETs run through a freshly built Apache
 * DefaultHttpClient that asks for gzip and unzips gzip bodies. POSTs use either that client or
 * HttpURLConnection, chosen by Android SDK level and proxy settings. A POST keeps its in-flight
 * connection or client in volatile fields so that cancel(), called from another thread, can tear
 * it down. The POST then reports STATUS_CANCELLED, drops its data and clears the flag. Both GET
 * methods follow redirect URLs by calling themselves recursively.
 */
package cn.uc.gamesdk.update.download;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpConnectionCommon {
	/**
	 * The negative codes mark local outcomes, so they cannot collide with real HTTP status codes;
	 * statusCode can hold either kind.
	 */
	public static final int STATUS_NO_NETWORK = -1;// no network
	public static final int STATUS_NO_RESPONSE = -2;// 没有连接成功
	public static final int STATUS_FAILED = -3;
	public static final int STATUS_CANCELLED = -4;// 主动断开连接
	protected static final String ACCEPT_ENCODING = "Accept-Encoding";
	protected static final String CONTENT_TYPE = "content-type";
	protected static final String GZIP_ENCODING = "gzip";
	protected static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

	private static final String LOG_TAG = "HttpConnectionCommon";
	/**
	 * getTimeout picks between these two values, and the chosen value is used for both the connect
	 * timeout and the read timeout.
	 */
	private static final int SHORT_TIMEOUT_MS = 20000;
	private static final int LONG_TIMEOUT_MS = 40000;
	private static final String CHARSET_UTF8 = "UTF-8";
	private static final String HEADER_LOCATION = "location";

	/**
	 * Resolved once in the constructor; the GET methods put it on each client's params, where it
	 * replaces any proxy that applyProxy set.
	 */
	protected HttpHost proxyHost = null;
	protected Context context = null;// 取系统相关信息的上下文
	private String redirectUrl = null;// 跳转url

	/**
	 * statusCode is overwritten by every request, including with the negative local codes.
	 * lastStatusCode changes only when a real HTTP status arrives, so it keeps the last server
	 * status across failed attempts.
	 */
	protected int statusCode;// 连接状态码
	private int lastStatusCode = -1;// 上次连接状态码
	/**
	 * Only the POST paths assign these two fields. They are volatile so that cancel() running on
	 * another thread sees the object currently in use.
	 */
	private volatile HttpURLConnection connection = null;// 当前连接
	private volatile HttpClient httpClient = null;
	/**
	 * Set by cancel(). Each POST checks it before sending and again in its catch and finally
	 * blocks, then resets it. The GET methods neither read nor reset it.
	 */
	private volatile boolean cancelled = false;// 是否被取消

	public HttpConnectionCommon() {
		context = AppEnv.getContext();
		proxyHost = NetworkUtil.getHttpProxy(context);

	}

	/**
	 * The sockets made here come from this class's own TLS SSLContext rather than from the
	 * truststore passed to super. That context is initialised with the platform's default key and
	 * trust managers.
	 */
	private static class TlsSocketFactory extends SSLSocketFactory {
		/**
		 * Field initializers run after super() and before the rest of the constructor body, so a
		 * NoSuchAlgorithmException from getInstance surfaces through the constructor's throws
		 * clause.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的信任管理器
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket; the client's connection manager connects it later.
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// The layered form wraps a socket that is already connected, such as one tunnelled
			// through a proxy, in TLS.
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

	}

	/**
	 * 获取超时时间
	 */
	public static int getTimeout(Context context) {
		// Example: with a proxy enabled, both the connect and read timeouts become 40000 ms;
		// without one they are 20000 ms.
		return NetworkUtil.isProxyEnabled(context) ? LONG_TIMEOUT_MS
				: SHORT_TIMEOUT_MS;
	}

	/**
	 * Reads from the WebView CookieManager, which can return null when no cookie matches the URL;
	 * getString checks for null and for empty before using the result.
	 */
	private String getCookie(String urlAddr) {
		CookieManager cookieManager = CookieManager.getInstance();
		return cookieManager.getCookie(urlAddr);
	}

	/**
	 * 处理代理Proxy
	 */
	private static void applyProxy(DefaultHttpClient client, Context context) {
		// DEFAULT_PROXY is set only when a proxy is enabled and its host is known; otherwise the
		// client connects directly.
		if (NetworkUtil.isProxyEnabled(context)) {
			String strProxyHost = NetworkUtil.getProxyHost(context);
			if (strProxyHost != null) {
				HttpHost proxy = new HttpHost(strProxyHost,
						NetworkUtil.getProxyPort(context));
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
		}
	}

	/**
	 * Reads in 1 KB chunks until end of stream and holds the whole body in memory; the caller owns
	 * the stream and must close it.
	 */
	private static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer, 0, 1024)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	/**
	 * Each call builds a new client with its own connection manager, and the caller must shut that
	 * manager down. If building the TLS factory throws, the error is only printed and just the
	 * http scheme is registered.
	 */
	protected static DefaultHttpClient createHttpClient(final Context context) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		KeyStore trustStore;
		try {

			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty keystore.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpParams params = new BasicHttpParams();
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		HttpConnectionParams.setConnectionTimeout(params, getTimeout(context));
		HttpConnectionParams.setSoTimeout(params, getTimeout(context));
		DefaultHttpClient client = new DefaultHttpClient(manager, params);

		// 处理代理
		applyProxy(client, context);
		// Adds gzip only when the header is absent, so the GET methods' explicit setHeader does
		// not produce a second Accept-Encoding header.
		client.addRequestInterceptor(new HttpRequestInterceptor() {
			public void process(final HttpRequest request,
					final HttpContext context) throws HttpException,
					IOException {
				if (!request.containsHeader(ACCEPT_ENCODING)) {
					request.addHeader(ACCEPT_ENCODING, GZIP_ENCODING);
				}
			}
		});
		// If any Content-Encoding element is gzip, compared case-insensitively, the entity is
		// swapped for a GzipEntity so readers see decompressed bytes. It stops at the first match.
		client.addResponseInterceptor(new HttpResponseInterceptor() {
			public void process(final HttpResponse response,
					final HttpContext context) throws HttpException,
					IOException {
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					return;
				}
				Header ceheader = entity.getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase(GZIP_ENCODING)) {
							response.setEntity(new GzipEntity(
									response.getEntity()));
							return;
						}
					}
				}
			}
		});
		return client;
	}

	/**
	 * Each getContent call wraps the underlying stream in a new GZIPInputStream.
	 */
	public static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(final HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException,
				IllegalStateException {
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}

		@Override
		public long getContentLength() {
			// -1 means the length is unknown. The header's length is the compressed size and would
			// be wrong for the decompressed stream.
			return -1;
		}
	}

	/**
	 * 用httpclient进行post
	 */
	private byte[] postHttpClient(String urlAddr, byte[] outputBuffer)
			throws ClientProtocolException, IOException {

		byte[] data = null;
		// With no network it sets STATUS_NO_NETWORK and returns null before any client is created.
		if (!NetworkUtil.isNetworkAvailable(context)) {

			statusCode = STATUS_NO_NETWORK;

			return null;
		}

		HttpResponse response = null;
		try {

			// Stored in the field so cancel() can shut down its connection manager while execute()
			// is blocked.
			httpClient = createHttpClient(context);
			HttpPost httpPost = new HttpPost(urlAddr);
			httpPost.setHeader(CONTENT_TYPE, FORM_CONTENT_TYPE);
			ByteArrayEntity body = new ByteArrayEntity(outputBuffer);
			httpPost.setEntity(body);
			// If cancel() came before this point, nothing is sent; response stays null, and
			// finally turns the result into STATUS_CANCELLED.
			if (!cancelled) {
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toByteArray(entity);
			}// if cancelled
		} catch (ClientProtocolException e) {
			// An exception while cancelled is treated as the expected result of the shutdown and
			// swallowed. Any other exception is rethrown after finally has run.
			if (cancelled) {
				UcLog.logDebug(LOG_TAG, "getBodyStrByPostHttpClient",
						"主动断开HTTP连接");
				statusCode = STATUS_CANCELLED;

			} else {
				throw e;
			}
		} catch (IOException e) {
			if (cancelled) {
				UcLog.logDebug(LOG_TAG, "getBodyStrByPostHttpClient",
						"主动断开HTTP连接");
				statusCode = STATUS_CANCELLED;
			} else {
				throw e;
			}
		} finally {
			// Order matters here: the HTTP status is recorded first, and cancellation then
			// overrides it. Example: cancel() after execute() got a 200 leaves lastStatusCode at
			// 200, statusCode at -4 and returns null.
			if (response != null) {
				statusCode = response.getStatusLine().getStatusCode();
				lastStatusCode = statusCode;
			} else {
				statusCode = STATUS_NO_RESPONSE;
			}
			if (cancelled) {
				statusCode = STATUS_CANCELLED;
				data = null;
			}
			cancelled = false;// 重置cancelled
			connection = null;
			// Releases this request's connections; the manager may already have been shut down by
			// cancel().
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			httpClient = null;
		}
		return data;
	}

	/**
	 * 用HttpURLConnection进行post
	 */
	private byte[] postUrlConnection(String urlAddr, byte[] outputBuffer)
			throws ClientProtocolException, IOException {
		byte[] data = null;
		// With no network it sets STATUS_NO_NETWORK and returns null without opening a connection.
		if (!NetworkUtil.isNetworkAvailable(context)) {

			statusCode = STATUS_NO_NETWORK;
			return null;
		}

		try {
			URL url = new URL(urlAddr);
			// Kept in the field so cancel() can disconnect it from another thread.
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(getTimeout(context));
			connection.setReadTimeout(getTimeout(context));
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", FORM_CONTENT_TYPE);
			// These system properties apply to the whole process, not just this connection.
			// Keep-alive is turned off, and the proxy host and port are set, or cleared when no
			// proxy is enabled or its host is unknown.
			System.setProperty("http.keepAlive", "false");
			if (NetworkUtil.isProxyEnabled(context)) {
				String strProxyHost = NetworkUtil.getProxyHost(context);
				if (strProxyHost != null) {
					System.setProperty("http.proxyHost", strProxyHost);
					System.setProperty("http.proxyPort",
							String.valueOf(NetworkUtil.getProxyPort(context)));
				} else {
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
				}
			} else {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			connection.connect();
			// Checked after connect() so a cancel() that arrived during connection setup skips the
			// write.
			if (!cancelled) {
				DataOutputStream out = new DataOutputStream(connection
						.getOutputStream());
				out.write(outputBuffer);// 发送流
				out.flush();
				// The response code is read after the body has been written and flushed. For an
				// error status, getInputStream then throws. Example: a 404 sets statusCode and
				// lastStatusCode to 404 before the IOException reaches the caller.
				statusCode = connection.getResponseCode();
				lastStatusCode = statusCode;
				out.close();// 关闭流
				InputStream in = connection.getInputStream();

				data = readStream(in);
			}// if cancelled

		} catch (ClientProtocolException e) {
			if (cancelled) {
				UcLog.logDebug(LOG_TAG, "getBodyStrByPostHttpUrlConnection",
						"主动断开HTTP连接");
				statusCode = STATUS_CANCELLED;

			} else {
				throw e;
			}
		} catch (IOException e) {
			if (cancelled) {
				UcLog.logDebug(LOG_TAG, "getBodyStrByPostHttpUrlConnection",
						"主动断开HTTP连接");
				statusCode = STATUS_CANCELLED;
			} else {
				throw e;
			}
		} finally {
			// statusCode is set here only on cancellation. Otherwise it holds the response code
			// read above, or its earlier value if no code was read.
			if (cancelled) {
				statusCode = STATUS_CANCELLED;
				data = null;
			}
			cancelled = false;// 重置cancelled标志
			if (connection != null) {
				connection.disconnect();
			}
			connection = null;
			// Also cleared so that cancel() does not act on a client from an earlier POST.
			httpClient = null;// 清空
		}
		return data;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * With no network it returns an empty string and sets STATUS_NO_NETWORK. It never throws;
	 * after an error it returns whatever body was read, possibly empty. Each line is joined with
	 * CRLF, so line endings are normalised and every line, the last included, ends with CRLF.
	 */
	public String getString(String urlAddr, HashMap<String, String> headers) {

		if (!NetworkUtil.isNetworkAvailable(context)) {

			statusCode = STATUS_NO_NETWORK;

			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();
		String redirectHref = "";
		HttpClient session = null;
		HttpResponse httpResponse = null;
		BufferedReader br = null;
		String urlAdd = urlAddr;
		// The map is appended to the URL as query parameters, not sent as request headers.
		if (null != headers) {
			urlAdd = buildUrl(urlAddr, headers);
		}
		UcLog.logDebug(LOG_TAG, "getBodyStrByGet", urlAdd);

		String log = "Http Request " + "Get" + " UrlAddr:" + urlAdd + "\n";
		try {

			session = createHttpClient(context);
			HttpParams params = session.getParams();

			// 设置程序所使用代理
			if (proxyHost != null) {
				// This overwrites any DEFAULT_PROXY that applyProxy set on the same params object.
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				UcLog.logDebug(LOG_TAG, "getBodyStrByGet", proxyHost
						.getHostName()
						+ ","+ proxyHost.getPort());
			} else {
				UcLog.logDebug(LOG_TAG, "getBodyStrByGet",
						"proxy is null");
			}
			HttpGet request = new HttpGet(urlAdd);
			// Automatic redirect handling is left at the client default here, unlike in
			// getStringWithRedirect.
			request.addHeader("Accept", "*/*");
			request.setHeader(ACCEPT_ENCODING, GZIP_ENCODING);

			// 获取cookie
			String cookie = getCookie(urlAdd);
			if (null != cookie && cookie.length() > 0) {
				request.setHeader("Cookie", cookie);
			}
			// Sent with the WebView cookies attached; syncCookies below copies the client's
			// cookies back into the WebView store once the body has been read.
			httpResponse = session.execute(request);

			HttpEntity entity = httpResponse.getEntity();
			// InputStreamReader without a charset decodes with the platform default charset.
			br = new BufferedReader(new InputStreamReader(entity.getContent()),
					1024);
			String line = null;
			// 读取流中的数据
			while ((line = br.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append("\r\n");
			}
			// 设置cookie
			syncCookies(urlAdd, (DefaultHttpClient) session);
			String strRes = stringBuilder.toString();
			// A non-empty URL returned here is fetched recursively after cleanup, and that fetch's
			// body replaces this one.
			redirectHref = WmlUtil.getWmlRedirectUrl(strRes, httpResponse,
					urlAdd);

		} catch (ClientProtocolException e) {
			// Only the first line of each exception's text is logged, prefixed with the request
			// URL.
			UcLog.logError(LOG_TAG, "getBodyStrByGet", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);
		} catch (IOException e) {
			UcLog.logError(LOG_TAG, "getBodyStrByGet", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);
		} catch (IllegalStateException e) {
			UcLog.logError(LOG_TAG, "getBodyStrByGet", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);
		} catch (Exception e) {
			// 获取网页失败
			UcLog.logError(LOG_TAG, "getBodyStrByGet", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);

		} finally {
			// Runs on every path, so statusCode is either the server's code or STATUS_NO_RESPONSE.
			if (httpResponse != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				lastStatusCode = statusCode;
			} else {
				statusCode = STATUS_NO_RESPONSE;
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			// Frees the per-call client's connections; nothing else holds a reference to this
			// session.
			if (null != session) {
				session.getConnectionManager().shutdown();
			}
		}
		UcLog.logDebug(LOG_TAG, "getBodyStrByGet", stringBuilder.toString());
		String bodystring = stringBuilder.toString();
		if (null != redirectHref && redirectHref.length() > 0) {
			// The recursive call passes an empty map, which leaves the URL unchanged, and it
			// overwrites statusCode, so the caller sees the last hop's status.
			bodystring = getString(redirectHref, new HashMap<String, String>());
		}
		return bodystring;
	}

	/**
	 * 同步cookies
	 * 
	 * @param url
	 * @param session
	 */
	public void syncCookies(String url, DefaultHttpClient session) {
		// Each cookie is rebuilt as a Set-Cookie style string, stored in the WebView CookieManager
		// under the request URL, and synced right away.
		String cookie = "";

		// createInstance must run before CookieSyncManager.getInstance() is used below. It uses
		// GlobalVars.context rather than this instance's context.
		CookieSyncManager.createInstance(GlobalVars.context);

		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);

		List<Cookie> cookies = session.getCookieStore().getCookies();

		for (Cookie c : cookies) {

			// Example: name a, value 1, domain .x and path / become "a=1; Domain=.x; Path=/;"
			// here, and the trailing semicolon is removed below.
			cookie = c.getName() + "=" + c.getValue();

			if (c.getDomain() != null) {

				cookie += "; Domain=" + c.getDomain();
			}

			if (c.getPath() != null) {

				cookie += "; Path=" + c.getPath();
			}

			if (c.getExpiryDate() != null) {

				cookie += "; Expires=" + c.getExpiryDate().toGMTString();
			}

			cookie += ";";

			if (cookie.length() > 0) {

				cookie = cookie.substring(0, cookie.length() - 1);
			}

			cookieManager.setCookie(url, cookie);

			// Expired entries are purged, and the store synced, after each cookie is written.
			cookieManager.removeExpiredCookie();

			CookieSyncManager.getInstance().sync();
		}

	}

	/**
	 * The SDK string is parsed to choose a transport. Level 9 and above always use
	 * HttpURLConnection. Below 9, a proxy or a level of 7 or lower selects HttpClient. Example:
	 * level 8 without a proxy uses HttpURLConnection; level 8 with a proxy uses HttpClient.
	 */
	public byte[] post(final String urlAddr, byte[] httpbody)
			throws ClientProtocolException, IOException {
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9) {// 2.3及以后版本用UrlConnection
			return postUrlConnection(urlAddr, httpbody);
		}
		// 使用代理时用httpclient
		if (NetworkUtil.isProxyEnabled(context)) {

			return postHttpClient(urlAddr, httpbody);
		}
		if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 7) {// 2.1及以前版本用httpclient
			return postHttpClient(urlAddr, httpbody);
		}
		// android 2.2系列用UrlConnection

		return postUrlConnection(urlAddr, httpbody);
	}

	public int getLastStatusCode() {
		return lastStatusCode;
	}

	/**
	 * Works like getString, but turns off automatic redirects and follows 301, 302, 303 and 307
	 * itself through the Location header, recording the target in redirectUrl. It neither sends
	 * nor syncs cookies.
	 */
	public String getStringWithRedirect(String urlAddr,
			HashMap<String, String> headers) {

		if (!NetworkUtil.isNetworkAvailable(context)) {

			statusCode = STATUS_NO_NETWORK;

			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		String redirectHref = "";
		HttpClient session = null;
		HttpResponse httpResponse = null;
		BufferedReader br = null;
		String urlAdd = urlAddr;
		if (null != headers) {
			urlAdd = buildUrl(urlAddr, headers);
		}
		UcLog.logDebug(LOG_TAG, "getBodyStrWithRedirect", urlAdd);

		String log = "Http Request " + "Get" + " UrlAddr:" + urlAdd + "\n";
		try {

			session = createHttpClient(context);
			HttpParams params = session.getParams();
			HttpClientParams.setRedirecting(params, false);

			// 设置程序所使用代理
			if (proxyHost != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				UcLog.logDebug(LOG_TAG, "getBodyStrWithRedirect", proxyHost
						.getHostName()
						+ "," + proxyHost.getPort());
			} else {
				UcLog.logDebug(LOG_TAG, 
						"getBodyStrWithRedirect", "proxy is null");
			}

			HttpGet request = new HttpGet(urlAdd);
			request.addHeader("Accept", "*/*");
			request.setHeader(ACCEPT_ENCODING, GZIP_ENCODING);
			httpResponse = session.execute(request);
			UcLog.logDebug(LOG_TAG, "getBodyStrWithRedirect",
					"getStatusLine = "
							+ httpResponse.getStatusLine().toString());
			HttpEntity entity = httpResponse.getEntity();
			br = new BufferedReader(new InputStreamReader(entity.getContent()),
					1024);
			String line = null;
			// 读取流中的数据
			while ((line = br.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append("\r\n");
			}
			String strRes = stringBuilder.toString();
			redirectHref = WmlUtil.getWmlRedirectUrl(strRes, httpResponse,urlAdd);
			
		} catch (ClientProtocolException e) {
			UcLog.logError(LOG_TAG, "getBodyStrWithRedirect", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);
		} catch (IOException e) {
			// IOExceptions are logged under the "io" category; every other failure is logged as
			// "network".
			UcLog.logError(LOG_TAG, "getBodyStrWithRedirect", "io",
					log + e.toString().split("\n|\r")[0], null, 63, LogConfig.DEFAULT);
		} catch (IllegalStateException e) {
			UcLog.logError(LOG_TAG, "getBodyStrWithRedirect", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);
		} catch (Exception e) {
			// 获取网页失败
			UcLog.logError(LOG_TAG, "getBodyStrWithRedirect", "network",
					log + e.toString().split("\n|\r")[0], null, 2, LogConfig.DEFAULT);

		} finally {
			if (httpResponse != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				lastStatusCode = statusCode;
			} else {
				statusCode = STATUS_NO_RESPONSE;
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != session) {
				session.getConnectionManager().shutdown();
			}
		}
		UcLog.logDebug(LOG_TAG, "getBodyStrWithRedirect", stringBuilder.toString());
		// A redirect code can only appear here when httpResponse is non-null, because finally sets
		// STATUS_NO_RESPONSE when there is no response.
		switch (statusCode) {
		case HttpStatus.SC_MOVED_PERMANENTLY: 
		case HttpStatus.SC_MOVED_TEMPORARILY: 
		case HttpStatus.SC_SEE_OTHER: 
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			Header[] hds = httpResponse.getHeaders(HEADER_LOCATION);
			// If there are several Location headers, the last one wins and is the one followed.
			for (Header header : hds) {
				redirectUrl = header.getValue();
				UcLog.logDebug(LOG_TAG, "getBodyStrWithRedirect", "_redirectUrl = " + redirectUrl);
			}
			String bodystring = getStringWithRedirect(redirectUrl,
					new HashMap<String, String>());
			return bodystring; 	
		default: 
			String bodystring2 = stringBuilder.toString();
			if (null != redirectHref && redirectHref.length() > 0) {
				bodystring2 = getStringWithRedirect(redirectHref, new HashMap<String, String>());
			}
			return bodystring2; 	
		}	
	}

	/**
	 * 编码URL 就是把参数的值转换为ULR编码格式
	 * 
	 * @param url
	 *            url地址
	 * @param params
	 *            参数
	 * @return 编码后的网址
	 */
	public String buildUrl(String url, HashMap<String, String> params) {
		// Keys are appended as they are and values are URL-encoded as UTF-8, with null values
		// turned into "". Order follows HashMap iteration, not insertion. Example: "/p" with {a:"x
		// y", b:null} gives "/p?a=x+y&b=" or "/p?b=&a=x+y". A null or empty map returns the URL
		// unchanged.
		StringBuilder query = new StringBuilder("");
		String s = "";
		if ((null != params) && (params.size() > 0)) {
			String val = null;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					query.append(entry.getKey()).append("=");
					val = entry.getValue();
					if (entry.getValue() == null) {
						val = "";
					}
					query.append(URLEncoder.encode(val, CHARSET_UTF8));
					query.append("&");
				} catch (UnsupportedEncodingException e) {
					UcLog.logWarn(LOG_TAG,"encodeUrlWithParams", "", e);
				} catch (Exception e) {
					UcLog.logWarn(LOG_TAG,"encodeUrlWithParams", "", e);
				}
			}
			s = query.toString();
			if (s.length() > 0) {
				// Drops the trailing "&" left by the loop.
				s = s.substring(0, query.length() - 1);
			}

			url += "?" + s;
		}
		return url;
	}

	public boolean hasRedirectUrl() {
		// redirectUrl is private and set only by getStringWithRedirect, never reset, so this
		// reflects the last HTTP redirect seen by this instance.
		return redirectUrl != null;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	/**
	 * 网络可用否
	 * 
	 * @return true表示有网络连接
	 */
	public boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * 取消当前连接
	 */
	public void cancel() {
		// The flag is set before teardown so that when disconnect or shutdown makes the blocked
		// POST throw, its catch blocks already see cancelled. GETs use local clients and are not
		// affected.
		cancelled = true;
		if (connection != null) {
			connection.disconnect();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
