/*
 * Converts payment parameters into a JSON request body, cutting the amount to two decimals before
 * it is sent. String fields left null go out as empty strings, and payWay defaults to 0 when
 * unset.
 */
package cn.uc.gamesdk.update.login2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 支付Data
 * 
 */
public class PayData implements JsonRequest {

	private static final String TAG = PayData.class.getName();

	private String sid;
	private int payWay;
	private float payAmount;
	private String callbackInfo;
	private String roleId;
	private String roleName;
	private String grade;

	public void setPayAmount(float payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setSid(String sid) {
		this.sid = sid;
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
			jsonObj.put("payWay", this.payWay);
			// The cast expects NumberFormat.getInstance to return a DecimalFormat; the Chinese
			// locale uses a dot as its decimal separator, so parseDouble can read the formatted
			// text back.
			DecimalFormat df =(DecimalFormat)(NumberFormat.getInstance(Locale.CHINESE));
			// '#.00' always prints exactly two decimals and no grouping: 1234.5 becomes "1234.50"
			// and 0.5 becomes ".50", which parse back to 1234.5 and 0.5.
			df.applyPattern("#.00");
			// A NumberFormatException here is caught below, which leaves callbackInfo and the keys
			// after it out of the object.
			jsonObj.put("payAmount", Double.parseDouble(df.format(this.payAmount)));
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
			// Only a warning is logged; the caller gets whatever was built.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
