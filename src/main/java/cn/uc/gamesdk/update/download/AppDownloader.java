/*
 * Downloads an upgrade package through the system DownloadManager and shows its progress in a
 * modal progress dialog. startDownload enqueues the request, registers one completion receiver and
 * one content observer on the downloads provider, and starts a one-second timer that counts down
 * retryCount while tracking is on. The observer turns each provider change into a progress message
 * on progressHandler. That handler updates the dialog and resets the countdown whenever the byte
 * count moves, and it rebroadcasts completion once the status is no longer active.
 * CompleteReceiver then reports success or failure through callback and unregisters both listeners
 * when no download remains active.
 */
package cn.uc.gamesdk.update.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.URLUtil;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.UniversalCallback;
import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.util.SdCardUtil;
import cn.uc.gamesdk.update.util.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AppDownloader extends BaseDownloader {
	private static final String TAG = "GameAppDownload";
	private static final int DEFAULT_RETRY_COUNT = 40;

	public static final String MIME_APK = "application/vnd.android.package-archive";
	public static final String DOWNLOADS_URI_STRING = "content://downloads/my_downloads";
	public static final Uri DOWNLOADS_URI = Uri.parse(DOWNLOADS_URI_STRING);

	public static final int MB_BYTES = 1048576;
	public static final int KB_BYTES = 1024;

	public static final int MSG_PROGRESS = 0;
	
	public static final int CALLBACK_ERROR = 1;    
	public static final int CALLBACK_RUNNING = 2; 
	public static final int CALLBACK_SUCCESS = 3;
	public static final int CALLBACK_PAUSED = 4;  
	public static final int CALLBACK_STATE_5 = 5; 
	public static final int CALLBACK_TIMEOUT = 7;
	public static final int CALLBACK_STATE_6 = 6; 
	public static final int STATUS_TIMEOUT_7 = 7;
	
	public static final int CALLBACK_CONFIRM = 10;

	/**
	 * Seconds left before a timeout is reported; each timer tick takes one while tracking, and a
	 * change in downloaded bytes refills it, so 40 seconds with no new bytes ends the download.
	 */
	private int retryCount = DEFAULT_RETRY_COUNT;

	private UniversalCallback<String> callback = null;
	private BroadcastReceiver completeReceiver = null;
	private HashMap<Long, String> pendingDownloads = null;
	private DownloadObserver downloadObserver = null;
	/**
	 * Created without a looper argument, so it binds to the constructing thread's looper;
	 * DownloadObserver also delivers onChange on it, so this thread needs a looper.
	 */
	private ProgressHandler progressHandler = new ProgressHandler();
	private ProgressDialog progressDialog = null;

	/**
	 * Holds the last bytes-downloaded value seen by ProgressHandler, compared on each update to
	 * detect progress.
	 */
	private int lastDownloadId = 0;

	private Timer timer = null;
	private TimerTask timeoutTask = null;
	/**
	 * Gates the timeout countdown; startTracking sets it and stopTracking clears it.
	 */
	private boolean downloading = false;

	public AppDownloader(UniversalCallback<String> callback) {
		this.callback = callback;
	}

	/**
	 * Unit 0 keeps bytes, 1 gives KB and 2 gives MB; any other unit or a non-positive size yields
	 * 0. The division is integer before Math.round, so the result is truncated, e.g. 2047 with
	 * unit 1 gives 1.
	 */
	public static int scaleBytesToUnit(int totalBytes, int unit) {
		int number = 0;
		if (totalBytes > 0) {
			if (unit == 0) {
				number = totalBytes;
			} else if (unit == 1) {
				number = Math.round(totalBytes / KB_BYTES);
			} else if (unit == 2) {
				number = Math.round(totalBytes / MB_BYTES);
			}

		}
		return number;
	}

	/**
	 * Chooses the largest unit the size reaches, e.g. 5,000,000 is at least MB_BYTES and becomes
	 * 4, while 3000 becomes 2 (KB).
	 */
	public static int toDisplaySize(int size) {
		int number = 0;
		if (size > 0) {
			if (size >= MB_BYTES) {
				number = scaleBytesToUnit(size, 2);
			} else if (size >= KB_BYTES) {
				number = scaleBytesToUnit(size, 1);
			} else {
				number = scaleBytesToUnit(size, 0);
			}
		}
		return number;
	}

	/**
	 * 使用系统DownloadManager下载
	 * 
	 * @return 下载ID，失败返回-1
	 */
	@TargetApi(9)
	public long startDownload(String url, String contentDisposition, String mimetype, Activity activity,
			UniversalCallback<Long> cancelCallback) {
		// Stays -1 when there is no network, no storage card or an empty url.
		long downloadId = -1;

		if (!NetworkUtil.isNetworkAvailable(appContext)) {
			// downloadState is inherited from BaseDownloader and is set only on this no-network
			// path here.
			downloadState = -1;
			if (null != callback) {
				callback.callback(CALLBACK_ERROR, "下载失败,请检查网络设置");
			}
		} else if (SdCardUtil.isAvailable()) {
			String dirType = "ucgamesdk" + File.separator + "downloads";
			// Files go under the public Downloads directory in ucgamesdk/downloads, matching the
			// relative path given to the request below.
			File downPath = new File(SdCardUtil.getRootPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + dirType);

			if (!downPath.exists()) {
				downPath.mkdirs();
			}
			if (StringUtils.isNotEmpty(url)) {
				String guessFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
				UcLog.logDebug(TAG, "DownloadMyManager", "开始下载：" + guessFileName);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, dirType + File.separator + guessFileName);
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);
				// Completed-notification visibility is requested only above API level 13.
				if (Build.VERSION.SDK_INT > 13) {
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}

				// The receiver and pendingDownloads are created together and cleared together by
				// CompleteReceiver, so a later call registers them again after teardown.
				if (completeReceiver == null) {
					completeReceiver = new CompleteReceiver();
					pendingDownloads = new HashMap<Long, String>();
					appContext.registerReceiver(completeReceiver, new IntentFilter(
							DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				}
				if (downloadObserver == null) {
					downloadObserver = new DownloadObserver();
					// notifyForDescendants is true, so a change to any row under my_downloads
					// triggers onChange.
					appContext.getContentResolver().registerContentObserver(DOWNLOADS_URI,
							true, downloadObserver);
				}
				request.setVisibleInDownloadsUi(true);
				final long id = ((DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE))
						.enqueue(request);
				// 超时计数器
				retryCount = DEFAULT_RETRY_COUNT;
				// Drops any earlier timer so only one countdown runs per downloader.
				cancelTimers();
				timer = new Timer(true);
				timeoutTask = new TimerTask() {
					// Runs on the timer's daemon thread; the timeout work is posted to the main
					// looper because cancelDownload dismisses the dialog.
					public void run() {
						if (downloading) {
						retryCount--;

							if (retryCount <= 0) {
								if (callback == null)
									return;
								// Cancels this task and then the whole timer, so the timeout fires
								// once.
								cancel();
								timer.cancel();
								Handler handler = new Handler(Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										cancelDownload(id);
										callback.callback(CALLBACK_TIMEOUT, "连接超时！");
										UcLog.logDebug(TAG, "DownloadMyManager", "下载连接超时");
									}
								});
							}
						}
					}
				};
				// Tracking is enabled before scheduling, and the zero delay makes the first tick
				// count immediately.
				startTracking();
				timer.schedule(timeoutTask, 0, 1000);
				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 将mShowing置为false，使点击按钮后对话框不被关闭
						try {
							// Two superclass steps from ProgressDialog reach Dialog, which
							// declares mShowing; any exception is swallowed, so the dialog then
							// closes as usual.
							Field field = dialog.getClass().getSuperclass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
							dialog.dismiss();
						} catch (Exception e) {
						}
						// Pauses the countdown but leaves the download enqueued; removing it is up
						// to cancelCallback, which receives CALLBACK_CONFIRM and the id.
						stopTracking();
						if(null != cancelCallback){
							cancelCallback.callback(CALLBACK_CONFIRM, id);
						}
					}
				};
				
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle("正在下载升级包，请稍候");
				progressDialog.setButton("取消",  cancelListener);
				// Indeterminate until ProgressHandler sees a known total size.
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				if (Build.VERSION.SDK_INT >= 11) {
					progressDialog.setProgressNumberFormat("%1d/%2d");
				}

				// The observer reports on this id from now on, and the mimetype stored here
				// decides what CompleteReceiver does on completion.
				downloadObserver.setDownloadId(id);
				pendingDownloads.put(id, mimetype);

				downloadId = id;
			} else {
				UcLog.logWarnShort(TAG, "HttpDownload", "url为空");
				AppEnv.showMessage("url为空");
			}
		} else {
			AppEnv.showMessage("未找到存储卡，请启用后重试");
		}
		return downloadId;
	}

	public void cancelTimers() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@TargetApi(9)
	public synchronized void cancelDownload(long id) {
		dismissProgressDialog();
		DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.remove(id);
	}

	public void viewUri(String downloadedPath) {
		Intent installIntent = new Intent();
		// appContext is not an Activity, so a new task is needed to start the viewer.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setData(Uri.parse(downloadedPath));
		try {
			appContext.startActivity(installIntent);
		} catch (ActivityNotFoundException e) {
			AppEnv.showMessage("下载失败,不存在下载程序");
			UcLog.logWarnShort(TAG, "DownloadByManager", "下载失败,不存在下载程序");
		}
	}

	public void startTracking() {
		downloading = true;
	}

	public void pushProgress(long downloadId) {
		// The message carries bytes so far in arg1, total bytes in arg2 and the status boxed in
		// obj.
		int[] bytesAndStatus = queryStatus(downloadId);
		progressHandler.sendMessage(progressHandler.obtainMessage(MSG_PROGRESS,
				bytesAndStatus[0], bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
	}

	// 判断状态为等待，下载，暂停
	@TargetApi(9)
	public boolean isActiveStatus(int statusCode) {
		return statusCode == DownloadManager.STATUS_RUNNING
				|| statusCode == DownloadManager.STATUS_PAUSED
				|| statusCode == DownloadManager.STATUS_PENDING;
	}

	public void stopTracking() {
		downloading = false;
	}

	@TargetApi(9)
	public int[] queryStatus(long id) {
		// Defaults are returned unchanged when the id has no row: -1 bytes, -1 total and status 0,
		// which isActiveStatus treats as inactive.
		int[] bytesAndStatus = { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor c = null;
		try {
			c = ((DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null)
				c.close();
		}
		return bytesAndStatus;
	}

	/**
	 * 判断系统DownloadManager是否可用
	 */
	public boolean isDownloadManagerAvailable() {
		// DownloadManager exists only from API level 9; beyond that, a null cursor from the
		// provider means it is absent.
		if (Build.VERSION.SDK_INT < 9) {
			return false;
		}
		Context context = AppEnv.getContext();
		Cursor downloads = context.getContentResolver().query(DOWNLOADS_URI, null, null, null,
				null);
		boolean available = downloads != null;
		if (available) {
			downloads.close();
		}
		return available;
	}

	@TargetApi(9)
	private class CompleteReceiver extends BroadcastReceiver {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			UcLog.logDebug(TAG, "CompleteReceiver", "receiver completeBroadcast");
			// Ignores broadcasts that arrive after teardown has nulled the listeners.
			if (completeReceiver == null || downloadObserver == null) {
				return;
			}
			DownloadManager manager = (DownloadManager) appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Only ids enqueued by this downloader are handled, and removing the entry means a
			// repeated broadcast for the same id is ignored.
			if (-1 != id && pendingDownloads.containsKey(id)) {
				String mimeType = pendingDownloads.remove(id);
				if (StringUtils.isNotEmpty(mimeType)) {
					// Only APK downloads get the success, failure and pause handling below.
					if (StringUtils.isEqual(MIME_APK, mimeType)) {// 指定的mimeType下载
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(id);
						Cursor cursor = manager.query(query);
						if (cursor.moveToFirst()) {
							int completeCode = cursor.getInt(cursor
									.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
							if (DownloadManager.STATUS_SUCCESSFUL == completeCode) {
								UcLog.logDebug(TAG, "CompleteReceiver",
										String.format("下载成功，status = %d", completeCode));
								dismissProgressDialog();
								if (null != callback && completeCode == DownloadManager.STATUS_SUCCESSFUL)
									callback.callback(CALLBACK_SUCCESS, "");
								String downloadedPath = cursor.getString(cursor
										.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
								// The installer receives the local URI string from the provider
								// row.
								AppEnv.installApk(downloadedPath);
							} else {
								int reasonCode = cursor.getInt(cursor
										.getColumnIndex(DownloadManager.COLUMN_REASON));
								if (DownloadManager.STATUS_FAILED == completeCode) {
									UcLog.logDebug(
											TAG,
											"CompleteReceiver",
											String.format("下载失败，status = %d, reason = %d",
													completeCode, reasonCode));
									String errorMsg = null;
									switch (reasonCode) {
									case DownloadManager.ERROR_UNKNOWN:
									case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
									case DownloadManager.ERROR_HTTP_DATA_ERROR:
									case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
									case DownloadManager.ERROR_CANNOT_RESUME:
										errorMsg = "下载过程中出现未知错误,请检查网络设置";
										break;
									case DownloadManager.ERROR_FILE_ERROR:
										errorMsg = "文件写入错误";
										break;
									case DownloadManager.ERROR_INSUFFICIENT_SPACE:
										errorMsg = "SD卡空间不足";
										break;
									case DownloadManager.ERROR_DEVICE_NOT_FOUND:
										errorMsg = "找不到SD卡";
										break;
									case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
										// The existing file at the destination is deleted so that
										// a retry can write there.
										String localUriString = cursor
												.getString(cursor
														.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
										File partialFile = new File(Uri.parse(localUriString)
												.getPath());
										if (partialFile.exists() && partialFile.isFile()) {
											partialFile.delete();
											UcLog.logDebug(TAG, "CompleteReceiver",
													"delete file :" + localUriString);
										}
										errorMsg = "文件写入失败，请重试";
										break;
									default:
										errorMsg = "下载过程中出现未知错误";
										break;
									}
									// The failed download is removed before the error is reported,
									// which also closes the dialog.
									cancelDownload(id);
									if (null != callback)
										callback.callback(CALLBACK_ERROR, errorMsg);
									pendingDownloads.remove(id);
								} else {
									if (DownloadManager.STATUS_PAUSED == completeCode) {
										switch (reasonCode) {
										case DownloadManager.PAUSED_WAITING_TO_RETRY:
										case DownloadManager.PAUSED_UNKNOWN:
											AppEnv.showMessage("未知原因导致暂停");
											break;
										case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
										case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
											AppEnv.showMessage("网络中断，等待重连");
											break;
										}
									}
								}
							}
							cursor.close();
							// Both the countdown task and its timer stop once an APK download has
							// reached a final or paused state.
							timeoutTask.cancel();
							timer.cancel();
						}
					}
				}
			}
			// 检查有无下载中的进程
			DownloadManager.Query query = new DownloadManager.Query();
			// Counts every pending, running or paused download the manager returns, not just this
			// downloader's ids.
			query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
			Cursor c = manager.query(query);
			int downloadnum = c.getCount();
			c.close();
			// With nothing active, both listeners are unregistered and nulled so the next
			// startDownload registers fresh ones.
			if (downloadnum <= 0) {
				appContext.unregisterReceiver(completeReceiver);
				pendingDownloads = null;
				completeReceiver = null;
				appContext.getContentResolver().unregisterContentObserver(downloadObserver);
				downloadObserver = null;
			}

		}
	}

	class DownloadObserver extends ContentObserver {
		private long downloadId;

		public DownloadObserver() {
			super(progressHandler);
		}

		public long getDownloadId() {
			return downloadId;
		}

		public void setDownloadId(long downloadId) {
			this.downloadId = downloadId;
		}

		@Override
		public void onChange(final boolean selfChange) {
			// selfChange is ignored; every provider change triggers a fresh query for the tracked
			// id.
			pushProgress(downloadId);
		}
	}

	@SuppressLint("HandlerLeak")
	private class ProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PROGRESS:
				int status = (Integer) (msg.obj);
				// A negative total, as when the size is still unknown, keeps the bar
				// indeterminate.
				if (isActiveStatus(status)) {// 判断是否是等待下载，则更新progress
					if (msg.arg2 < 0) {
						progressDialog.setIndeterminate(true);
					} else {
						progressDialog.setIndeterminate(false);
						int total = msg.arg2;

						String format = null;
						int value = 0;
						// Any change in bytes downloaded refills the timeout countdown to 40
						// seconds.
						if (lastDownloadId != msg.arg1) {
							retryCount = DEFAULT_RETRY_COUNT;
							lastDownloadId = msg.arg1;
						}
						// The unit comes from the total, so both numbers share it, e.g. total
						// 3,145,728 with 1,600,000 done shows 1 MB/3 MB.
						if (total >= MB_BYTES) {
							format = "%1d MB/%2d MB";
							value = scaleBytesToUnit(msg.arg1, 2);
						} else if (total >= KB_BYTES) {
							format = "%1d KB/%2d KB";
							value = scaleBytesToUnit(msg.arg1, 1);
						} else {
							format = "%1d B/%2d B";
							value = scaleBytesToUnit(msg.arg1, 0);
						}
						if (Build.VERSION.SDK_INT >= 11) {
							progressDialog.setProgressNumberFormat(format);
						}
						progressDialog.setMax(toDisplaySize(total));
						progressDialog.setProgress(value);
					}
				} else {
					// A finished or missing row is passed to CompleteReceiver by rebroadcasting
					// the completion action with the observer's id, unless the listeners are
					// already gone.
					if (downloadObserver != null && completeReceiver != null) {
						Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
						intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadObserver.getDownloadId());
						GlobalVars.context.sendBroadcast(intent);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Restores mShowing to true, or dismiss would leave the dialog open after the cancel button
	 * cleared it; exceptions are swallowed.
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null){
			// 恢复mShowing为true，对话框才能真正关闭
			try {
				Field field = progressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(progressDialog, true);
				progressDialog.dismiss();
				progressDialog.cancel();
			} catch (Exception e) {
			}
		}
	}
}
