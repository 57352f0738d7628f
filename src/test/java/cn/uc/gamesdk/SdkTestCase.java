/*
 * Base of the library's tests. Before each test it points GlobalVars at the Robolectric
 * application with game id 1001 and clears the other globals and the server URL map. It also drops
 * the response frequency listener and the private cached fields of SdkPreferences and
 * RequestParams. It then starts an SdkServerStub rooted in the per-test temporary folder, and the
 * @After method stops it. Helpers give files under that folder, the connectivity manager, a way to
 * run posted main-looper work, and a reflective static setter.
 */
package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.global.GameParamInfo;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.channel.SdkPreferences;
import cn.uc.gamesdk.update.http.RequestParams;
import cn.uc.gamesdk.update.http.SdkResponse;
import sdkserver.SdkServerStub;

/**
 * The game's part for each test: the context and game parameters it hands in, the SDK server
 * stand-in, and the process-wide state put back as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	public static final int GAME_ID = 1001;

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	protected SdkServerStub server;

	@Before
	public void startGame() throws Exception {
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GameParamInfo param = new GameParamInfo();
		param.setGameId(GAME_ID);
		GlobalVars.gameParam = param;
		// All tests share one JVM, so static values left by an earlier test would otherwise leak
		// into the next one.
		GlobalVars.packChannelId = null;
		GlobalVars.debugMode = false;
		GlobalVars.initSucceeded = false;
		GlobalVars.libListener = null;
		GlobalVars.sdkServerUrlMap.clear();
		SdkResponse.setFreqListener(null);
		// These fields are private static, so reflection is the only way to reset them from here.
		setStatic(SdkPreferences.class, "prefs", null);
		setStatic(SdkPreferences.class, "randomPrefs", null);
		setStatic(RequestParams.class, "session", null);
		// The server's files sit under the TemporaryFolder rule's root, which JUnit removes after
		// each test.
		server = SdkServerStub.start(files.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected File file(String path) {
		return new File(files.getRoot(), path);
	}

	protected static ConnectivityManager connectivity() {
		return (ConnectivityManager) GlobalVars.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	protected static void idleMainLooper() {
		// Robolectric's main looper holds posted tasks until it is idled; tests call this after
		// any action that posts work, before asserting on its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Works only on static fields, since null is passed as the instance; setAccessible allows
	 * writing private ones, and a wrong name throws NoSuchFieldException.
	 */
	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
