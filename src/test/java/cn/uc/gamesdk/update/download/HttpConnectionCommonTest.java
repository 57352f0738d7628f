/*
 * Tests HttpConnectionCommon against the local server that SdkTestCase provides. The shared `page`
 * handler sets a cookie and echoes the raw query and the Cookie header it received, so one
 * response body shows what the client sent. The tests cover query encoding, cookies kept in the
 * Android CookieManager, WML and 302 redirects, routing through the system proxy, and the status
 * left after a 404 or with no server. The server sends lines ending in "\n", and getString is
 * expected to give each line back followed by "\r\n".
 */
package cn.uc.gamesdk.update.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

import android.net.ProxyInfo;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import sdkserver.SdkServerStub;

public class HttpConnectionCommonTest extends SdkTestCase {

	/** Answers with the query and the cookie it was sent, and sets a cookie. */
	private final HttpHandler page = new HttpHandler() {
		public void handle(HttpExchange exchange) throws IOException {
			// This header must be added before SdkServerStub.send, because send calls
			// sendResponseHeaders and anything added after that never reaches the client.
			exchange.getResponseHeaders().add("Set-Cookie", "token=abc; Path=/");
			// getFirst gives null when the request has no Cookie header, so a first visit echoes
			// "cookie=null".
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			SdkServerStub.send(exchange, 200, ("query=" + exchange.getRequestURI().getRawQuery() + "\ncookie=" + cookie).getBytes());
		}
	};

	/**
	 * Registers a fixed reply for path; a null location leaves out the Location header, and body
	 * must not be null because its bytes are taken.
	 */
	private void handleWith(String path, final int status, final String contentType, final String location, final String body) {
		server.handle(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", contentType);
				if (location != null) {
					exchange.getResponseHeaders().add("Location", location);
				}
				SdkServerStub.send(exchange, status, body.getBytes());
			}
		});
	}

	@Test
	public void getStringSendsTheParamsAsTheQueryAndKeepsTheCookies() {
		server.handle("/page", page);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "a b");
		HttpConnectionCommon client = new HttpConnectionCommon();

		// The space in "a b" arrives as "+", and cookie=null shows that nothing was stored before
		// this first request.
		assertEquals("query=name=a+b\r\ncookie=null\r\n", client.getString(server.url("/page"), params));
		assertEquals(200, client.getStatusCode());
		assertTrue(CookieManager.getInstance().getCookie(server.url("/page")).contains("token=abc"));
		// With null params, the second request must carry the cookie that the first response
		// stored for this URL.
		assertTrue(client.getString(server.url("/page"), null).contains("cookie=token=abc"));
	}

	@Test
	public void aWmlPageRedirectIsFollowed() {
		server.handle("/page", page);
		handleWith("/wml", 200, "text/vnd.wap.wml", null, "<wml><card><onevent type=\"onenterforward\">\n<go href=\""
				+ server.url("/page?x=1&amp;y=2") + "\"></go></onevent></card></wml>");

		assertTrue(new HttpConnectionCommon().getString(server.url("/wml"), null).startsWith("query=x=1&y=2\r\n"));
	}

	@Test
	public void getStringWithRedirectFollowsTheLocation() {
		server.handle("/page", page);
		handleWith("/moved", 302, "text/plain", server.url("/page?from=moved"), "moved");
		HttpConnectionCommon client = new HttpConnectionCommon();

		assertTrue(client.getStringWithRedirect(server.url("/moved"), null).startsWith("query=from=moved\r\n"));
		// getRedirectUrl reports the Location value that was followed.
		assertEquals(server.url("/page?from=moved"), client.getRedirectUrl());
	}

	@Test
	public void behindTheSystemProxyPagesComeThroughIt() throws Exception {
		// game.invalid cannot be resolved, so "via proxy" can only come back if the request goes
		// to the proxy at the local server, which answers GET /page.txt with this file.
		Files.write(file("page.txt").toPath(), "via proxy".getBytes());
		shadowOf(connectivity()).setProxyForNetwork(null, ProxyInfo.buildDirectProxy("127.0.0.1", server.port()));

		// While a proxy is configured, getTimeout is expected to give 40000.
		assertEquals(40000, HttpConnectionCommon.getTimeout(GlobalVars.context));
		assertEquals("via proxy\r\n", new HttpConnectionCommon().getString("http://game.invalid/page.txt", null));
	}

	@Test
	public void failuresGiveTheirStatus() {
		HttpConnectionCommon client = new HttpConnectionCommon();
		// Nothing is registered or stored at /nothing, so the server's GET branch answers 404;
		// getString gives "" and keeps 404 as the status.
		assertEquals("", client.getString(server.url("/nothing"), null));
		assertEquals(404, client.getStatusCode());

		String dead = server.url("/page");
		// Once the server is stopped, no connection is made, and the status becomes
		// STATUS_NO_RESPONSE instead of an HTTP code.
		server.stop();
		client.getStringWithRedirect(dead, null);
		assertEquals(HttpConnectionCommon.STATUS_NO_RESPONSE, client.getStatusCode());
	}
}
