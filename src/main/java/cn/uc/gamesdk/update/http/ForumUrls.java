/*
 * Builds forum URLs from a base address. The base is read from the shared server URL map under the
 * key "bbs", and BBS_URL is used when that entry is blank. The upload and new-thread getters
 * append fixed paths to that base, and buildThreadUrlWithAids adds attachment ids to the
 * new-thread URL.
 */
package cn.uc.gamesdk.update.http;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.util.StringUtils;

import java.util.ArrayList;

public class ForumUrls {
	public final static String BBS_URL = "http://bbs.gameforum.example";
	public final static String DISPATCH_PATH = "/api/dispatch.php";
	public final static String UPLOAD_IMAGE_ACTION = "topic.uploadImage";
	public final static String NEW_THREAD_PATH = "/sdkforum.php?mod=post&action=newthread";

	public static String getUploadImageUrl() {
		String result = "";
		String url = getForumBaseUrl();
		if (StringUtils.isNotEmpty(url)) {
			result = url + DISPATCH_PATH + "?do=" + UPLOAD_IMAGE_ACTION;
		}
		return result;
	}

	public static String buildThreadUrlWithAids(ArrayList<String> aids) {
		String url = getNewThreadUrl();
		if (StringUtils.isNotEmpty(url)) {
			if (aids.size() > 0) {
				String aidsAppendStr = "&withaid=";
				for (String aid : aids) {
					aidsAppendStr += aid + "-";
				}
				// Drops the trailing dash the loop leaves: ids "12" and "34" give
				// "&withaid=12-34-", which becomes "&withaid=12-34". An empty list adds nothing.
				aidsAppendStr = aidsAppendStr.substring(0, aidsAppendStr.length() - 1);
				url += aidsAppendStr;
			}
		}
		return url;
	}

	public static String getNewThreadUrl() {
		String result = "";
		String url = getForumBaseUrl();
		if (StringUtils.isNotEmpty(url)) {
			result = url + NEW_THREAD_PATH;
		}
		return result;
	}

	private static String getForumBaseUrl() {
		String url = GlobalVars.sdkServerUrlMap.get("bbs");
		if (StringUtils.isBlank(url)) {
			url = BBS_URL;
		}
		return url;
	}

}
