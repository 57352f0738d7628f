/*
 * Queries Android's primary external storage: whether it is mounted, and its root directory's
 * absolute path.
 */
package cn.uc.gamesdk.update.util;

import android.os.Environment;

/**
 * 外部存储(SD卡)
 */
public class SdCardUtil {

	/** 外部存储已挂载 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getRootPath() {
		// A path is returned even when storage is not mounted, so check isAvailable first.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
