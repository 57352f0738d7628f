/*
 * Builds a JSON body holding a mobile number and an optional captcha, each set through setters
 * before toJsonObject runs.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 发送手机验证码
 * 
 */
public class SendSmsCodeData implements JsonRequest {
	private static final String TAG = "SendSmsCodeData";
	private String mobile;
	private String captcha;

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The mobile key is always present, as an empty string when null.
			if (this.mobile != null)
				jsonObj.put("mobile", this.mobile);
			else
				jsonObj.put("mobile", "");

			// The captcha key is added only when StringUtils.isNotEmpty accepts the value, so a
			// missing captcha leaves mobile as the only key.
			if (StringUtils.isNotEmpty(captcha)) {
				jsonObj.put("captcha", captcha);
			}
		} catch (Exception e) {
			// The exception is logged and swallowed.
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
