/*
 * Tests SdkResponse, which is built from a service name and a reply string. Building one has side
 * effects. A login-required code sends events to GlobalVars.libListener: the stop-notification
 * event at once, and the return to login later on the main looper for services outside the exempt
 * ones. The state's updateFreq goes to the static frequency listener, and the data gives the alpha
 * and open-test flags.
 */
package cn.uc.gamesdk.update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.LibCallBackType;
import cn.uc.gamesdk.global.UniversalCallback;

public class SdkResponseTest extends SdkTestCase {

	private static String reply(int code, String data) {
		// Every reply has id 7, message "m" and updateFreq 30, so only the code and data change
		// between tests.
		return "{\"id\":7,\"state\":{\"code\":" + code + ",\"msg\":\"m\",\"updateFreq\":30},\"data\":" + data + "}";
	}

	@Test
	public void anExpiredSessionStopsNotificationsAndReturnsToLoginOutsideTheListedServices() {
		final List<LibCallBackType> events = new ArrayList<LibCallBackType>();
		GlobalVars.libListener = new UniversalCallback<LibCallBackType>() {
			public void callback(int code, LibCallBackType data) {
				events.add(data);
			}
		};

		// STOP_NOTIFICATION_SHOW must arrive during the constructor, while ENTER_SDKUI_LOGIN only
		// arrives after the main looper is idled.
		SdkResponse expired = new SdkResponse(ServiceNames.UCID_LOGIN, reply(SdkResponse.CODE_LOGIN_REQUIRED, "{}"));
		assertFalse(expired.isSuccess());
		assertEquals(7, expired.getRequestId());
		assertEquals(1, events.size());
		assertEquals(LibCallBackType.STOP_NOTIFICATION_SHOW, events.get(0));
		idleMainLooper();
		assertEquals(LibCallBackType.ENTER_SDKUI_LOGIN, events.get(1));

		events.clear();
		// UCID_REFRESH_LOGIN gets the stop event but no return to login.
		new SdkResponse(ServiceNames.UCID_REFRESH_LOGIN, reply(SdkResponse.CODE_LOGIN_REQUIRED, "{}"));
		idleMainLooper();
		assertEquals(1, events.size());
		assertEquals(LibCallBackType.STOP_NOTIFICATION_SHOW, events.get(0));
	}

	@Test
	public void theUpdateFrequencyReachesItsListener() throws Exception {
		final AtomicInteger freq = new AtomicInteger();
		final CountDownLatch heard = new CountDownLatch(1);
		// The listener is static, and the latch allows it to be called on another thread.
		SdkResponse.setFreqListener(new UpdateFreqListener() {
			public void onUpdateFreq(int updateFreq) {
				freq.set(updateFreq);
				heard.countDown();
			}
		});
		new SdkResponse(ServiceNames.UCID_LOGIN, reply(SdkResponse.CODE_SUCCESS, "{}"));
		assertTrue(heard.await(5, TimeUnit.SECONDS));
		assertEquals(30, freq.get());
	}

	@Test
	public void alphaAndOpenTestAreReadFromTheData() {
		SdkResponse both = new SdkResponse(ServiceNames.SYSTEM_CONFIG, reply(SdkResponse.CODE_SUCCESS,
				"{\"isAlpha\":1,\"openTestGame\":{\"status\":\" A \",\"message\":\"open\"}}"));
		assertTrue(both.isAlpha());
		assertTrue(both.isOpenTest());
		assertEquals("open", both.getOpenTestStatus().message);

		SdkResponse neither = new SdkResponse(ServiceNames.SYSTEM_CONFIG, reply(SdkResponse.CODE_SUCCESS,
				"{\"isAlpha\":0,\"openTestGame\":{\"status\":\"C\"}}"));
		assertFalse(neither.isAlpha());
		assertFalse(neither.isOpenTest());
	}

	@Test
	public void aReplyThatIsNotTheEnvelopeFails() {
		// A reply with no state fails with CODE_NO_RESPONSE.
		SdkResponse broken = new SdkResponse(ServiceNames.SYSTEM_CONFIG, "{\"data\":{}}");
		assertFalse(broken.isSuccess());
		assertEquals(SdkResponse.CODE_NO_RESPONSE, broken.getCode());
	}
}
