/*
 * Checks that GlobalVars.save and restore carry session, account, payment, timing and server URL
 * state through a Bundle. The Bundle is written to a Parcel and read back before restoring. A
 * second test checks that null bundles are ignored.
 */
package cn.uc.gamesdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

import android.os.Bundle;
import android.os.Parcel;

import cn.uc.gamesdk.SdkTestCase;

public class GlobalVarsTest extends SdkTestCase {

	@Test
	public void saveThenRestoreBringsTheStateBackAfterParceling() {
		GlobalVars.currentSid = "sid-9";
		GlobalVars.ucid = 42;
		GlobalVars.isGuest = true;
		GlobalVars.apiLimitCount = 9;
		GlobalVars.curLoginVo = new LoginVo();
		GlobalVars.curLoginVo.setAccount("player");
		GlobalVars.paymentInfo = new PaymentInfo();
		GlobalVars.paymentInfo.setAmount(6.5f);
		GlobalVars.bizStartTimeMap.put("login", 5L);
		GlobalVars.sdkServerUrlMap.put("ucid", "http://127.0.0.1/");
		Bundle saved = new Bundle();
		GlobalVars.save(saved);

		// Each field gets a different value or a fresh empty map, so every assertion below can
		// pass only if restore wrote that field back.
		GlobalVars.currentSid = "";
		GlobalVars.ucid = 0;
		GlobalVars.isGuest = false;
		GlobalVars.apiLimitCount = 3;
		GlobalVars.curLoginVo = null;
		GlobalVars.paymentInfo = null;
		GlobalVars.bizStartTimeMap = new HashMap<String, Long>();
		GlobalVars.sdkServerUrlMap = new ConcurrentHashMap<String, String>();
		// Kept by the system across the process's death, as a Parcel.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		// The read position must be rewound to 0, or reading would start after the data just
		// written.
		parcel.setDataPosition(0);
		// Bundle.CREATOR builds a new Bundle from the parcel, so nothing is shared with the one
		// that save filled.
		GlobalVars.restore(Bundle.CREATOR.createFromParcel(parcel));

		assertEquals("sid-9", GlobalVars.currentSid);
		assertEquals(42, GlobalVars.ucid);
		assertTrue(GlobalVars.isGuest);
		assertEquals(9, GlobalVars.apiLimitCount);
		assertEquals("player", GlobalVars.curLoginVo.getAccount());
		assertEquals(6.5f, GlobalVars.paymentInfo.getAmount(), 0);
		assertEquals(Long.valueOf(5), GlobalVars.bizStartTimeMap.get("login"));
		assertEquals("http://127.0.0.1/", GlobalVars.sdkServerUrlMap.get("ucid"));
	}

	@Test
	public void aNullBundleChangesNothing() {
		GlobalVars.currentSid = "sid-1";
		// Both calls must return without throwing and leave the fields untouched.
		GlobalVars.save(null);
		GlobalVars.restore(null);
		assertEquals("sid-1", GlobalVars.currentSid);
	}
}
