/*
 * Tests HttpWorker.post, which sends a plain JSON string and parses the reply into an
 * HttpResponse2 with id, state code, message and data. Only CODE_2000000 counts as success;
 * another code keeps the server's message, while a blank URL or a reply that cannot be parsed
 * gives code -1.
 */
package cn.uc.gamesdk.update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cn.uc.gamesdk.SdkTestCase;
import sdkserver.SdkServerStub;

public class HttpWorkerTest extends SdkTestCase {

	@Test
	public void aPlainJsonPostComesBackAsTheServersResponse() throws Exception {
		// The server answers plain POSTs with 2000000 and echoes the request under data; the id 5
		// comes back at the top level.
		HttpResponse2 response = HttpWorker.post(server.url("/api"), "{\"id\":5,\"data\":{\"q\":\"x\"}}");

		assertTrue(response.isSuccess());
		assertEquals(HttpResponse2.CODE_2000000, response.getCode());
		assertEquals(5, response.getId());
		assertEquals("x", ((JSONObject) response.getData()).getJSONObject("data").getString("q"));
	}

	@Test
	public void otherCodesBlankUrlsAndBrokenRepliesFail() throws Exception {
		server.handle("/busy", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				SdkServerStub.send(exchange, 200,
						"{\"id\":1,\"state\":{\"code\":5000001,\"msg\":\"busy\"},\"data\":{}}".getBytes());
			}
		});
		HttpResponse2 busy = HttpWorker.post(server.url("/busy"), "{}");
		assertFalse(busy.isSuccess());
		assertEquals(HttpResponse2.CODE_5000001, busy.getCode());
		assertEquals("busy", busy.getMessage());

		// A blank URL fails without any request: code -1 and no message.
		HttpResponse2 blank = HttpWorker.post(" ", "{}");
		assertEquals(-1, blank.getCode());
		assertNull(blank.getMessage());

		// The server answers a body that isn't JSON with 400, which shows up as code -1.
		HttpResponse2 notJson = HttpWorker.post(server.url("/api"), "not json");
		assertFalse(notJson.isSuccess());
		assertEquals(-1, notJson.getCode());
	}
}
