/*
 * Builds a JSON body from a session id and an alpha code, writing an empty string for either one
 * left null so both keys are always present.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 提交校验码的请求Data
 * 
 */
public class VerifyAlphaCodeData implements JsonRequest {

	private static final String TAG = "SDKServerDataVerifyAlphaCode";
	private String sid;
	private String alphaCode;

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (this.sid != null) {
				jsonObj.put("sid", this.sid);
			} else {
				jsonObj.put("sid", "");
			}
			if (this.alphaCode != null) {
				jsonObj.put("alphaCode", this.alphaCode);
			} else {
				jsonObj.put("alphaCode", "");
			}
		} catch (Exception e) {
			// Errors are logged as warnings and the object is returned.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setAlphaCode(String alphaCode) {
		this.alphaCode = alphaCode;
	}

}
