/*
 * Keeps the SDK's login, session, channel, rex project and configuration values in two private
 * Android SharedPreferences files, which are opened lazily from AppEnv's context. Every accessor
 * first calls initPreferences when its handle is still null. Getters return a fixed default when
 * the file can't be opened, while setters and openEditor use the handle directly. Each setter
 * writes one key through an Editor and commits synchronously, and most setters are synchronized on
 * the class. The channel id is stored twice, once plain and once encoded, and getChannelId
 * reconciles the two copies; the second file holds per-account counters.
 */
package cn.uc.gamesdk.update.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.uc.gamesdk.update.core.AppEnv;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.common.LogLevel;
import cn.uc.gamesdk.update.util.ScreenUtils;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.security.Base64Exception;
import cn.uc.gamesdk.update.security.Base64Util;
import cn.uc.gamesdk.update.security.ByteCodec;

public class SdkPreferences {
	/**
	 * Tag passed to UcLog.logError when the encoded channel id can't be decoded in getChannelId.
	 */
	private static final String sdkPreferenceName = "SdkPreference";

	/**
	 * Name of the main preferences file; every fixed key below is stored in it.
	 */
	private static final String prefsFileKey = "cn.uc.gamesdk.pref";
	private static final String siKey = "cn.uc.gamesdk.si";
	private static final String sessionIdKey = "ci";
	private static final String userAccountTypeKey = "cn.uc.gamesdk.useraccounttype";
	private static final String lastLoginUcAccountKey = "cn.uc.gamesdk.lastLoginUCAccount";
	private static final String lastLoginGameAccountKey = "cn.uc.gamesdk.lastLoginGameAccount";
	private static final String lastLoginTicketAccountKey = "cn.uc.gamesdk.lastLoginTicketAccount";
	private static final String autoLoginStateKey = "cn.uc.gamesdk.autoLoginState";
	private static final String forceShowLoginKey = "cn.uc.gamesdk.forceShowLogin";
	private static final String cmccPayLoginResultKey = "cn.uc.gamesdk.cmcc.pay.loginresult";
	private static final String cmccDownloadAuthTimeKey = "cn.uc.gamesdk.cmcc.download.authentication.time";
	private static final String rexDownloadingKey = "cn.uc.gamesdk.rex.isdownloading";
	private static final String rexLastUpdateTimeKey = "cn.uc.gamesdk.rex.lastupdatetime";
	private static final String rexDefaultPackageLastPackTimeKey = "cn.uc.gamesdk.rexDefaultPackageLastPackTime";
	private static final String rexConfigOptionKey = "cn.uc.gamesdk.rexconfigoption";
	private static final String appCachePolicyKey = "cn.uc.gamesdk.appcachepolicy";
	private static final String lastRexProjDirSizeKey = "cn.uc.gamesdk.lastrexprojdirsize";
	/**
	 * Name of the second file, which holds only the account counters, each keyed by the account
	 * name itself rather than by a fixed key.
	 */
	private static final String randomPrefsFileKey = "cn.uc.gamesdk.random.pref";
	private static final String packFileMd5Key = "cn.uc.gamesdk.setting.packfile.md5";
	private static final String systemConfigFileMd5Key = "cn.uc.gamesdk.systemConfigFile.md5";
	
	private static final String orientKey = "cn.uc.gamesdk.orient";
	private static final String channelIdKey = "cn.uc.gamesdk.channelid";
	private static final String channelIdEncryptKey = "cn.uc.gamesdk.channelid.encrypt";
	
	private static final String qqLoginTicketKey = "cn.uc.gamesdk.qqLoginTicket";
	private static final String qqAccessTokenKey = "cn.uc.gamesdk.qqAccessToken";
	private static final String qqLoginNickNameKey = "cn.uc.gamesdk.qqLoginNickName";
	
	/**
	 * 充值验证码
	 */
	private static final String verifyCodeKey = "cn.uc.gamesdk.verifyCode";
	private static final String resetUiKey = "cn.uc.gamesdk.resetui";
	private static final String rexProjKey = "cn.uc.gamesdk.rexProj";
	private static final String heartbeatIntervalKey = "cn.uc.gamesdk.heartbeatInterval";
	
