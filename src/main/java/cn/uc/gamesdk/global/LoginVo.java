/*
 * Carries the inputs of one login attempt: credentials, token, ticket, captcha and SMS code,
 * integer login source, security and account types, and auto-login, remember-password and slider
 * flags. It is a plain holder whose getters and setters do no checks. It implements Serializable
 * so that GlobalVars.save can put curLoginVo into a Bundle.
 */
package cn.uc.gamesdk.global;

import java.io.Serializable;

public class LoginVo implements Serializable {
	/**
	 * A fixed value lets an instance serialized into a saved Bundle still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 9057136975457918997L;
	private String _account;
	private String _password;
	private String _token;
	private String _ticket;	
    private String _captcha;
    private String _smsCode;
    private int _loginFrom;
    
    private boolean _isAutoLogin;    
    private boolean _rememberPwd;
    private boolean _isFromCaptcha; //是否来自滑块
    private int _securityType;
    private int _accountType;
	

	
	
	/**
	 * A new instance starts with loginFrom 1 and isFromCaptcha false. Every other field keeps its
	 * Java default: null Strings, 0 ints and false booleans, so accountType and securityType read
	 * 0 until set.
	 */
	public LoginVo(){
		this._isFromCaptcha = false;
		this._loginFrom = 1;
	}
	
	public String getAccount() {
		return _account;
	}

	public int getAccountType() {
		return _accountType;
	}

	public String getCaptcha() {
		return _captcha;
	}

	public int getLoginFrom() {
		return _loginFrom;
	}
	
	public String getPassword() {
		return _password;
	}

	public int getSecurityType() {
		return _securityType;
	}
	public String getSmsCode() {
		return _smsCode;
	}

	public String getTicket() {
		return _ticket;
	}

	public String getToken() {
		return _token;
	}
	public boolean isAutoLogin() {
		return _isAutoLogin;
	}
	
	public boolean isFromCaptcha() {
		return _isFromCaptcha;
	}

	public boolean isRememberPwd() {
		return _rememberPwd;
	}

	public void setAccount(String _account) {
		this._account = _account;
	}

	public void setAccountType(int accountType) {
		this._accountType = accountType;
	}
	
	public void setAutoLogin(boolean _isAutoLogin) {
		this._isAutoLogin = _isAutoLogin;
	}

	public void setCaptcha(String _captcha) {
		this._captcha = _captcha;
	}

	public void setFromCaptcha(boolean _isFromCaptcha) {
		this._isFromCaptcha = _isFromCaptcha;
	}

	public void setLoginFrom(int loginFrom) {
		this._loginFrom = loginFrom;
	}
	
	public void setPassword(String _password) {
		this._password = _password;
	}

	public void setRememberPwd(boolean isRememberPwd) {
		this._rememberPwd = isRememberPwd;
	}

	public void setSecurityType(int securityType) {
		this._securityType = securityType;
	}
	public void setSmsCode(String smsCode) {
		this._smsCode = smsCode;
	}

	public void setTicket(String ticket) {
		this._ticket = ticket;
	}

	public void setToken(String token) {
		this._token = token;
	}
}
