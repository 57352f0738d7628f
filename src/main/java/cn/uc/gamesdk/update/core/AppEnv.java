/*
 * Routes the library's few system actions through the game's context. Each call reads
 * GlobalVars.context afresh, so that field must be set before any call. The actions are reading
 * the game's first install time, posting a short toast through GlobalVars.globalHandler, and
 * opening the system installer for an APK.
 */
package cn.uc.gamesdk.update.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * SDK运行环境：游戏传入的上下文(GlobalVars.context)及与之相关的系统操作
 */
public class AppEnv {
	private static final String TAG = "AppEnv";
	private static final String MIME_APK = "application/vnd.android.package-archive";

	public static Context getContext() {
		return GlobalVars.context;
	}

	/**
	 * 游戏的安装时间，取不到时为0
	 */
	public static long getInstallTime() {
		Context context = getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			UcLog.logWarnShort(TAG, "getInstallTime", "获取安装时间错误");
			return 0;
		}
	}

	/**
	 * 在主线程中显示提示
	 */
	public static void showMessage(final String message) {
		// Posting through the handler lets a caller on any thread ask for a toast; the toast is
		// then made later on the handler's thread.
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 打开安装引导
	 */
	public static void installApk(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(uri), MIME_APK);
		// NEW_TASK is required because the stored context is not guaranteed to be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
