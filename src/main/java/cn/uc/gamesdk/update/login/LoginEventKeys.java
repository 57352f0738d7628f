/*
 * Defines event name strings with no behavior; most values are LW_ followed by the constant name.
 * The exceptions are CHANGEPASSWORD_B, LOGIN_CLOSELOGIN and the seven keys from
 * DB_SET_DB_VERSION_ERROR to FLOATER_BUTTON_CLICKED, whose strings equal their names without the
 * prefix. Code that compares events must use these values, not the constant names.
 */
package cn.uc.gamesdk.update.login;

public class LoginEventKeys {
	public static final String SMS_SEND_FAIL = "LW_SMS_SEND_FAIL";
	public static final String SWITCH_MANUAL_LOGIN = "LW_SWITCH_MANUAL_LOGIN";
	public static final String UC_LOGIN_B = "LW_UC_LOGIN_B";
	public static final String TICKET_LOGIN_B = "LW_TICKET_LOGIN_B";
	public static final String SMS_LOGIN_B = "LW_SMS_LOGIN_B";
	public static final String SMS_SEND_B = "LW_SMS_SEND_B";
	public static final String TO_UC_OR_PHONE_LOGIN_LAYOUT_B = "LW_TO_UC_OR_PHONE_LOGIN_LAYOUT_B";
	public static final String TO_PHONE_LAYOUT_B = "LW_TO_PHONE_LAYOUT_B";
	public static final String TO_UC_LAYOUT_B = "LW_TO_UC_LAYOUT_B";
	public static final String TO_REGISTER_LAYOUT_B = "LW_TO_REGISTER_LAYOUT_B";
	public static final String REGISTER_B = "LW_REGISTER_B";
	/**
	 * The value reads LW_CHANGERPASSWORD_B, with an extra R, while CHANGEPASSWORD_CALL and the
	 * SUCC/FAIL keys use LW_CHANGEPASSWORD; matching must use this exact string.
	 */
	public static final String CHANGEPASSWORD_B = "LW_CHANGERPASSWORD_B";
	public static final String REGISTER_LOGIN_B = "LW_REGISTER_LOGIN_B";
	public static final String CAPTCHA_SHOW = "LW_CAPTCHA_SHOW";
	public static final String CAPTCHA_SUBMIT_B = "LW_CAPTCHA_SUBMIT_B";
	/**
	 * All seven SHOW_TYPE keys share the prefix LW_SHOW_TYPE_, so one prefix test selects them
	 * all.
	 */
	public static final String SHOW_TYPE_SMSCODE_SEND = "LW_SHOW_TYPE_SMSCODE_SEND";
	public static final String SHOW_TYPE_SMSCODE_LOGIN = "LW_SHOW_TYPE_SMSCODE_LOGIN";
	public static final String SHOW_TYPE_TICKET_LOGIN = "LW_SHOW_TYPE_TICKET_LOGIN";
	public static final String SHOW_TYPE_REGISTER_PASSWORD = "LW_SHOW_TYPE_REGISTER_PASSWORD";
	public static final String SHOW_TYPE_REGISTER_SUCCESS = "LW_SHOW_TYPE_REGISTER_SUCCESS";
	public static final String SHOW_TYPE_UC_LOGIN = "LW_SHOW_TYPE_UC_LOGIN";
	public static final String SHOW_TYPE_UPDATE_PASSWORD = "LW_SHOW_TYPE_UPDATE_PASSWORD";
	/**
	 * Each of the nine LOGIN_FAIL_ reason values begins with the plain LOGIN_FAIL value
	 * LW_LOGIN_FAIL, so a prefix test on it matches the general failure and every reason.
	 */
	public static final String LOGIN_FAIL_NONETWORK = "LW_LOGIN_FAIL_NONETWORK";
	public static final String LOGIN_FAIL_ERRORPASSWORD = "LW_LOGIN_FAIL_ERRORPASSWORD";
	public static final String LOGIN_FAIL_ERRORACCOUNT = "LW_LOGIN_FAIL_ERRORACCOUNT";
	public static final String LOGIN_FAIL_ERRORNETWORK = "LW_LOGIN_FAIL_ERRORNETWORK";
	public static final String INIT = "LW_INIT";
	public static final String LOGIN_FAIL_RSADECRYPTFAIL = "LW_LOGIN_FAIL_RSADECRYPTFAIL";
	public static final String LOGIN_FAIL_IMEICHECKFAIL = "LW_LOGIN_FAIL_IMEICHECKFAIL";
	public static final String LOGIN_FAIL_ERRORREQUESTPARAMETERS = "LW_LOGIN_FAIL_ERRORREQUESTPARAMETERS";
	public static final String LOGIN_FAIL_ERRCANCEL = "LW_LOGIN_FAIL_ERRCANCEL";
	public static final String LOGIN_FAIL_OTHERERROR = "LW_LOGIN_FAIL_OTHERERROR";
	/**
	 * This value ends with a space, so an equality test against LW_LOGIN_CLOSELOGIN without the
	 * space fails.
	 */
	public static final String LOGIN_CLOSELOGIN = "LW_LOGIN_CLOSELOGIN ";
	/**
	 * From here to FLOATER_BUTTON_CLICKED the values carry no LW_ prefix, so an LW_ prefix filter
	 * skips them.
	 */
	public static final String DB_SET_DB_VERSION_ERROR = "DB_SET_DB_VERSION_ERROR";
	public static final String DB_VERSION_CHAOS = "DB_VERSION_CHAOS";
	public static final String GLOBALVARS_CONTEXT_IS_NULL = "GLOBALVARS_CONTEXT_IS_NULL";
	public static final String CURRENT_PACK_TIME_IS_NULL = "CURRENT_PACK_TIME_IS_NULL";
	public static final String REX_INIT_LISTENER_IS_NULL = "REX_INIT_LISTENER_IS_NULL";
	public static final String INIT_CALLBACK_LISTENER_IS_NULL = "INIT_CALLBACK_LISTENER_IS_NULL";
	public static final String FLOATER_BUTTON_CLICKED = "FLOATER_BUTTON_CLICKED";

