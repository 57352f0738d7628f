/*
 * Drives AppDownloader with a Robolectric activity and a DeviceDownloads installed as the
 * context's DownloadManager. Each result callback is recorded as code:data, and each id passed to
 * the confirm callback is kept. A test advances a download by setting a request's status. It then
 * either notifies the downloads URI to refresh progress or broadcasts completion through
 * DeviceDownloads.complete. After that, idleMainLooper runs the work that was posted. The @After
 * method cancels the downloader's timers so none outlive the test.
 */
package cn.uc.gamesdk.update.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.UniversalCallback;

public class AppDownloaderTest extends SdkTestCase {
	/**
	 * Results kept as "code:data" strings, so a single toString assert checks both their order and
	 * their content.
	 */
	private final List<String> results = new ArrayList<String>();
	private final List<Long> cancelled = new ArrayList<Long>();
	private Activity activity;
	private DeviceDownloads downloads;
	private AppDownloader downloader;

	@Before
	public void setUpDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		downloads = DeviceDownloads.install();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		downloader = new AppDownloader(new UniversalCallback<String>() {
			public void callback(int code, String data) {
				results.add(code + ":" + data);
			}
		});
	}

	@After
	public void stopTimers() {
		downloader.cancelTimers();
	}

	private long start() {
		// The second callback is expected only with CALLBACK_CONFIRM; any other code fails the
		// test inside the callback.
		return downloader.startDownload(server.url("/game.apk"), null, AppDownloader.MIME_APK, activity,
				new UniversalCallback<Long>() {
					public void callback(int code, Long id) {
						assertEquals(AppDownloader.CALLBACK_CONFIRM, code);
						cancelled.add(id);
					}
				});
	}

	@Test
	public void aFinishedUpdateReportsSuccessAndOpensTheInstaller() {
		long id = start();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The destination is expected under ucgamesdk/downloads on external storage, named
		// game.apk like the requested URL.
		assertTrue(shadowOf(downloads.request(id)).getDestination().getPath().endsWith("ucgamesdk/downloads/game.apk"));

		shadowOf(downloads.request(id)).setStatus(DownloadManager.STATUS_RUNNING);
		// Byte counts of 2 and 5 MB_BYTES are expected to appear as progress 2 of max 5, so the
		// dialog counts whole megabytes.
		downloads.bytesSoFar = 2 * AppDownloader.MB_BYTES;
		downloads.totalBytes = 5 * AppDownloader.MB_BYTES;
		GlobalVars.context.getContentResolver().notifyChange(AppDownloader.DOWNLOADS_URI, null);
		idleMainLooper();
		assertEquals(5, dialog.getMax());
		assertEquals(2, dialog.getProgress());

		shadowOf(downloads.request(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		GlobalVars.context.getContentResolver().notifyChange(AppDownloader.DOWNLOADS_URI, null);
		idleMainLooper();

		// Success is expected to report CALLBACK_SUCCESS with empty data, close the dialog, and
		// start an installer intent whose type is MIME_APK and whose data is the download's
		// destination.
		assertEquals("[" + AppDownloader.CALLBACK_SUCCESS + ":]", results.toString());
		assertFalse(dialog.isShowing());
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppDownloader.MIME_APK, installer.getType());
		assertEquals(shadowOf(downloads.request(id)).getDestination(), installer.getData());
	}

	@Test
	public void aFailedUpdateReportsItsReason() {
		// Robolectric's cursor reports reason 0, so the insufficient-space reason is set on
		// DeviceDownloads before the failure; it is expected as the SD-card message, and the
		// failed request is expected to be removed.
		downloads.reason = DownloadManager.ERROR_INSUFFICIENT_SPACE;
		long id = start();
		downloads.complete(id, DownloadManager.STATUS_FAILED);
		idleMainLooper();

		assertEquals("[" + AppDownloader.CALLBACK_ERROR + ":SD卡空间不足]", results.toString());
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void anUpdateStillPendingIsReportedWhenItFinishesAfterAnother() {
		long first = start();
		long second = start();
		// The second request is still pending when the first completes; it must be neither
		// reported nor dropped then, so each completion yields its own success.
		shadowOf(downloads.request(second)).setStatus(DownloadManager.STATUS_PENDING);
		downloads.complete(first, DownloadManager.STATUS_SUCCESSFUL);
		idleMainLooper();
		downloads.complete(second, DownloadManager.STATUS_SUCCESSFUL);
		idleMainLooper();

		assertEquals("[" + AppDownloader.CALLBACK_SUCCESS + ":, " + AppDownloader.CALLBACK_SUCCESS + ":]", results.toString());
	}

	@Test
	public void withoutACallbackAFailedUpdateIsStillRemoved() {
		// A null result callback must not stop a failed download from being removed.
		downloader = new AppDownloader(null);
		downloads.complete(start(), DownloadManager.STATUS_FAILED);
		idleMainLooper();

		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void theCancelButtonHandsBackTheDownloadId() {
		long id = start();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking the dialog's positive button is expected to hand this download's id to the
		// confirm callback once the main looper runs.
		idleMainLooper();

		assertEquals("[" + id + "]", cancelled.toString());
	}

	@Test
	public void withoutNetworkOrCardNothingIsEnqueued() {
		// A removed card is expected to return -1 and show a toast without any result callback. No
		// network is expected to return -1 and report CALLBACK_ERROR with the network message.
		// Neither case enqueues a request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(-1, start());
		idleMainLooper();
		assertEquals("未找到存储卡，请启用后重试", ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals(-1, start());
		assertEquals("[" + AppDownloader.CALLBACK_ERROR + ":下载失败,请检查网络设置]", results.toString());
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}
}
