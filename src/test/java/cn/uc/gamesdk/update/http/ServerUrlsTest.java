/*
 * Tests host resolution in ServerUrls. The URL stored under "ucid" wins for UCID services. Other
 * services use the production host, or the test host in debug mode. A custom host replaces the
 * test host for the host URL, the si URL and the origin, but only while debug mode is on.
 */
package cn.uc.gamesdk.update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;

public class ServerUrlsTest extends SdkTestCase {

	@Test
	public void theServiceDomainsEntryWinsElseTheModesHost() throws Exception {
		// Captured before any override, so later steps can check that production comes back.
		String production = ServerUrls.getHostUrlByDomain(ServiceNames.UCID_LOGIN);
		assertEquals(ServerUrls.getHostUrl(), production);
		assertTrue(ServerUrls.getHostOrigin().startsWith("http://"));

		ServerUrls.putServerUrl("ucid", server.url("/ucid"));
		assertEquals(server.url("/ucid"), ServerUrls.getHostUrlByDomain(ServiceNames.UCID_LOGIN));
		assertEquals(production, ServerUrls.getHostUrlByDomain(ServiceNames.PAY_ORDER_QUERY));

		GlobalVars.debugMode = true;
		String test = ServerUrls.getHostUrlByDomain(ServiceNames.PAY_ORDER_QUERY);
		assertNotEquals(production, test);
		assertEquals(test, ServerUrls.getHostUrl());

		// The custom host is given as host:port and yields the /cs/data/host/ and /cs/data/si/
		// paths, while the origin drops the port.
		ServerUrls.setCustomHost(server.host());
		assertEquals(server.url("/cs/data/host/"), ServerUrls.getHostUrlByDomain(ServiceNames.PAY_ORDER_QUERY));
		assertEquals(server.url("/cs/data/host/"), ServerUrls.getHostUrl());
		assertEquals(server.url("/cs/data/si/"), ServerUrls.getSiUrl());
		assertEquals("http://127.0.0.1", ServerUrls.getHostOrigin());
		// The "ucid" entry still wins over the custom host.
		assertEquals(server.url("/ucid"), ServerUrls.getHostUrlByDomain(ServiceNames.UCID_LOGIN));

		GlobalVars.debugMode = false;
		// Turning debug mode off brings back production, and the custom host no longer applies.
		assertEquals(production, ServerUrls.getHostUrlByDomain(ServiceNames.PAY_ORDER_QUERY));
		assertNotEquals(server.url("/cs/data/si/"), ServerUrls.getSiUrl());
	}
}
