/*
 * Builds a JSON body holding just the session id.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 心跳的请求Data
 * 
 */
public class HeartBeatData implements JsonRequest {

	private static final String TAG = "HeartBeatData";

	/**
	 * Starts as an empty string, but setSid can still store null, which is why toJsonObject checks
	 * for null again.
	 */
	private String sid = "";

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Either branch writes a string, so the sid key is always present.
			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");

		} catch (Exception e) {
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
