/*
 * Collects the string keys used to read and write JSON fields; it holds only constants and no
 * behavior. Several constants carry the same string and so address the same field: STATUS and
 * STATUS_INFO, SWITCH and SWITCH_ALT, MSG_TEXT and MSG, ITEM_ID and ID, SESSION_ID and SID,
 * SCOPE_GRANT and SCOPE. JSON keys are case-sensitive, so a lookup matches only when the value's
 * exact spelling and letter case agree with the field name.
 */
package cn.uc.gamesdk.update.http;

public class ParamKeys {

	public static final String IS_ALPHA = "isAlpha";

	public static final String FRIENDS = "friends";
	
	public static final String TOTAL_COUNT = "totalCount";
	
	public static final String UIDS = "uids";
	
	public static final String OPEN_TEST_GAME = "openTestGame";

	public static final String STATUS = "status";

	public static final String MESSAGE = "message";

	public static final String IS_CHECK_CAPTCHA = "isCheckCaptcha";

	/** ticket的key */
	public static final String TICKET = "ticket";

	public static final String STATUS_INFO = "status";

	public static final String CMB_INFO = "cmbInfo";

	/**
	 * 用户等级
	 */
	public static final String GRADE = "grade";

	public static final String VALID_FROM = "validFrom";
	public static final String VALID_TO = "validTo";

	public static final String PRIVS = "privs";

	public static final String ENJOY = "enjoy";

	public static final String P_ID = "pId";

	public static final String PROJECT_NBR = "projectNbr";

	public static final String NODES = "nodes";

	public static final String NBR = "nbr";

	public static final String VER = "ver";

	public static final String ENTRY = "entry";

	public static final String FILE = "file";

	public static final String DOWN_KEY = "downKey";

	public static final String FILES = "files";

	public static final String ACTION = "action";

	/**
	 * STATE, CODE, ID, DATA and MSG carry the same strings as the key constants HttpResponse2 uses
	 * to read a reply, so either set finds the same fields.
	 */
	public static final String STATE = "state";

	public static final String DISABLE_SMS_CODE = "disableSmsCode";

	public static final String DISABLE_APP_UPDATE = "disableAppUpdate";

	public static final String DISABLE_HIDDEN_BUTTON = "disableHiddenButton";

	public static final String LOGIN_UI_SWITCH_BY_UC = "loginUISwitchByUC";

	public static final String RESET_UI = "resetUI";

	public static final String RANDOM_PASSWD_UPDATE = "randomPasswdUpdate";

	public static final String DISABLE = "disable";

	public static final String REMIND = "remind";

	public static final String FORCE = "force";

	public static final String SECURITY_KEY = "securityKey";

	/**
	 * 发送用户保活的时间间隔
	 */
	public static final String SEND_USER_ALIVE_INTERVAL = "sendUserAliveInterval";

	public static final String FLOAT_HIDDEN = "floatHidden";

	public static final String LOGIN_TIPS_SHOW_TIME = "loginTipsShowTime";

	public static final String AUTH = "auth";

	public static final String EXIT_DIALOG_CONFIG = "exitDialogConfig";

	/**
	 * BBS_GUIDE and CODE_CENTER_GUIDE map to all-lower-case strings, so a camel-case key such as
	 * bbsGuide would not match.
	 */
	public static final String BBS_GUIDE = "bbsguide";

	public static final String CODE_CENTER_GUIDE = "codecenterguide";

	public static final String TYPE = "type";

	public static final String PARAMS = "params";

	public static final String ITEM_ID = "id";

	public static final String ICON = "icon";

	/**
	 * urlAppendParams
	 */
	public static final String URL_APPEND_PARAMS = "urlAppendParams";

	/**
	 * GAME_ID, CHANNEL_ID and SERVER_ID also use all-lower-case strings, unlike most camel-case
	 * keys here.
	 */
	public static final String SESSION_ID = "sid";
	public static final String GAME_ID = "gameid";
	public static final String CHANNEL_ID = "channelid";
	public static final String SERVER_ID = "serverid";
	/**
	 * loginUrl here and loginURL in LOGIN_URL_PATH are different JSON keys because their letter
	 * case differs.
	 */
	public static final String LOGIN_URL = "loginUrl";
	public static final String UA = "ua";

