/*
 * Holds payment fields that are set one by one through setters and flattens them into a JSON
 * request body in toJsonObject. String fields are written with null replaced by an empty string,
 * and the amount is written as a plain number. Setters can be called in any order, since nothing
 * is read until toJsonObject runs.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

public class CmccPayData implements JsonRequest {
	private static final String TAG = "CmccPayData";
	private String sid;
	/**
	 * Sent as a raw float with no rounding, unlike the two-decimal formatting PayData applies to
	 * its amount.
	 */
	private float payAmount;
	private String payUserId;
	private String payKey;
	private String loginKey;
	private String phone;
	private String callbackInfo;
	private String roleId;
	private String roleName;
	private String grade;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setPayAmount(float payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayUserId(String payUserId) {
		this.payUserId = payUserId;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {

			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");

			// put widens the float to double; an unset amount is sent as 0, while a NaN or
			// infinite value makes put throw, so the keys after this one are never written.
			jsonObj.put("payAmount", this.payAmount);
			if (this.payUserId != null)
				jsonObj.put("payKey", this.payKey);
			else
				jsonObj.put("payKey", "");

			if (this.payKey != null)
				jsonObj.put("payKey", this.payKey);
			else
				jsonObj.put("payKey", "");

			if (this.loginKey != null)
				jsonObj.put("loginKey", this.loginKey);
			else
				jsonObj.put("loginKey", "");

			if (this.phone != null)
				jsonObj.put("phone", this.phone);
			else
				jsonObj.put("phone", "");

			// payUserId gets its own key here, with an empty string when it is null.
			if (this.payUserId != null)
				jsonObj.put("payUserId", this.payUserId);
			else
				jsonObj.put("payUserId", "");

			if (this.callbackInfo != null)
				jsonObj.put("callbackInfo", this.callbackInfo);
			else
				jsonObj.put("callbackInfo", "");

			if (this.roleId != null)
				jsonObj.put("roleId", this.roleId);
			else
				jsonObj.put("roleId", "");

			if (this.roleName != null)
				jsonObj.put("roleName", this.roleName);
			else
				jsonObj.put("roleName", "");

			if (this.grade != null)
				jsonObj.put("grade", this.grade);
			else
				jsonObj.put("grade", "");

		} catch (Exception e) {
			// Logging replaces rethrowing, so a failure part way through returns an object missing
			// the later keys.
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
