/*
 * Tests SdkPreferences against the SharedPreferences files it writes: login state and how clearing
 * it works, the channel id kept in two forms that repair each other, and a counter kept per UC
 * account.
 */
package cn.uc.gamesdk.update.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.security.Base64Util;
import cn.uc.gamesdk.update.security.ByteCodec;

public class SdkPreferencesTest extends SdkTestCase {
	/**
	 * Keys under which the channel id is expected in cn.uc.gamesdk.pref: plain, and as Base64 of
	 * its ByteCodec form.
	 */
	private static final String CHANNEL_KEY = "cn.uc.gamesdk.channelid";
	private static final String CHANNEL_ENCRYPT_KEY = "cn.uc.gamesdk.channelid.encrypt";

	private SharedPreferences prefsFile(String name) {
		return GlobalVars.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void theLoginStateIsKeptAndCleared() {
		// A fresh process has no session id: getSessionId returns null and hasSession returns
		// false.
		assertNull(SdkPreferences.getSessionId());
		assertFalse(SdkPreferences.hasSession());
		SdkPreferences.setSessionId("ci-1");
		SdkPreferences.setSi("si-1");
		SdkPreferences.setUserAccountType(1);
		SdkPreferences.setAutoLoginState(false);
		SdkPreferences.setForceShowLogin(true);
		SdkPreferences.setLastLoginUcAccount("uc");
		SdkPreferences.setLastLoginGameAccount("game");
		SdkPreferences.setLastLoginTicketAccount("ticket");
		SdkPreferences.setQqAccessToken("qq-token");
		assertEquals("ci-1", SdkPreferences.getSessionId());
		assertTrue(SdkPreferences.hasSession());
		// getAccountByType maps type 0 to the UC account, 1 to the game account, 3 to the ticket
		// account and 301 to the QQ token; any other type, such as 2, is expected to give an empty
		// string.
		assertEquals("uc", SdkPreferences.getAccountByType(0));
		assertEquals("game", SdkPreferences.getAccountByType(1));
		assertEquals("ticket", SdkPreferences.getAccountByType(3));
		assertEquals("qq-token", SdkPreferences.getAccountByType(301));
		assertEquals("", SdkPreferences.getAccountByType(2));

		// Clearing is expected to reset si, the session, account type (to 0), auto login (on),
		// forced login (off) and the type 0 and 3 accounts, while the type 301 QQ token survives.
		SdkPreferences.clearLoginState();

		assertEquals("", SdkPreferences.getSi());
		assertFalse(SdkPreferences.hasSession());
		assertEquals(0, SdkPreferences.getUserAccountType());
		assertTrue(SdkPreferences.isAutoLoginState());
		assertFalse(SdkPreferences.isForceShowLogin());
		assertEquals("", SdkPreferences.getAccountByType(0));
		assertEquals("", SdkPreferences.getAccountByType(3));
		assertEquals("qq-token", SdkPreferences.getAccountByType(301));
	}

	@Test
	public void theChannelIdIsKeptTwiceAndMendedFromTheCopyThatHolds() {
		SdkPreferences.setChannelId("CH_A");
		SharedPreferences prefs = prefsFile("cn.uc.gamesdk.pref");
		assertEquals("CH_A", prefs.getString(CHANNEL_KEY, null));
		assertEquals(Base64Util.encode(ByteCodec.encode("CH_A")), prefs.getString(CHANNEL_ENCRYPT_KEY, null));

		// An empty id is expected to be ignored, so CH_A stays.
		SdkPreferences.setChannelId("");
		assertEquals("CH_A", SdkPreferences.getChannelId());

		// When the plain copy is changed outside the library, the encrypted copy wins and the
		// plain copy is rewritten to match it.
		prefs.edit().putString(CHANNEL_KEY, "CH_B").commit();
		assertEquals("CH_A", SdkPreferences.getChannelId());
		assertEquals("CH_A", prefs.getString(CHANNEL_KEY, null));

		// A missing plain copy is likewise restored from the encrypted copy.
		prefs.edit().remove(CHANNEL_KEY).commit();
		assertEquals("CH_A", SdkPreferences.getChannelId());
		assertEquals("CH_A", prefs.getString(CHANNEL_KEY, null));

		// When the encrypted copy cannot be decoded, the plain copy is trusted and the encrypted
		// copy is rewritten from it.
		prefs.edit().putString(CHANNEL_KEY, "CH_C").putString(CHANNEL_ENCRYPT_KEY, "not base64!").commit();
		assertEquals("CH_C", SdkPreferences.getChannelId());
		assertEquals(Base64Util.encode(ByteCodec.encode("CH_C")), prefs.getString(CHANNEL_ENCRYPT_KEY, null));
	}

	@Test
	public void theCounterCountsPerUcAccountOnly() {
		// With account type 0 the counter is kept per UC account: u1 reaches 2 after two
		// increments, and switching to u2 reads 0.
		SdkPreferences.setUserAccountType(0);
		SdkPreferences.setLastLoginUcAccount("u1");
		SdkPreferences.incrementAccountCounter();
		SdkPreferences.incrementAccountCounter();
		assertEquals(2, SdkPreferences.getAccountCounter());
		SdkPreferences.setLastLoginUcAccount("u2");
		assertEquals(0, SdkPreferences.getAccountCounter());

		// With account type 1, getAccountCounter is expected to read 0 even after increments, and
		// cn.uc.gamesdk.random.pref is expected to hold 1 under the empty key.
		SdkPreferences.setUserAccountType(1);
		SdkPreferences.incrementAccountCounter();
		SdkPreferences.incrementAccountCounter();
		assertEquals(0, SdkPreferences.getAccountCounter());
		assertEquals(1, prefsFile("cn.uc.gamesdk.random.pref").getInt("", 0));
	}
}