	public static final String RESULT = "result";

	public static final String PAY_KEY = "payKey";

	public static final String DOWN_URL = "downUrl";
	public static final String REFER_URL = "referUrl";
	public static final String DELAY_DOWN = "delayDown";
	public static final String DELAY_LOGIN = "delayLogin";
	public static final String ORDER_ID = "orderId";
	public static final String PAY_KEY_EXPIRE = "payKeyExpire";
	public static final String CERT_DATA = "certData";
	public static final String PAY_URL = "payUrl";

	public static final String CONTENT = "content";
	public static final String LOG_TYPE = "logType";

	public static final String CONTENT_TYPE = "contentType";

	// ------------------------- 配置信息用到的key。 -------------------------

	public static final String CLIENT_CONFIG = "clientConfig";

	public static final String API_LIMIT_PERIOD = "apiLimitPeriod";

	public static final String API_LIMIT_COUNT = "apiLimitCount";

	public static final String MSG_TEXT = "msg";

	public static final String GET_TIPS_INFO_TIME = "getTipsInfoTime";

	/**
	 * The string is spelled firstTipsDispalyTime, unlike the constant name; lookups match that
	 * exact spelling.
	 */
	public static final String FIRST_TIPS_DISPLAY_TIME = "firstTipsDispalyTime";

	public static final String TIPS_SHOW_BLANK_PERIOD = "tipsShowBlankPeriod";

	/**
	 * 开关类型配置项
	 */
	public static final String SWITCH = "switch";

	/**
	 * 禁用设备校验
	 */
	public static final String DISABLE_DEVICE_VERIFY = "disableDeviceVerify";

	/**
	 * 禁用退出弹框
	 */
	public static final String DISABLE_EXIT_DIALOG = "disableExitDialog";

	/**
	 * 启用用户行为日志
	 */
	public static final String OPEN_BEHAVIORS_LOGS = "openBehaviorsLogs";

	public static final String CODE = "code";

	public static final String CPID = "cpid";

	public static final String UID = "uid";

	public static final String GID = "gid";

	/**
	 * 授权/第三方渠道配置信息
	 */
	public static final String THIRD_PARTY_CONFIG = "thirdPartyConfig";
	public static final String APP_ID = "appId";
	/**
	 * callbackURL keeps URL in capitals, as do loginURL and disableURLRegexSwitch, and each must
	 * be written that way to match.
	 */
	public static final String CALLBACK_URL = "callbackURL";
	public static final String SCOPE_GRANT = "scope";

	public static final String INTERCEPT_REGEX = "interceptRegex";

	public static final String SRC = "src";

	public static final String LOGIN_URL_PATH = "loginURL";

	public static final String INTERCEPT_KEY = "interceptKey";

	public static final String DISABLE_URL_REGEX_SWITCH = "disableURLRegexSwitch";

	public static final String SWITCH_ALT = "switch";

	public static final String MSG = "msg";

	public static final String ID = "id";

	public static final String DATA = "data";

	public static final String UPDATE_FREQ = "updateFreq";

	public static final String SI = "si";

	public static final String HOST = "host";
	/**
	 * The only key string here that uses an underscore instead of camel case.
	 */
	public static final String HOST_DEBUG = "host_debug";
	public static final String SCOPE = "scope";
	public static final String URL = "url";
	public static final String SIZE = "size";
	public static final String LEVEL = "level";
	public static final String UPLOAD = "upload";
	public static final String TRUST_DOMAIN = "trustDomain";
	public static final String LOG = "log";
	public static final String APP_CACHE = "appCache";
	public static final String TRUST_DOWNLOAD_DOMAIN = "trustDownloadDomain";

	public static final String SID = "sid";

	public static final String UCID = "ucid";
	public static final String GAME_NAME = "gameName";
	public static final String PASSWORD = "password";
	public static final String NICK_NAME = "nickName";
	public static final String EMAIL = "email";
	public static final String MOBI = "mobi";

	public static final String TIMEOUT = "timeout";
}