	/**
	 * Handle to the main file; stays null until initPreferences runs while AppEnv.getContext() is
	 * non-null.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Handle to the counter file, opened in the same initPreferences call as prefs but checked
	 * separately.
	 */
	private static SharedPreferences randomPrefs = null;
	
	/**
	 * Synchronized on the class, so concurrent first callers open each file only once. If the
	 * context is still null, both handles stay null and a later call tries again.
	 */
	private static synchronized void initPreferences() {
		// 两个首选项文件均以私有模式打开
		if (null == prefs && AppEnv.getContext() != null) {
			prefs = AppEnv.getContext().getSharedPreferences(prefsFileKey, Context.MODE_PRIVATE);
		}
		if (null == randomPrefs && AppEnv.getContext() != null) {
			randomPrefs = AppEnv.getContext().getSharedPreferences(randomPrefsFileKey, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 设置充值验证码
	 * 
	 * @param code
	 */
	public static synchronized void setVerifyCode(String code) {
		if (null == prefs) {
			initPreferences();
		}
		// Setters use prefs without a second null check, so AppEnv's context has to be available
		// before any setter runs. commit writes to disk synchronously and its boolean result is
		// ignored. The same pattern repeats in the setters below.
		Editor editor = prefs.edit();
		editor.putString(verifyCodeKey, code);
		editor.commit();
	}
	
	public static String getVerifyCode() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// A missing key reads as an empty string, but null comes back when the file could not
			// be opened.
			value = prefs.getString(verifyCodeKey, "");
		}
		return value;
	}

	/**
	 * 设置Sdk的Session ID
	 * 
	 * @param sessionId
	 */
	public static synchronized void setSessionId(String sessionId) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(sessionIdKey, sessionId);
		editor.commit();
	}

	/**
	 * 获取Session ID
	 * 
	 * @return
	 */
	public static String getSessionId() {
		if (null == prefs) {
			initPreferences();
		}
		if (null == prefs) {
			// An unavailable file yields an empty string here, while a missing key yields null on
			// the next line, so callers must handle both.
			return "";
		}
		return prefs.getString(sessionIdKey, null);
	}