	/** LW_INIT_开 --> 初始化 **/
	public static final String INIT_SUCC = "LW_INIT_SUCC";
	/**
	 * INIT_FAIL's value is a prefix of INIT_FAIL_SYSTEMCONFIG_LOCAL, INIT_FAIL_USEJUSTASSETDATA
	 * and INIT_FAIL_SDCARD, but not of INIT_REX_PROJ_INTEGRITY_FAIL.
	 */
	public static final String INIT_FAIL = "LW_INIT_FAIL";
	public static final String INIT_FAIL_SYSTEMCONFIG_LOCAL = "LW_INIT_FAIL_SYSTEMCONFIG_LOCAL";
	public static final String INIT_FAIL_USEJUSTASSETDATA = "LW_INIT_FAIL_USEJUSTASSETDATA";
	public static final String INIT_REX_PROJ_INTEGRITY_FAIL = "LW_INIT_REX_PROJ_INTEGRITY_FAIL";
	public static final String INIT_FAIL_SDCARD = "LW_INIT_FAIL_SDCARD"; 
	/** LW_INIT_关 --> 初始化 **/

	/** LW_CALL_开 --> 唤起 **/
	public static final String CALL_LOGIN = "LW_CALL_LOGIN";
	/**
	 * Within this group only CALL_LOGIN, IS_IN_LOGINING and IS_PROMPTING lack the _CALL suffix, so
	 * a suffix test on _CALL misses them.
	 */
	public static final String IS_IN_LOGINING = "LW_IS_IN_LOGINING";
	public static final String IS_PROMPTING = "LW_IS_PROMPTING";
	public static final String UC_AUTO_LOGIN_CALL = "LW_UC_AUTO_LOGIN_CALL";
	public static final String TICKET_AUTO_LOGIN_CALL = "LW_TICKET_AUTO_LOGIN_CALL";
	public static final String UC_MANUAL_LOGIN_CALL = "LW_UC_MANUAL_LOGIN_CALL";
	public static final String SMS_SEND_CALL = "LW_SMS_SEND_CALL";
	public static final String SMS_LOGIN_CALL = "LW_SMS_LOGIN_CALL";
	public static final String CHANGEPASSWORD_CALL = "LW_CHANGEPASSWORD_CALL";
	public static final String TICKET_MANUAL_LOGIN_CALL = "LW_TICKET_MANUAL_LOGIN_CALL";
	/** LW_CALL_关 --> 唤起 **/

	/** LW_开头事件 --> 登录、注册 **/
	public static final String OPEN_SUCC = "LW_OPEN_SUCC"; // 打开sdk
	/**
	 * Each success key in this group has a failure key with the same stem; SMS_SEND_SUCC's
	 * counterpart SMS_SEND_FAIL is declared at the top instead.
	 */
	public static final String OPEN_FAIL = "LW_OPEN_FAIL";
	public static final String REGISTER_SUCC = "LW_REGISTER_SUCC"; // 注册成功
	public static final String REGISTER_FAIL = "LW_REGISTER_FAIL";
	public static final String LOGIN_SUCC = "LW_LOGIN_SUCC"; // 登录sdk成功
	public static final String LOGIN_FAIL = "LW_LOGIN_FAIL";
	public static final String CHANGEPASSWORD_SUCC = "LW_CHANGEPASSWORD_SUCC"; // 修改密码成功
	public static final String CHANGEPASSWORD_FAIL = "LW_CHANGEPASSWORD_FAIL";
	public static final String SMS_SEND_SUCC = "LW_SMS_SEND_SUCC"; // 验证码发送成功
	/** LW_关闭事件 --> 登录、注册 **/

}
