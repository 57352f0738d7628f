package cn.uc.gamesdk.update.common;

/**
 * 结果码，用于指定失败的原因
 */
public class ResultCode {

	/** 成功 */
	public final static int SUCCESS = 0;
	
	/** 取消 */
	public static final int CANCELLED = -2;
	
	/** 错误：IO错误 */
	public static final int ERROR_IO = -10;
	
	/** 错误：内容解析有误 */
	public static final int ERROR_PARSE = -11;
	
	/** 错误：写入错误 */
	public static final int ERROR_WRITE = -12;
	
	/** 错误：未知错误 */
	public static final int ERROR_UNKNOWN = -100;
	
	/** 策略错误：没有更新策略 */
	@Deprecated
	public static final int ERROR_LEGACY = -200;
	
	/** 策略错误：更新文件没有找到 */
	@Deprecated
	public static final int ERROR_LEGACY_ALT = -201;
	
	/** 策略错误：更新文件不是最新 */
	public static final int ERROR_DOWNLOAD_FAILED = -201;

	/** 校验错误 */
	public static final int ERROR_VERIFY = -202;
	
	/** 错误：空闲空间不足 */
	public static final int ERROR_SPACE = -203;
	
	/** 服务器错误，服务器有错误 */
	public static final int ERROR_SERVER = -300;
	
	/** 服务器错误，客户端有错误 */
	public static final int ERROR_CLIENT = -400;
	
	/** HTTP鉴权错误 */
	public static final int ERROR_AUTH = -401;
	
	/** 服务器错误，服务器繁忙 */
	public static final int ERROR_SERVER_BUSY = -500;
	
	/** 错误：超时 */
	public static final int ERROR_TIMEOUT = -600;
	
	/** 错误：无效的URL */
	public static final int ERROR_INVALID_URL = -700;
	
	/** 错误：服务器端异常返回无效的结果 */
	public static final int ERROR_INVALID_RESPONSE = -701;
	
	/** 错误：没有权限 */
	public static final int ERROR_NO_PERMISSION = -702;
	
	/** 错误：安装异常 */
	public static final int ERROR_INSTALL = -703;
	
	/** 系统返回错误，即底层+系统 */
	public static final int ERROR_SYSTEM = -800;
	
	/** 功能不支持 */
	public static final int ERROR_UNSUPPORTED = -801;
	
	/** 错误：发生无法处理的不可恢复错误 */
	public static final int ERROR_FATAL = -900;
}