	/**
	 * 通用Session
	 * 
	 * @return
	 */
	public static String getSi() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Defaults to null when the key is absent; hasSession treats null and an empty string
			// alike.
			value = prefs.getString(siKey, null);
		}
		return value;
	}

	public static synchronized void setSi(String sessionId) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(siKey, sessionId);
		editor.commit();
	}

	/**
	 * 判断本地是否存在会话
	 * 
	 * @return
	 */
	public static boolean hasSession() {
		// A session exists only when si is non-null and non-empty. clearLoginState writes an empty
		// string to si, so this returns false after it.
		return StringUtils.isNotEmpty(getSi());
	}

	/**
	 * 清除当前的登录态
	 */
	public static void clearLoginState() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// The seven writes are staged on one editor and committed together. Auto-login goes
			// back to its default of true and the account type to 0, matching the getters'
			// defaults. The session id under the ci key, the QQ values, the verify code and the
			// rex values are left unchanged.
			Editor editor = prefs.edit();
			editor.putString(SdkPreferences.siKey, "");
			editor.putInt(SdkPreferences.userAccountTypeKey, 0);
			editor.putString(SdkPreferences.lastLoginUcAccountKey, "");
			editor.putString(SdkPreferences.lastLoginGameAccountKey, "");
			editor.putString(SdkPreferences.lastLoginTicketAccountKey, "");
			editor.putBoolean(SdkPreferences.autoLoginStateKey, true);
			editor.putBoolean(forceShowLoginKey, false);
			editor.commit();
		}
	}

	/**
	 * 获取账号登录类型
	 * 
	 * @return 0 UC账号；1 游戏账号；...
	 */
	public static int getUserAccountType() {
		int value = 0;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// 0 is both the missing-key default and the value clearLoginState writes, so "never
			// set" and "cleared" read the same.
			value = prefs.getInt(userAccountTypeKey, 0);
		}
		return value;
	}

	/**
	 * 设置账号登录类型
	 * 
	 * @param userAccountType
	 */
	public static synchronized void setUserAccountType(int userAccountType) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putInt(userAccountTypeKey, userAccountType);
		editor.commit();
	}

	/**
	 * 设置UC账号登录状态
	 * 
	 * @param isAutoLogin
	 */
	public static synchronized void setAutoLoginState(boolean isAutoLogin) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putBoolean(autoLoginStateKey, isAutoLogin);
		editor.commit();
	}

	/**
	 * UC账号登录状态
	 * 
	 * @return
	 */
	public static boolean isAutoLoginState() {
		boolean autoLoginState = true;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Starts as true, so both an unavailable file and a missing key report auto-login as
			// on.
			autoLoginState = prefs.getBoolean(autoLoginStateKey, true);
		}
		return autoLoginState;
	}

	/**
	 * 设置登录强制登录
	 * 
	 * @param isForceShowLogin
	 */
	public static synchronized void setForceShowLogin(boolean isForceShowLogin) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putBoolean(forceShowLoginKey, isForceShowLogin);
		editor.commit();
	}

	/**
	 * 强制登陆需求：判断登陆是否手动关闭，true强制登陆
	 * 
	 * @return
	 */
	public static boolean isForceShowLogin() {
		boolean isForceShowLogin = false;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Defaults to false, the same value clearLoginState writes.
			isForceShowLogin = prefs.getBoolean(forceShowLoginKey, false);
		}
		return isForceShowLogin;
	}

	/**
	 * 设置中国移动SDK用户登录结果
	 * 
	 * @param userLoginResult
	 */
	public static synchronized void setCmccPayLoginResult(String userLoginResult) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(cmccPayLoginResultKey, userLoginResult);
		editor.commit();
	}

	/**
	 * 获取中国移动SDK用户登录结果
	 * 
	 * @return
	 */
	public static String getCmccPayLoginResult() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(cmccPayLoginResultKey, null);
		}
		return value;
	}

	/**
	 * 设置中国移动SDK下载验证时间
	 * 
	 * @param time
	 */
	public static synchronized void setCmccDownloadAuthTime(long time) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putLong(cmccDownloadAuthTimeKey, time);
		editor.commit();
	}

	/**
	 * 获取中国移动SDK下载验证时间
	 * 
	 * @return
	 */
	public static long getCmccDownloadAuthTime() {
		long value = 0;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Returns 0 both when no time was saved and when the file is unavailable.
			value = prefs.getLong(cmccDownloadAuthTimeKey, 0);
		}
		return value;
	}

	/**
	 * 判断是否正处于下载工程的状态
	 * 
	 * @return
	 */
	public static boolean isRexDownloading() {
		boolean value = false;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getBoolean(rexDownloadingKey, false);
		}
		return value;
	}

	/**
	 * 设置rex工程的状态，true 正在下载中
	 * 
	 * @param isDownloading
	 */
	public static synchronized void setRexDownloading(boolean isDownloading) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putBoolean(rexDownloadingKey, isDownloading);
		editor.commit();
	}

	/**
	 * 获取REX工程上次的更新时间
	 * 
	 * @return
	 */
	public static long getRexLastUpdateTime() {
		long value = 0;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getLong(rexLastUpdateTimeKey, 0);
		}
		return value;
	}
	
	/**
	 * 获取REX工程上次的传入时的时间参数
	 * 
	 * @return rex上次打包的时间
	 */
	public static String getRexDefaultPackageLastPackTime() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// A missing key reads as an empty string, but null is returned if the file could not
			// be opened.
			value = prefs.getString(rexDefaultPackageLastPackTimeKey, "");
		}
		return value;
	}

	/**
	 * 设置REX工程上次的更新时间
	 * 
	 * @param time
	 */
	public static synchronized void setRexLastUpdateTime(long time) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putLong(rexLastUpdateTimeKey, time);
		editor.commit();
	}

	/**
	 * 设置REX工程上次打包传入时的时间参数
	 * 
	 * @param lastDate
	 */
	public static synchronized void setRexDefaultPackageLastPackTime(String lastDate) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(rexDefaultPackageLastPackTimeKey, lastDate);
		editor.commit();
	}
	
	/**
	 * 设置上次选择的UC账号登录账号
	 * 
	 * @param ucAccount
	 */
	public static synchronized void setLastLoginUcAccount(String ucAccount) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(lastLoginUcAccountKey, ucAccount);
		editor.commit();
	}

	/**
	 * 获取上次选择的UC账号登录账号
	 * 
	 * @return
	 */
	public static String getLastLoginUcAccount() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Missing key gives an empty string; clearLoginState also writes an empty string here.
			value = prefs.getString(lastLoginUcAccountKey, "");
		}
		return value;
	}

	/**
	 * 设置上次选择的游戏账号登录账号
	 * 
	 * @param gameAccount
	 */
	public static synchronized void setLastLoginGameAccount(String gameAccount) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(lastLoginGameAccountKey, gameAccount);
		editor.commit();
	}

	/**
	 * 获取上次选择的游戏账号登录账号
	 * 
	 * @return
	 */
	public static String getLastLoginGameAccount() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(lastLoginGameAccountKey, "");
		}
		return value;
	}

	/**
	 * 
	 * 设置上次选用一键登陆登陆账号
	 * 
	 * @param ticketAccount
	 */
	public static synchronized void setLastLoginTicketAccount(String ticketAccount) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(lastLoginTicketAccountKey, ticketAccount);
		editor.commit();
	}

	/**
	 * 
	 * 获取上次选用一键登陆登陆账号
	 * 
	 * @return
	 */
	public static String getLastLoginTicketAccount() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(lastLoginTicketAccountKey, "");
		}
		return value;
	}
	
	/**
     * 获取上次登陆账号【伪】
     * 
     * @param type
     * @return
     */
	public static String getAccountByType(int type) {
        // Any type other than 0, 1, 3 and 301 keeps this empty string; for example, type 2 returns
        // "". The getters used below can return null if the file can't be opened.
        String account = "";
        switch (type) {
            case 0:  // UC账号登陆
                account = getLastLoginUcAccount();
                break;
            case 1:  // 游戏账号登陆
                account = getLastLoginGameAccount();
                break;
            case 301:  // QQ登陆
                // Type 301 returns the stored QQ access token, not an account name or nickname.
                account = getQqAccessToken();
                break;
            case 3: // 一键登录
                account = getLastLoginTicketAccount();
                // Without this break control would fall out of the switch anyway, but keeping it
                // lets new cases be added below safely.
                break;
        }
        return account;
    }

	/**
	 * 设置AppCache的策略
	 * 
	 * @param policy
	 */
	public static void setAppCachePolicy(int policy) {
		// Unlike most setters, this one and setLastRexProjDirSize and setOrient are not
		// synchronized on the class.
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putInt(appCachePolicyKey, policy);
		editor.commit();
	}

	/**
	 * 获取AppCache的策略
	 * 
	 * @return
	 */
	public static int getAppCachePolicy() {
		int value = 0;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getInt(appCachePolicyKey, 0);
		}
		return value;
	}

	/**
	 * 保存rex工程目录的大小
	 * 
	 * @param size
	 */
	public static void setLastRexProjDirSize(long size) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putLong(lastRexProjDirSizeKey, size);
		editor.commit();
	}

	/**
	 * 获取保存的rex工程目录的大小
	 * 
	 * @return
	 */
	public static long getLastRexProjDirSize() {
		long value = 0;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getLong(lastRexProjDirSizeKey, 0);
		}
		return value;
	}

	/**
	 * 是否保存了rex工程目录的大小
	 * 
	 * @return
	 */
	public static boolean hasLastRexProjDirSize() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// This lets callers tell a stored 0 from an absent key, since getLastRexProjDirSize
			// returns 0 in both cases.
			return prefs.contains(lastRexProjDirSizeKey);
		}
		return false;
	}

	/**
	 * 保存SDK打包文件的Md5值
	 * 
	 * @param md5
	 */
	public static synchronized void setPackFileMd5(String md5) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(packFileMd5Key, md5);
		editor.commit();
	}

	/**
	 * 获取SDK打包文件md5值
	 * 
	 * @return md5值
	 */
	public static String getPackFileMd5() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Returns null when no md5 was saved, so a comparison against a fresh md5 should
			// expect null.
			value = prefs.getString(packFileMd5Key, null);
		}
		return value;
	}

	/**
	 * Md5校验
	 * 
	 * @return
	 */
	public static String getSystemConfigFileMd5() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(systemConfigFileMd5Key, null);
		}
		return value;
	}

	/**
	 * Md5校验
	 * 
	 * @param md5
	 */
	public static synchronized void setSystemConfigFileMd5(String md5) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(systemConfigFileMd5Key, md5);
		editor.commit();
	}

	/**
	 * 获取系统启动方向
	 * 
	 * @return
	 */
	public static String getOrient() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// When nothing is stored, the default is computed from the current screen: "P" if
			// ScreenUtils reports portrait, otherwise "L". This computed value is not written
			// back.
			return prefs.getString(orientKey, ScreenUtils.isPortrait() ? "P" : "L");
		}
		// Falls back to "P" without consulting the screen when the file can't be opened.
		return "P";
	}

	/**
	 * 判断是否保存了启动方向
	 * 
	 * @return
	 */
	public static boolean hasOrient() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Reports only an explicitly stored orientation; the computed default in getOrient
			// doesn't count.
			return prefs.contains(orientKey);
		}
		return false;
	}

	/**
	 * 系统启动的模式
	 * 
	 * @param orient
	 */
	public static void setOrient(String orient) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(orientKey, orient);
		editor.commit();
	}

	/**
	 * 设置渠道ID
	 * 
	 * @param channelId
	 */
	public static synchronized void setChannelId(String channelId) {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// A null or empty id is ignored, so the existing plain and encoded copies stay as they
			// were. This setter also checks prefs for null, unlike most others.
			if (StringUtils.isEmpty(channelId)) {
				return ;
			}
			Editor editor = prefs.edit();
			// 首选项保存两份数据，一份加密，一份未加密
			editor.putString(channelIdKey, channelId);
			// The encoded copy is Base64 over ByteCodec bytes. getChannelId reverses it with
			// ByteCodec.decode(Base64Util.decode(...)), so both sides have to change together.
			editor.putString(channelIdEncryptKey, Base64Util.encode(ByteCodec.encode(channelId)));
			editor.commit();
		}
	}

	/**
	 * 获取渠道ID
	 * 
	 * @return
	 */
	public static String getChannelId() {
		String value = "";
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// 从两份数据恢复一份
			String encryptValue = prefs.getString(channelIdEncryptKey, "");
			String plainValue = prefs.getString(channelIdKey, "");
			try {
				if (StringUtils.isNotEmpty(encryptValue)) {
					encryptValue = ByteCodec.decode(Base64Util.decode(encryptValue));
				}
			} catch (Base64Exception e) {
				e.printStackTrace();
				UcLog.logError(sdkPreferenceName, "getChannelId", "", "从首选项读取加密渠道时，数据解析失败", null, LogLevel.WARN.ordinal(), LogConfig.logFileName);
				encryptValue = "";
			}
			// The decoded copy wins when present. Example: encoded decodes to "abc" and plain is
			// "xyz", so "abc" is returned. If the encoded copy is empty or failed to decode, the
			// plain copy is returned.
			value = StringUtils.isEmpty(encryptValue) ? plainValue : encryptValue;
			// Both copies are rewritten when either is empty or they differ, but only if there is
			// a non-empty value. Example: plain "abc" with no encoded copy rewrites both as "abc";
			// both empty returns "" with no write. setChannelId takes the class lock even though
			// this getter doesn't.
			if ((StringUtils.isEmpty(encryptValue) || StringUtils.isEmpty(plainValue) || !StringUtils.isEqual(encryptValue, plainValue)) && StringUtils.isNotEmpty(value)) {
				// 以防万一，重新设置一下 二份数据
				setChannelId(value);
			}
		}
		return value;
	}

	/**
	 * 获取访问qq平台的accessToken
	 * 
	 * @return
	 */
	public static String getQqAccessToken() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(qqAccessTokenKey, "");
		}
		return value;
	}

	/**
	 * 保存访问qq平台的accessToken
	 * 
	 * @param qqAccessToken
	 */
	public static synchronized void setQqAccessToken(String qqAccessToken) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(qqAccessTokenKey, qqAccessToken);
		editor.commit();
	}

	/**
	 * 获取qq登录票据
	 * 
	 * @return
	 */
	public static String getQqLoginTicket() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(qqLoginTicketKey, "");
		}
		return value;
	}

	/**
	 * 保存qq登录票据
	 * 
	 * @param qqLoginTicket
	 */
	public static synchronized void setQqLoginTicket(String qqLoginTicket) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(qqLoginTicketKey, qqLoginTicket);
		editor.commit();
	}

	/**
	 * 获取qq登录昵称
	 * 
	 * @return
	 */
	public static String getQqLoginNickName() {
		String value = null;
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			value = prefs.getString(qqLoginNickNameKey, "");
		}
		return value;
	}

	/**
	 * 保存qq登录昵称
	 * 
	 * @param qqLoginNickName
	 */
	public static synchronized void setQqLoginNickName(String qqLoginNickName) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(qqLoginNickNameKey, qqLoginNickName);
		editor.commit();
	}

	public static int getAccountCounter() {
		if (null == randomPrefs) {
			initPreferences();
		}
		// A counter is read only for account type 0. The key is the last UC account string from
		// the main file, and a missing key reads as 0. Any other type, or an unavailable file,
		// gives 0.
		if (randomPrefs != null && getUserAccountType() == 0) {
			String account = getLastLoginUcAccount();
			return randomPrefs.getInt(account, 0);
		}
		return 0;
	}

	/**
	 * 
	 * 【内部使用函数，为了保证准确度，确保线程同步】
	 */
	public static synchronized void incrementAccountCounter() {
		if (null == randomPrefs) {
			initPreferences();
		}
		String account = "";
		// For any account type other than 0 the key stays the empty string.
		if (getUserAccountType() == 0) {
			account = getLastLoginUcAccount();
		}

		// The read and the write below run under the class lock, so two increments can't both read
		// the same value. Example: a stored 4 becomes 5. For a non-zero account type
		// getAccountCounter returns 0, so the empty-string key is set to 1.
		int value = getAccountCounter();
		Editor editor = randomPrefs.edit();
		editor.putInt(account, value + 1);
		editor.commit();
	}

	/**
	 * 设置前台回调接口的调用频率的参数
	 * 
	 * @param interval
	 */
	public static synchronized void setHeartbeatInterval(int interval) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putInt(heartbeatIntervalKey, interval);
		editor.commit();
	}

	/**
	 * 获取前台回调接口的调用频率的参数
	 * 
	 * @return 默认60
	 */
	public static int getHeartbeatInterval() {
		if (null == prefs) {
			initPreferences();
		}
		// Default is 60 when nothing has been stored or the file can't be opened.
		if (null != prefs) {
			return prefs.getInt(heartbeatIntervalKey, 60);
		}
		return 60;
	}

	/**
	 * 设置rex的配置项
	 * 
	 * @param option
	 */
	public static synchronized void setRexConfigOption(String option) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(rexConfigOptionKey, option);
		editor.commit();
	}

	/**
	 * 获取rex默认工程上的配置项
	 * 
	 * @return
	 */
	public static String getRexConfigOption() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// A missing key returns null here, while an unavailable file returns an empty string.
			return prefs.getString(rexConfigOptionKey, null);
		}
		return "";
	}

	/**
	 * 获取rex当前对应的工程目录名称
	 * 
	 * @return
	 */
	public static String getRexProj() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// A missing key and an unavailable file both give an empty string.
			return prefs.getString(rexProjKey, "");
		}
		return "";
	}

	/**
	 * 设置当前使用的工程目录名称
	 * 
	 * @param rexProj
	 */
	public static synchronized void setRexProj(String rexProj) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putString(rexProjKey, rexProj);
		editor.commit();
	}

	/**
	 * 重置UI
	 * 
	 * @return
	 */
	public static int getResetUi() {
		if (null == prefs) {
			initPreferences();
		}
		if (null != prefs) {
			// Returns 0 both when unset and when the file can't be opened.
			return prefs.getInt(resetUiKey, 0);
		}
		return 0;
	}

	/**
	 * 重置UI
	 * 
	 * @param resetUi
	 */
	public static synchronized void setResetUi(int resetUi) {
		if (null == prefs) {
			initPreferences();
		}
		Editor editor = prefs.edit();
		editor.putInt(resetUiKey, resetUi);
		editor.commit();
	}

	/**
	 * Doesn't call initPreferences, so it returns null until some other accessor has opened the
	 * main file. The caller must commit the returned editor itself.
	 */
	public static Editor openEditor() {
		if (prefs == null) {
			return null;
		}
		return prefs.edit();
	}

}
