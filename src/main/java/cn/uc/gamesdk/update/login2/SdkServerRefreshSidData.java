/*
 * Builds a JSON body carrying only the session id, with an empty string written when the id is
 * null.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 刷新sid请求Data
 * 
 */
public class SdkServerRefreshSidData implements JsonRequest {

	private static final String TAG = "SDKServerDataRefreshSid";
	private String sid;

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Without this check a null sid would be dropped by put and leave the object empty.
			if (sid != null) {
				jsonObj.put("sid", this.sid);
			} else {
				jsonObj.put("sid", "");
			}
		} catch (Exception e) {
			// A warning is logged instead of throwing.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
