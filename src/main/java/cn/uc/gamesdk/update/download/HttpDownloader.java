/*
 * Downloads a file by one of three routes. The first hands the URL to the Android DownloadManager,
 * falling back to an ACTION_VIEW intent when the API level is below 9 or the downloads provider
 * query returns null. The other two fetch the file directly over HTTP GET or POST, stream it to
 * disk, and post MSG_* codes to a caller's Handler. On the manager route, each enqueued download
 * id is stored with its file type in pendingFileNames, and one DownloadCompleteReceiver is
 * registered lazily. The receiver opens APK installation on success, shows messages for failures,
 * and unregisters itself, clearing both fields, once no pending, running or paused downloads
 * remain.
 */
package cn.uc.gamesdk.update.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.util.SdCardUtil;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.security.EncryptionDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloader extends BaseDownloader {
	private static final String TAG = "HttpDownload";
	/**
	 * Values for Message.what sent to the caller's Handler; downloadByGet puts byte counts in
	 * arg1, while the POST path passes them as a boxed Long in obj.
	 */
	public static final int MSG_TOTAL_SIZE = 0;	// 传输文件总大小(字节)
	public static final int MSG_PROGRESS = 2;	// 传输文件进度(已接收字节数)
	public static final int MSG_COMPLETE = 3;	// 传输成功
	public static final int MSG_FAILED = 1;		// 传输失败
	public static final int MSG_ERROR = 4;		// 下载异常
	public static final int MSG_RESERVED = 5;
	public static final int MSG_DIR_ERROR = 7;	// 保存目录创建失败
	public static final int MSG_NO_STREAM = 6;	// 无法获取输入流
	public static final int MSG_STORAGE_ERROR = 7;

	// 下载资源的Mime类型
	private static final String MIME_APK = "application/vnd.android.package-archive";
	
	// Android下载管理器的URI
	private static final String DOWNLOADS_URI = "content://downloads/my_downloads";

	/**
	 * Non-null only while registered for ACTION_DOWNLOAD_COMPLETE, so repeated downloadByManager
	 * calls share one receiver.
	 */
	private DownloadCompleteReceiver completeReceiver = null;	
	/**
	 * Keys are ids returned by DownloadManager.enqueue; values are the fileType given to
	 * downloadByManager, which the receiver compares with MIME_APK; created and nulled together
	 * with completeReceiver.
	 */
	private HashMap<Long, String> pendingFileNames = null;	/*当前待下载的下载任务 <downloadId, file mime type>*/

	/**
	 * 用Android下载管理器下载文件
	 * 下载结束后由广播接收器处理结果，重要的错误提示用户
	 * @param fileURL
	 * @param gameName
	 * @param fileType
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void downloadByManager(String fileURL, String gameName, String fileType) {
		// check network status
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}

		// check API Level
		if (!(Integer.parseInt(Build.VERSION.SDK) >= 9)) {
			UcLog.logWarnShort(TAG, "DownloadByManager", "系统 API Level为" + Build.VERSION.SDK + ",低于9,尝试使用外部程序下载");
			openInBrowser(fileURL);
			return;
		}

		// check if system download management exists
		Cursor downloads = context.getContentResolver().query(Uri.parse(DOWNLOADS_URI),
				null, null, null, null);
		if (downloads == null) {
			UcLog.logWarnShort(TAG, "DownloadByManager", "不存在系统下载管理器，尝试使用外部程序下载");
			openInBrowser(fileURL);
			return;
		}
		downloads.close();

		// check external memory status and create folders for temp file
		final String subStorageRoot = "ucgamesdk" 
									+ File.separator + "downloads";
		if (SdCardUtil.isAvailable()) {
			// create subfolder for file storage
			final String cacheDir = SdCardUtil.getRootPath();
			// Builds the same folder the request destination below points at, e.g. <external
			// root>/Download/ucgamesdk/downloads, so the target directory exists before
			// enqueueing.
			File cacheFolder = new File(cacheDir + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + subStorageRoot);
			if (!cacheFolder.exists()) {
				cacheFolder.mkdirs();
			}
		}
		else {
			// no external memory, return
			AppEnv.showMessage("未找到存储卡，请启用后重试");
			return;
		}

		if(StringUtils.isNotEmpty(fileURL)){
			// gameName is passed as the content-disposition argument and fileType as the MIME type
			// when URLUtil guesses the file name from the URL.
			final String targetFileName = URLUtil.guessFileName(fileURL, gameName, fileType);
			UcLog.logDebug(TAG, "DownloadMyManager", "开始下载："+targetFileName);
			
			DownloadManager downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);			
			Request request = new Request(Uri.parse(fileURL));
			// The path is relative to the public Downloads directory and matches the folder
			// created above.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subStorageRoot + File.separator + targetFileName);
			request.setVisibleInDownloadsUi(true);
			request.setShowRunningNotification(true);	// 通知栏显示下载进度提示
			// Above API 13, the notification stays visible after the download finishes.
			if(Build.VERSION.SDK_INT > 13) {
				request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			
			Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
			
			// 注册下载完成广播接收器
			if(completeReceiver == null){
				completeReceiver = new DownloadCompleteReceiver();
				pendingFileNames = new HashMap<Long, String>();
				context.registerReceiver(completeReceiver,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
			
			// 写入当前的待下载任务
			long pendingDownloadId = downloadManager.enqueue(request);
			// Entries whose type is not MIME_APK are just removed by the receiver when they
			// finish, with no further action.
			pendingFileNames.put(pendingDownloadId, fileType);
			

		}else{
			UcLog.logWarnShort(TAG, TAG, "url为空");
			AppEnv.showMessage("url为空");
		}
	}
	
	public void openInBrowser(String fileURL) {
		// check network status
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 交给外部程序打开下载地址
		final Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context; if no app
		// handles the URI, the catch below shows a message instead of crashing.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(fileURL));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppEnv.showMessage("下载失败,不存在下载程序");
			UcLog.logWarnShort(TAG, "DownloadByManager", "下载失败,不存在下载程序");
		}
	}
	
	/**
	 * HTTP下载，直接用GET方式
	 * @param url
	 * @param filePath
	 * @return
	 */
	public boolean downloadByGet(String url, String filePath, Handler handler){
		// Sends MSG_TOTAL_SIZE first, then MSG_PROGRESS with the running total in arg1 after each
		// chunk, then MSG_COMPLETE or MSG_NO_STREAM; returns true only on a 200 response whose
		// received size is not below the content length.
		UcLog.logCost(TAG, "downloadByGet", "enter", "");
		 DefaultHttpClient client = createHttpClient(context);
	      HttpGet get = new HttpGet(url);
	      get.setHeader(ACCEPT_ENCODING, FORM_CONTENT_TYPE);
		 boolean downloadStatus = false;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			Message msg = new Message();
			msg.what = MSG_TOTAL_SIZE;
			// An unknown length comes back from HttpEntity as -1, so arg1 is -1 and the size check
			// at the end passes for any received size.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
				msg.arg1 = (int)entity.getContentLength();
			else msg.arg1=0;
			handler.sendMessage(msg);
			int revFileSize = 0;
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			InputStream content = entity.getContent();
			File f = new File(filePath);
			// createNewFile leaves an existing file in place, and FileOutputStream then truncates
			// it.
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			byte[] buff = new byte[1024];
			int count = 0;
			
			while((count = content.read(buff))>0){
				fos.write(buff, 0, count);
				revFileSize += count;
				handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, revFileSize, 0));
			}
			fos.close();
			content.close();
			
			// Example: content length 5000 with 4096 bytes received sends MSG_NO_STREAM with arg1
			// 0 and returns false.
			if((revFileSize<(int)entity.getContentLength())||(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK)){
			handler.sendMessage(Message.obtain(handler, MSG_NO_STREAM, 0, 0));
			downloadStatus = false;
			}
			else{
			handler.sendMessage(Message.obtain(handler, MSG_COMPLETE, 0, 0));
			downloadStatus = true;
			}
			UcLog.logCost(TAG, "downloadByGet", "cost", "下载文件："+url+"成功！");
			return downloadStatus;
		}
		else{
			UcLog.logCost(TAG, "downloadByGet", "cost", "下载地址："+url+"非200响应出错！");
			downloadStatus = false;
		}
		}catch (Exception e) {
			UcLog.logWarn(TAG, "downloadByGet", "下载文件："+url+"出错！", e);
			// arg1 is -1 here, which separates an exception from the short-read case, where it is
			// 0.
			handler.sendMessage(Message.obtain(handler, MSG_NO_STREAM, -1, 0));
			UcLog.logCost(TAG, "downloadByGet", "cost", "下载文件："+url+"出错！");
		return downloadStatus;
		} finally {
			// Runs on every exit, including the return inside the try, so the client's connections
			// are released.
			client.getConnectionManager().shutdown();
		}
		return downloadStatus;
	}

	
	public boolean downloadByPost(String url, byte[] parameter,
		Handler handler, String path, String name) {
		UcLog.logCost(TAG, "downloadByPost", "enter", "");
		// The timing log entries wrap the actual transfer done in downloadPostRequest.
		boolean res = downloadPostRequest(url, parameter, handler, path, name);
		UcLog.logCost(TAG, "downloadByPost", "cost", "下载状态："+res);
		return res;
	}

	private boolean downloadPostRequest(String urlAddr, byte[] parameter, 
			Handler handler, String saveFilePath, String fileName) {
		// Posts parameter as the raw body and saves the response as saveFilePath/fileName; a null
		// parameter becomes an empty body so ByteArrayEntity gets an array.
		if (parameter == null) {
			parameter = new byte[0];
		}
		// 判断网络状态
		if (!NetworkUtil.isNetworkAvailable(context)) {
			// Returns before any request or Handler message, so the caller learns of this only
			// through statusCode.
			statusCode = STATUS_NO_NETWORK;
			return false;
		}
		HttpResponse response = null;
		DefaultHttpClient httpClient = null;
		String requestInfo = "";
		// Stays STATUS_NO_RESPONSE when no response arrives, unless a connect timeout sets
		// STATUS_FAILED.
		statusCode = STATUS_NO_RESPONSE;
		try {

			httpClient = createHttpClient(context);
			HttpPost httpPost = new HttpPost(urlAddr);
			httpPost.setHeader(ACCEPT_ENCODING, FORM_CONTENT_TYPE);
			requestInfo = "Http Request Post UrlAddr:" + urlAddr + "\n";
			httpPost.setEntity(new ByteArrayEntity(parameter));
			response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// 获取响应内容的长度
				long fileSize = entity.getContentLength();
				// Success is judged at the end by an exact size match, so an unknown (-1) or zero
				// length is rejected up front with MSG_ERROR.
				if (fileSize <= 0) {
					UcLog.logError(TAG, "startDownload", "download", "download logger error, fileSize is:" + fileSize, null, 0x3f, LogConfig.DOWNLOAD_MODULE);
					handler.sendMessage(Message.obtain(handler, MSG_ERROR, 0));
					return false;
				}
				try {
					// Makes saveFilePath a directory, creating it or replacing a plain file of
					// that name.
					File f = new File(saveFilePath);
					if (!f.exists()) {
						f.mkdirs();
					} else {
						if (!f.isDirectory()) {
							f.delete();
							f.mkdir();
						}
					}
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, MSG_DIR_ERROR, 0));
					return false;
				}

				// 创建下载文件
				File f = new File(saveFilePath +File.separator + fileName);	
				// A directory sitting at the target name is replaced by an empty file; an existing
				// regular file is truncated by FileOutputStream.
				if (f.exists() && f.isDirectory()) {
					f.delete();
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(f);
				InputStream content = entity.getContent();
				long revFileSize = 0;
				try {
					if (content == null) {
						UcLog.logError(TAG, "startDownload", "download", "download logger error, getInputStream is null.", null, 0x3f, LogConfig.DOWNLOAD_MODULE);
						handler.sendMessage(Message.obtain(handler, MSG_NO_STREAM, 0));
						return false;
					}
					byte[] buff = new byte[1024];
					int count = 0;
					int length = 0;
					// 初始化时期的进度响应
					handler.sendMessage(Message.obtain(handler, MSG_TOTAL_SIZE,fileSize));
					
					while (true) {
						count = content.read(buff);
						/**
						 * check whether the first block read
						 * is m9 encrypted
						 */
						if(length == 0 && EncryptionDetector.isEncrypted(buff)) {
							UcLog.logDebug(TAG, "startDownload", "文件下载是m9加密，不予解决");
							return false;
						}
						
						length++;
						// read returns -1 at end of stream.
						if (count < 0)
							break;

						fos.write(buff, 0, count);
						revFileSize += count;
						// 下载状态的进度响应
						handler.sendMessage(Message.obtain(handler,
								MSG_PROGRESS, revFileSize));
					}
				} finally {
					// 关闭读写流
					if (fos != null) {
						fos.close();
					}
					if(content!=null){
					content.close();
					}
				}
				UcLog.logDebug(TAG,"startDownload","revSize:"+revFileSize +"fileSize:"+fileSize);
				// Example: fileSize 20480 with 20480 bytes written sends MSG_COMPLETE; 20000 bytes
				// would log an error and send MSG_FAILED.
				if (revFileSize == fileSize) {
					// 下载成功
					handler.sendMessage(Message.obtain(handler, MSG_COMPLETE, 0));
					return true;
				}
				UcLog.logError(TAG, "startDownload", "download", "download logger failed. because revFileSize != fileSize!", null, 0x3f, LogConfig.DOWNLOAD_MODULE);
				handler.sendMessage(Message.obtain(handler,
						MSG_FAILED, 0));
				return false;
			}
		}catch (ConnectTimeoutException e) {
			// A connect timeout sends nothing to the Handler, unlike the generic exception path,
			// which sends MSG_ERROR.
			e.printStackTrace();
			statusCode = STATUS_FAILED;
			UcLog.logError(TAG, "startDownload", "download", requestInfo + e.toString().split("\n|\r")[0], null, 0x3f, LogConfig.DOWNLOAD_MODULE);
			return false;
		}catch (Exception e) {
			handler.sendMessage(Message.obtain(handler, MSG_ERROR, 0));
			UcLog.logError(TAG, "startDownload", "download", "install" + requestInfo + e.toString().split("\n|\r")[0], null, 0x3f, LogConfig.DOWNLOAD_MODULE);
			return false;
		} finally {
			if (response != null) {
				// finally runs after every return above, so whenever a response arrived,
				// statusCode ends as its HTTP status, replacing STATUS_NO_RESPONSE.
				statusCode = response.getStatusLine().getStatusCode();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return false;
	}
	
	/**
	 * 下载完成监听器
	 */
	private class DownloadCompleteReceiver extends BroadcastReceiver{

		/**
		 * Handles completion broadcasts by taking the finished id out of pendingFileNames and, for
		 * APK entries, reading its status from the DownloadManager. After every broadcast it
		 * counts this app's pending, running and paused downloads and unregisters when none
		 * remain.
		 */
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			DownloadManager downloadManager = (DownloadManager) HttpDownloader.this.context.getSystemService(Context.DOWNLOAD_SERVICE);
			// The default is -1 when the extra is missing; such broadcasts skip straight to the
			// unregister check.
			long pendingDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
			if(-1L != pendingDownloadId){
				// remove both looks up and drops the entry; ids not enqueued through
				// downloadByManager yield null and are ignored.
				String pendingFileType = pendingFileNames.remove(pendingDownloadId);
				if(StringUtils.isNotEmpty(pendingFileType) && StringUtils.isEqual(MIME_APK, pendingFileType)){	
					Query query = new Query();
					query.setFilterById(pendingDownloadId);
					Cursor result = downloadManager.query(query);
					// The filter is a single id, so only the first row matters.
					if(result.moveToFirst()){
						int statusCode = result.getInt(result.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
						if(DownloadManager.STATUS_SUCCESSFUL == statusCode){								
							// COLUMN_LOCAL_URI holds a URI string rather than a plain path, and it
							// is handed as-is to the installer.
							String fileUri = result.getString(result.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
							AppEnv.installApk(fileUri);		//打开安装引导
						}else{
							// COLUMN_REASON holds an ERROR_* code for failed downloads and a
							// PAUSED_* code for paused ones.
							int errorCode = result.getInt(result.getColumnIndex(DownloadManager.COLUMN_REASON));
							
							if(DownloadManager.STATUS_FAILED == statusCode){
								// Codes not listed here show no message.
								switch (errorCode) {
								case DownloadManager.ERROR_FILE_ERROR:
									AppEnv.showMessage("文件写入错误");
									break;
								case DownloadManager.ERROR_DEVICE_NOT_FOUND:
									AppEnv.showMessage("找不到SD卡");
									break;
								case DownloadManager.ERROR_INSUFFICIENT_SPACE:
									AppEnv.showMessage("SD卡空间不足");
									break;
								case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
									AppEnv.showMessage(String.format("文件已存在: %s", result.getString(result.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))));
									break;
								case DownloadManager.ERROR_UNKNOWN:
								case DownloadManager.ERROR_HTTP_DATA_ERROR:
								case DownloadManager.ERROR_CANNOT_RESUME:
								case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
								case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
									AppEnv.showMessage("下载过程中出现未知错误,请检查网络设置");
									break;
								}
								
								pendingFileNames.remove(pendingDownloadId);
							}else if(DownloadManager.STATUS_PAUSED == statusCode){
								switch (errorCode) {
								case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
									
									break;
								case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
									
									break;
								
								case DownloadManager.PAUSED_WAITING_TO_RETRY:
								case DownloadManager.PAUSED_UNKNOWN:
								default:

									break;
								}
							}
						}
					}
					result.close();
				}
			}
			
			// 没有正在进行的下载时注销receiver
			Query pendingQuery = new Query();
			// Status filters combine by bitwise OR, so one query counts all three unfinished
			// states.
			pendingQuery.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
			Cursor pending = downloadManager.query(pendingQuery);
			int count = pending.getCount();
			pending.close();
			// Clearing both fields lets the next downloadByManager call register a fresh receiver
			// and map.
			if(count <= 0){
				HttpDownloader.this.context.unregisterReceiver(completeReceiver);
				pendingFileNames = null;
				completeReceiver = null;
			}
		}
		
	}

}
