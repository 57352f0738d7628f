/*
 * Packs a session id and a phone number into a JSON request body; toJsonObject writes an empty
 * string for either one left null, so both keys always appear.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

public class CmccAuthQueryData implements JsonRequest {
	private static final String TAG = "CmccAuthQueryData";
	private String sid;
	private String phone;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {

			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");

			if (this.phone != null)
				jsonObj.put("phone", this.phone);
			else
				jsonObj.put("phone", "");

		} catch (Exception e) {
			// The exception is swallowed after logging, and the object built so far is still
			// returned.
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
