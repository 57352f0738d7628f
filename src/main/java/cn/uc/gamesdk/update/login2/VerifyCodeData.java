/*
 * Builds a JSON body from a session id and an alpha code set through the setters.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 提交验证码的请求Data
 * 
 */
public class VerifyCodeData implements JsonRequest {
	private static final String TAG = "VerifyCodeData";
	private String sid;
	private String alphaCode;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setAlphaCode(String alphaCode) {
		this.alphaCode = alphaCode;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// A null sid is written as an empty string.
			if (this.sid != null)
				jsonObj.put("sid", sid);
			else
				jsonObj.put("sid", "");
			// alphaCode has no fallback: a null value is removed by put, so that key is missing
			// rather than empty.
			jsonObj.put("alphaCode", this.alphaCode);
		} catch (Exception e) {
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
