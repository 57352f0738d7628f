/*
 * Collects registration fields through setters and turns them into a JSON body. Password, mobile,
 * email, name and nickName are always sent, as empty strings when null; encrypt uses -1 to mean
 * unset and sends 0 in that case; captcha is added only when StringUtils.isNotEmpty accepts it.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 注册参数Data
 * 
 */
public class RegisterData implements JsonRequest {

	private static final String TAG = "RegisterData";
	private String password;
	private String mobile;
	private String email;
	private String name;
	private String nickName;
	private String captcha;// 验证码
	/**
	 * -1 is only a marker: setEncrypt(1) sends 1, while never calling the setter sends 0.
	 */
	private int encrypt = -1;// 是否加密，未设置时传0

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return this.password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Each string field is written even when unset, so the server always receives all five
			// keys.
			if (this.password != null)
				jsonObj.put("password", this.password);
			else
				jsonObj.put("password", "");
			if (this.mobile != null)
				jsonObj.put("mobile", this.mobile);
			else
				jsonObj.put("mobile", "");
			if (this.email != null)
				jsonObj.put("email", this.email);
			else
				jsonObj.put("email", "");
			if (this.name != null)
				jsonObj.put("name", this.name);
			else
				jsonObj.put("name", "");
			if (this.nickName != null)
				jsonObj.put("nickName", this.nickName);
			else
				jsonObj.put("nickName", "");
			if (encrypt != -1)
				jsonObj.put("encrypt", this.encrypt);
			else
				jsonObj.put("encrypt", 0);
			// captcha is the one field that can be missing from a normally built body.
			if (StringUtils.isNotEmpty(captcha))
				jsonObj.put("captcha", captcha);
		} catch (Exception e) {
			// Errors are logged as warnings, and the object built so far is returned.
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
