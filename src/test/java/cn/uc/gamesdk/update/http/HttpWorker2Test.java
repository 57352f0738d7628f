/*
 * Tests the entry points of HttpWorker2, which send encoded SDK-protocol envelopes. The server
 * decodes them and echoes the service, data, game and client parts, which the tests read back
 * through getDataObject. The tests cover routing by the "ucid" entry, merging the session JSON
 * into client, the encrypted flag, the failure codes for no URL, no server, no initialisation and
 * no network, the single retry on an unencoded reply, and asynchronous delivery.
 */
package cn.uc.gamesdk.update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.login2.LoginData;
import sdkserver.SdkServerStub;

public class HttpWorker2Test extends SdkTestCase {
	/**
	 * The session JSON goes into the client part, which is why sid "s-1" is echoed there.
	 */
	private static final String SESSION = "{\"sid\":\"s-1\"}";

	private LoginData login() {
		LoginData login = new LoginData();
		login.setName("player");
		login.setPassword("secret");
		return login;
	}

	@Test
	public void postRequestSendsTheEnvelopeToTheServiceDomainsHost() throws Exception {
		// UCID_LOGIN is expected to be sent to whatever URL is stored under "ucid".
		ServerUrls.putServerUrl("ucid", server.url("/cs/data/host"));
		GlobalVars.packChannelId = "CH_1001";
		LoginData login = login();

		SdkResponse response = HttpWorker2.postRequest(ServiceNames.UCID_LOGIN, login, SESSION);

		assertTrue(response.isSuccess());
		assertEquals(SdkResponse.CODE_SUCCESS, response.getCode());
		JSONObject echo = response.getDataObject();
		assertEquals(ServiceNames.UCID_LOGIN, echo.getString("service"));
		assertEquals(login.toJsonObject().toString(), echo.getJSONObject("data").toString());
		assertEquals(GAME_ID, echo.getJSONObject("game").getInt(ParamKeys.GAME_ID));
		assertEquals("CH_1001", echo.getJSONObject("game").getString(ParamKeys.CHANNEL_ID));
		assertEquals("s-1", echo.getJSONObject("client").getString("sid"));
		assertFalse(echo.getJSONObject("client").getBoolean("encrypted"));
	}

	@Test
	public void theOtherEntryPointsReachTheServerWithTheirOwnParts() throws Exception {
		String url = server.url("/cs/data/host");

		JSONObject byUrl = HttpWorker2.postRequestWithUrl(url, ServiceNames.UCID_LOGIN, login(), SESSION)
				.getDataObject();
		assertEquals("player", byUrl.getJSONObject("data").getString("name"));

		JSONObject retried = HttpWorker2.postRequestWithRetry(url, ServiceNames.UCID_LOGIN, login(), true,
				"{\"ucid\":42}").getDataObject();
		assertTrue(retried.getJSONObject("client").getBoolean("encrypted"));
		assertEquals("s-1", retried.getJSONObject("client").getString("sid"));
		assertEquals(42, retried.getJSONObject("client").getInt("ucid"));

		// postRequestWithService takes a raw JSON string as the data part instead of a LoginData.
		JSONObject raw = HttpWorker2.postRequestWithService(url, ServiceNames.SYSTEM_CONFIG, "{\"ver\":\"2\"}", SESSION)
				.getDataObject();
		assertEquals(ServiceNames.SYSTEM_CONFIG, raw.getString("service"));
		assertEquals("2", raw.getJSONObject("data").getString("ver"));

		ServerUrls.putServerUrl("ucid", url);
		HttpWorker2 worker = new HttpWorker2();
		// The same worker must work for two sends in a row before release.
		assertTrue(worker.send(ServiceNames.UCID_LOGIN, login(), SESSION).isSuccess());
		assertTrue(worker.send(ServiceNames.UCID_LOGIN, login(), SESSION).isSuccess());
		worker.release();
	}

	@Test
	public void failuresBecomeNetworkErrorsWithTheirCause() throws Exception {
		// An empty service name gives no URL, so no request is made and the code is
		// CODE_NO_RESPONSE.
		SdkResponse noUrl = HttpWorker2.postRequest("", login(), SESSION);
		assertFalse(noUrl.isSuccess());
		assertEquals(SdkResponse.CODE_NO_RESPONSE, noUrl.getCode());

		String deadUrl = server.url("/cs/data/host");
		server.stop();
		// The order of these checks matters, because each one changes what the next sees. A dead
		// server gives CODE_CLIENT_NOT_INITIALIZED until initSucceeded is set, then
		// CODE_NO_RESPONSE, and with no active network CODE_NO_NETWORK.
		assertEquals(SdkResponse.CODE_CLIENT_NOT_INITIALIZED,
				HttpWorker2.postRequestWithUrl(deadUrl, ServiceNames.UCID_LOGIN, login(), SESSION).getCode());
		GlobalVars.initSucceeded = true;
		assertEquals(SdkResponse.CODE_NO_RESPONSE,
				HttpWorker2.postRequestWithUrl(deadUrl, ServiceNames.UCID_LOGIN, login(), SESSION).getCode());

		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals(SdkResponse.CODE_NO_NETWORK,
				HttpWorker2.postRequestWithUrl(deadUrl, ServiceNames.UCID_LOGIN, login(), SESSION).getCode());
	}

	@Test
	public void aReplyThatIsNotEncodedIsRetriedOnceThenFails() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		server.handle("/plain", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requests.incrementAndGet();
				// This reply is plain, not encoded; the counter shows it is requested exactly
				// twice, once plus one retry.
				SdkServerStub.send(exchange, 200, "{\"state\":{\"code\":1}}".getBytes());
			}
		});

		SdkResponse response = HttpWorker2.postRequestWithUrl(server.url("/plain"), ServiceNames.UCID_LOGIN, login(), SESSION);

		assertEquals(2, requests.get());
		assertFalse(response.isSuccess());
		assertEquals(SdkResponse.CODE_CLIENT_NOT_INITIALIZED, response.getCode());
	}

	@Test
	public void asynchronousCallsDeliverTheResponseToTheCallback() throws Exception {
		ServerUrls.putServerUrl("ucid", server.url("/cs/data/host"));
		final AtomicReference<SdkResponse> delivered = new AtomicReference<SdkResponse>();
		final CountDownLatch done = new CountDownLatch(1);
		HttpWorker2.postAsync(ServiceNames.UCID_LOGIN, login(), new ResponseCallback() {
			public void onResult(SdkResponse sdkResponse) {
				delivered.set(sdkResponse);
				done.countDown();
			}
		}, SESSION);
		// The latch lets the test wait up to 10 seconds for the callback, whatever thread delivers
		// it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(delivered.get().isSuccess());

		final AtomicReference<SdkResponse> fromTask = new AtomicReference<SdkResponse>();
		AsyncRequestTask task = new AsyncRequestTask(new ResponseCallback() {
			public void onResult(SdkResponse sdkResponse) {
				fromTask.set(sdkResponse);
			}
		}, server.url("/cs/data/host"), ServiceNames.UCID_LOGIN, login(), SESSION);
		task.execute();
		// get returns the task's result, but the callback only runs once the main looper is idled,
		// and it must receive that same object.
		SdkResponse result = (SdkResponse) task.get(10, TimeUnit.SECONDS);
		idleMainLooper();
		assertSame(result, fromTask.get());
		assertEquals("player", result.getDataObject().getJSONObject("data").getString("name"));
	}
}
