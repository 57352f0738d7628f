/*
 * Formats each SDK log call as a single android.util.Log line prefixed with the method name.
 * logError also packs module, category and code into a bracketed tag; for example, module default,
 * category json and code 2 give "[default/json/2]". logDebug and logCost write at debug level, and
 * logStatEvent writes at info level under the fixed tag StatEvent.
 */
package cn.uc.gamesdk.update.login;

import android.util.Log;

/**
 * SDK日志，输出到 android.util.Log
 */
public class UcLog {

	public static void logDebug(String tag, String method, String msg) {
		Log.d(tag, method + ": " + msg);
	}

	public static void logWarnShort(String tag, String method, String msg) {
		Log.w(tag, method + ": " + msg);
	}

	public static void logWarn(String tag, String method, String msg, Throwable e) {
		Log.w(tag, method + ": " + msg, e);
	}

	public static void logError(String tag, String method, String category, String msg, Throwable e,
			int code, String module) {
		Log.e(tag, method + ": [" + module + "/" + category + "/" + code + "] " + msg, e);
	}

	public static void logCost(String tag, String method, String stage, String msg) {
		Log.d(tag, method + " " + stage + ": " + msg);
	}

	public static void logStatEvent(String event, String type, String value) {
		Log.i("StatEvent", event + "," + type + "," + value);
	}
}
