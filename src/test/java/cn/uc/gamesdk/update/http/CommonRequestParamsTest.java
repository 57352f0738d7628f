/*
 * Tests CommonRequestParams, which builds a signed JSON envelope for a caller, and ForumUrls,
 * which builds addresses on the "bbs" base. The first test posts the envelope unencoded through
 * HttpWorker.post, and the server echoes every part except the id under data, so the data, caller,
 * encrypt and sign fields can be checked as received.
 */
package cn.uc.gamesdk.update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import cn.uc.gamesdk.SdkTestCase;

public class CommonRequestParamsTest extends SdkTestCase {

	@Test
	public void aSignedEnvelopeIsPostedAsPlainJson() throws Exception {
		JSONObject data = new JSONObject().put("topic", "t1");
		JSONObject client = new JSONObject().put("ver", "1.0");
		String envelope = new CommonRequestParams(CommonRequestParams.DEFAULT_CALLER, data, client).toString();

		JSONObject echo = (JSONObject) HttpWorker.post(server.url("/forum"), envelope).getData();

		assertEquals("t1", echo.getJSONObject("data").getString("topic"));
		assertEquals(CommonRequestParams.DEFAULT_CALLER, echo.getJSONObject("client").getString("caller"));
		assertEquals("md5", echo.getString("encrypt"));
		assertEquals(new JSONObject(envelope).getString("sign"), echo.getString("sign"));
		// The sign must be exactly 32 lowercase hex digits.
		assertTrue(echo.getString("sign").matches("[0-9a-f]{32}"));
	}

	@Test
	public void theSignIsMd5OfCallerSortedPairsAndKey() throws Exception {
		// The keys go in as b before a, and the expected value is fixed for caller "c" and key
		// "k", so any change to how pairs are ordered or joined shows up here.
		JSONObject client = new JSONObject().put("b", "2").put("a", "1");
		assertEquals("234b6ec7167615922f049c46ffb26dbe", CommonRequestParams.createSign("c", "k", client));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCallerWithoutAKeyIsRefused() throws Exception {
		// A caller with no known key must be refused in the constructor.
		new CommonRequestParams("other.caller", new JSONObject(), new JSONObject());
	}

	@Test
	public void forumUrlsBuildOnTheConfiguredBase() {
		assertEquals(ForumUrls.BBS_URL + ForumUrls.NEW_THREAD_PATH, ForumUrls.getNewThreadUrl());

		// After this call, the URLs are built on the local server instead of BBS_URL; the aid list
		// "3","9" becomes "&withaid=3-9" appended to the new-thread path.
		ServerUrls.putServerUrl("bbs", server.url(""));
		assertEquals(server.url(ForumUrls.DISPATCH_PATH + "?do=" + ForumUrls.UPLOAD_IMAGE_ACTION),
				ForumUrls.getUploadImageUrl());
		assertEquals(server.url(ForumUrls.NEW_THREAD_PATH + "&withaid=3-9"),
				ForumUrls.buildThreadUrlWithAids(new ArrayList<String>(Arrays.asList("3", "9"))));
	}
}
