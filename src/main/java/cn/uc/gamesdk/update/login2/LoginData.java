/*
 * Builds the JSON body for a name-and-password login, filling in defaults for anything not set:
 * empty strings for a null name or password, and 0 for an unset encrypt flag. The captcha is
 * optional and is sent only when present.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 登陆Data
 * 
 */
public class LoginData implements JsonRequest {
	private static final String TAG = "LoginData";
	private String name; // 用户名
	/**
	 * Left at 0 if setLoginFrom is never called, and 0 is then what gets sent.
	 */
	private int loginFrom;// 登陆方式
	private String password; // 登录密码
	/**
	 * -1 marks a value that was never set and is turned into 0 in toJsonObject, so -1 itself is
	 * never sent.
	 */
	private int encrypt = -1;// 是否经过加密，未设置时传0
	private String captcha; // 验证码

	public static final int FLAG_ONE = 1;

	public static final int FLAG_TWO = 2;

	public void setLoginFrom(int loginFrom) {
		this.loginFrom = loginFrom;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getCaptcha() {
		return this.captcha;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (this.name != null)
				jsonObj.put("name", this.name);
			else
				jsonObj.put("name", "");
			if (this.password != null) {
				jsonObj.put("password", this.password);
			} else {
				jsonObj.put("password", "");
			}
			// Both branches send the stored value, because the else branch runs only when
			// loginFrom already equals FLAG_ONE; for example 2 sends 2 and 1 sends 1.
			if (loginFrom != FLAG_ONE)
				jsonObj.put("loginFrom", this.loginFrom);
			else
				jsonObj.put("loginFrom", FLAG_ONE);
			// A stored 1 is sent as 1, while the untouched default -1 becomes 0.
			if (encrypt != -1)
				jsonObj.put("encrypt", encrypt);
			else
				jsonObj.put("encrypt", 0);
			// The captcha key is left out entirely unless StringUtils.isNotEmpty accepts the
			// value.
			if (StringUtils.isNotEmpty(captcha)) {
				jsonObj.put("captcha", captcha);
			}
		} catch (Exception e) {
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
