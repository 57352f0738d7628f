/*
 * Builds a JSON body holding only the session id, which is sent as an empty string when it was
 * never set.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

public class GetVipInfoData implements JsonRequest {

	private static final String TAG = "GetVipInfoData";
	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");
		} catch (Exception e) {
			// A JSON error is only logged as a warning, and the possibly empty object is still
			// returned.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
