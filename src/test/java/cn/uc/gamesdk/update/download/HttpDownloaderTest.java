/*
 * Tests the three routes of HttpDownloader. downloadByGet writes a file to a path, downloadByPost
 * saves a POST reply into a folder it creates, and downloadByManager hands a URL to the
 * DownloadManager or, without one, to a browser. Progress comes back as Messages on a main-looper
 * Handler and is logged in `messages`, so idleMainLooper must run before the log is read.
 * DeviceDownloads records the manager's requests and lets a test complete them; this drives the
 * install intent, installation of a second, pending download, and the failure toast.
 */
package cn.uc.gamesdk.update.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.update.security.ByteCodec;
import sdkserver.SdkServerStub;

public class HttpDownloaderTest extends SdkTestCase {
	/** what and the first argument (arg1, or obj when set) of each message the downloader sent. */
	private final List<String> messages = new ArrayList<String>();
	/**
	 * This handler runs only when the test idles the main looper; messages posted by the
	 * downloader wait in the queue until then.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			messages.add(msg.what + ":" + (msg.obj != null ? msg.obj : msg.arg1));
		}
	};

	/**
	 * Byte i holds (byte) i, so the pattern wraps every 256 bytes; for example, index 300 holds
	 * 44. A copy with a shifted or dropped chunk then fails the array comparison.
	 */
	private byte[] serverFile(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) i;
		}
		Files.write(file(name).toPath(), bytes);
		return bytes;
	}

	/** A mounted card, the downloads provider and the device's DownloadManager. */
	private static DeviceDownloads deviceWithDownloadManager() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DeviceDownloads.Provider.class, "downloads");
		return DeviceDownloads.install();
	}

	@Test
	public void downloadByGetSavesTheFileAndReportsProgress() throws Exception {
		byte[] bytes = serverFile("game.apk", 1500);
		File target = file("saved.apk");

		assertTrue(new HttpDownloader().downloadByGet(server.url("/game.apk"), target.getPath(), handler));
		idleMainLooper();

		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
		// The first message reports the 1500-byte length, some message reports progress at the
		// full 1500, and the last one is what 3 with argument 0.
		assertEquals("0:1500", messages.get(0));
		assertTrue(messages.contains("2:1500"));
		assertEquals("3:0", messages.get(messages.size() - 1));
		// /absent.apk has no file behind it, so the server answers 404 and downloadByGet returns
		// false.
		assertFalse(new HttpDownloader().downloadByGet(server.url("/absent.apk"), target.getPath(), handler));
	}

	@Test
	public void downloadByPostSavesTheReplyIntoANewFolder() throws Exception {
		// Neither "posted" nor "files" exists yet, so downloadByPost has to create both levels
		// before it saves.
		File folder = file("posted/files");
		String body = "{\"id\":3,\"data\":{\"file\":\"res.zip\"}}";

		// The body is plain JSON, so the server echoes it unencoded, and the saved reply holds
		// "res.zip" from the echoed data.
		assertTrue(new HttpDownloader().downloadByPost(server.url("/files"), body.getBytes(), handler, folder.getPath(), "res.json"));
		idleMainLooper();

		String saved = new String(Files.readAllBytes(new File(folder, "res.json").toPath()));
		assertTrue(saved.contains("res.zip"));
		// The total size equals the saved text length only because the reply is all ASCII, where
		// one character is one byte.
		assertEquals(HttpDownloader.MSG_TOTAL_SIZE + ":" + saved.length(), messages.get(0));
		assertTrue(messages.contains(HttpDownloader.MSG_PROGRESS + ":" + saved.length()));
		assertEquals(HttpDownloader.MSG_COMPLETE + ":0", messages.get(messages.size() - 1));
	}

	@Test
	public void downloadByPostRefusesEncodedEmptyAndOfflineReplies() throws Exception {
		String folder = file("posted").getPath();
		// An encoded body makes the server answer with an encoded reply, and downloadByPost is
		// expected to return false for it.
		assertFalse(new HttpDownloader().downloadByPost(server.url("/files"), ByteCodec.encode("{}"), handler, folder, "a"));

		server.handle("/empty", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// An empty body is sent with length -1, so the response has no content at all.
				SdkServerStub.send(exchange, 200, new byte[0]);
			}
		});
		assertFalse(new HttpDownloader().downloadByPost(server.url("/empty"), null, handler, folder, "b"));
		idleMainLooper();
		assertEquals(HttpDownloader.MSG_ERROR + ":0", messages.get(messages.size() - 1));

		// With no active network, downloadByPost fails with STATUS_NO_NETWORK without reaching the
		// server, and downloadByManager shows a toast instead of starting anything.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		HttpDownloader offline = new HttpDownloader();
		assertFalse(offline.downloadByPost(server.url("/files"), null, handler, folder, "c"));
		assertEquals(HttpConnectionCommon.STATUS_NO_NETWORK, offline.getStatusCode());
		offline.downloadByManager(server.url("/game.apk"), "game", AppDownloader.MIME_APK);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutADownloadsProviderTheBrowserGetsTheUrl() {
		// No downloads provider is set up in this test, so the URL is expected to open in a
		// browser through ACTION_VIEW.
		new HttpDownloader().downloadByManager(server.url("/game.apk"), "game", AppDownloader.MIME_APK);

		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url("/game.apk"), browser.getDataString());
	}

	@Test
	public void theDownloadManagerGetsTheRequestAndAFinishedApkIsInstalled() {
		DeviceDownloads downloads = deviceWithDownloadManager();

		// With a null name, the file name comes from the URL, and the destination is the ucgamesdk
		// downloads folder under Download.
		new HttpDownloader().downloadByManager(server.url("/game.apk"), null, AppDownloader.MIME_APK);
		DownloadManager.Request request = downloads.request(0);
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/ucgamesdk/downloads/game.apk"));
		// A successful completion must start ACTION_VIEW with the APK MIME type on the request's
		// own destination.
		downloads.complete(0, DownloadManager.STATUS_SUCCESSFUL);
		idleMainLooper();

		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(AppDownloader.MIME_APK, installer.getType());
		assertEquals(shadowOf(request).getDestination(), installer.getData());
	}

	@Test
	public void aDownloadStillPendingIsInstalledWhenItFinishesAfterAnother() {
		DeviceDownloads downloads = deviceWithDownloadManager();
		HttpDownloader downloader = new HttpDownloader();

		downloader.downloadByManager(server.url("/game.apk"), null, AppDownloader.MIME_APK);
		downloader.downloadByManager(server.url("/patch.apk"), null, AppDownloader.MIME_APK);
		shadowOf(downloads.request(1)).setStatus(DownloadManager.STATUS_PENDING);
		downloads.complete(0, DownloadManager.STATUS_SUCCESSFUL);
		idleMainLooper();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		downloads.complete(1, DownloadManager.STATUS_SUCCESSFUL);
		idleMainLooper();

		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(shadowOf(downloads.request(1)).getDestination(), installer.getData());
	}

	@Test
	public void aFailedDownloadShowsItsReason() {
		DeviceDownloads downloads = deviceWithDownloadManager();
		// The reason must be set before complete, since the failure toast is taken from it, and no
		// installer may be started.
		downloads.reason = DownloadManager.ERROR_INSUFFICIENT_SPACE;

		new HttpDownloader().downloadByManager(server.url("/game.apk"), null, AppDownloader.MIME_APK);
		downloads.complete(0, DownloadManager.STATUS_FAILED);
		idleMainLooper();

		assertEquals("SD卡空间不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
