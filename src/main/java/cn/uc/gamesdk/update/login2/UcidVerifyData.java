/*
 * Builds a JSON body holding only the session id, written as given with no fallback value.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 验证帐号Data
 * 
 */
public class UcidVerifyData implements JsonRequest {
	private String sid;
	private static final String TAG = "UcidVerifyData";

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// There is no empty-string fallback here: a null sid makes put drop the key, so the
			// object comes back empty.
			jsonObj.put("sid", this.sid);
		} catch (Exception e) {
			UcLog.logError(TAG, "toString", "json", e.getMessage(), e, 3, LogConfig.DEFAULT);
		}
		return jsonObj;

	}
}
