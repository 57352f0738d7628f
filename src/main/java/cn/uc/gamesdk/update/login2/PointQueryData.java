/*
 * Builds a JSON body holding only the session id, with a null id sent as an empty string.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 查询积分Data
 * 
 */
public class PointQueryData implements JsonRequest {

	private static final String TAG = "UPointQueryData";

	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The fallback keeps the sid key present in every result that does not fail.
			if (sid != null)
				jsonObj.put("sid", sid);
			else
				jsonObj.put("sid", "");
		} catch (Exception e) {
			// Errors are logged as warnings and not rethrown.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
