/*
 * Lists the service names sent with SDK requests, each written as dot-separated module segments.
 * When no URL is given, the part before the first dot selects the server entry. SdkResponse
 * compares some names exactly to decide whether a login-required reply forces the login screen,
 * and whether a failure may be coded as not initialised.
 */
package cn.uc.gamesdk.update.http;

/**
 * 服务接口名称[约定接口名称为：模块.功能]
 */
public class ServiceNames {

	// 充值相关的服务
	public final static String PAY_ORDER_QUERY = "pay.order.query";
	/**
	 * Routed by its first segment, so all pay names share the host stored for "pay".
	 */
	public final static String PAY_UPIONT_QUERY_BALANCE = "pay.upiont.up.queryBalance";
	public final static String PAY_CMCC_QUERY_KUL = "pay.charge.cmcc.queryKUL";
	public final static String PAY_CMCC_PAY = "pay.charge.cmcc.pay";
	public final static String PAY_WAP_CREATE = "pay.page.wap.create";
	public final static String PAY_GET_RSA_CERT = "pay.charge.config.getRSACert";

	// 消息相关
	public final static String MSG_TIPS_LIST = "msg.tips.list";

	// 获取验证码,短信验证码
	public final static String AUTH_GET_CAPTCHA = "auth.captcha.getCaptcha";
	public final static String AUTH_SEND_SMS_CODE = "auth.captcha.sendSmsCode";
	/**
	 * 匹配检测
	 */
	public static final String SYSTEM_GAME_CHECK = "system.game.check";
	/**
	 * One of two names here that SdkResponse treats as a config service, so its failures are never
	 * given the client-not-initialised code.
	 */
	public static final String SI_APPLY = "si.apply";
	/**
	 * 请求配置信息
	 */
	public static final String SYSTEM_CONFIG = "system.config";
	/**
	 * 反馈
	 */
	public static final String SYSTEM_FEEDBACK = "system.feedback";
	/**
	 * 发送SDK日志
	 */
	public static final String SYSTEM_SDKLOG = "system.sdklog";
	/**
	 * Exempt from the forced login screen on a login-required reply. The same holds for the
	 * bind-verify, VIP, friends, refresh-login, sdklog, config, si and message-tips names.
	 */
	public static final String UCID_GAME_DATA = "ucid.game.gameData";
	public static final String SYSTEM_GET_SECURITY_KEY = "system.getSecurityKey";
	public static final String UPDATE_PACKAGE_DOWN = "update.package.down";
	/**
	 * Its first segment "update" selects the map entry stored under that name when no URL is
	 * passed.
	 */
	public static final String UPDATE_MATCH_CHECK = "update.match.check";
	public static final String UCID_BIND_VERIFY = "ucid.bind.verify";
	/**
	 * 服务器获取好友
	 */
	public static final String UCID_GET_FRIENDS = "ucid.sns.getFriends";
	/**
	 * 修改密码的服务
	 */
	public static final String UCID_CHANGE_PASSWORD = "ucid.user.changePassword";
	/**
	 * 登录接口
	 */
	public static final String UCID_LOGIN = "ucid.user.login";
	/**
	 * 重新登录的接口
	 */
	public static final String UCID_REFRESH_LOGIN = "ucid.user.refreshLogin";
	/**
	 * 在线注册
	 */
	public static final String UCID_REGISTER = "ucid.user.register";
	/**
	 * 用户VIP信息
	 */
	public final static String UCID_VIP_INFO = "ucid.vip.info";
	public final static String UCID_IS_VIP = "ucid.vip.isVip";
	/**
	 * ucid历史记录
	 */
	public static final String UCID_HISTORY = "ucid.user.ucidHistory";
	/**
	 * 验证alpha用户
	 */
	public static final String UCID_VERIFY_ALPHA = "ucid.user.verifyAlpha";
	/**
	 * 手机验证码登录
	 */
	public static final String UCID_SMS_CODE_LOGIN = "ucid.user.smsCodeLogin";
	/**
	 * 使用凭证登录
	 */
	public static final String UCID_TICKET_LOGIN = "ucid.user.ticketLogin";
	/**
	 * 使用QQ登录
	 */
	public static final String UCID_QQ_LOGIN = "ucid.user.qqLogin";
	/**
	 * 保持ucid连接
	 */
	public static final String UCID_KEEPALIVE = "ucid.user.keepalive";

	// 请求输入卡号密码支付
	public static final String PAY_CARD_PAY = "pay.charge.card.pay";
	/**
	 * 所有支付方式的请求
	 */
	public static final String PAY_CONFIG_PAYWAY = "pay.charge.config.payway";
	/**
	 * 获取个支付提示语
	 */
	public static final String PAY_CONFIG_PAYWAY_USAGE = "pay.charge.config.paywayUsage";
	/**
	 * 请求点卡支付
	 */
	public static final String PAY_UP_PAY = "pay.charge.up.pay";

}
