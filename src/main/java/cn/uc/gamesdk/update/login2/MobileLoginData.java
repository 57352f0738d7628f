/*
 * Builds the JSON body for a login by mobile number and SMS code, with an optional captcha. The
 * mobile and smsCode keys always appear, as empty strings when null, while captcha is added only
 * when StringUtils.isNotEmpty accepts it.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 手机动态登陆
 * 
 */
public class MobileLoginData implements JsonRequest {
	private static final String TAG = "MobileLoginData";
	private String captcha;
	private String smsCode;
	private String mobile;

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getSmsCode() {
		return smsCode;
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
			// Null is replaced by an empty string so the key is present even when no mobile was
			// set.
			if (this.mobile != null)
				jsonObj.put("mobile", this.mobile);
			else
				jsonObj.put("mobile", "");
			if (this.smsCode != null)
				jsonObj.put("smsCode", this.smsCode);
			else
				jsonObj.put("smsCode", "");
			// When the check fails, the captcha key is omitted rather than sent empty, so the body
			// then has only two keys.
			if (StringUtils.isNotEmpty(captcha)) {
				jsonObj.put("captcha", captcha);
			}
		} catch (Exception e) {
			// The error is logged, not thrown, and the partly filled object is returned.
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
