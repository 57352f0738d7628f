/*
 * Wraps one SDK server reply: the JSON state object supplies code, msg and updateFreq, and id and
 * data are read from the top level. Parsing also has side effects. A login-required code shows a
 * session notice and, for most services, posts a jump to the login UI through the global handler.
 * Any registered update-frequency listener is called on a new thread. A null or unparsable reply
 * becomes a failure whose code depends on network and init state. The factory methods build
 * responses directly, with no parsing, state or side effects.
 */
package cn.uc.gamesdk.update.http;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.LibCallBackType;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.download.NetworkUtil;
import cn.uc.gamesdk.update.login.UcLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkResponse {
	private static final String LOG_TAG = "SdkResponse";

	/**
	 * In parsed replies only this code sets success, while isOk accepts this code and any larger
	 * one.
	 */
	public static final int CODE_SUCCESS = 1;

	public static final int CODE_CANCELLED = -10;
	
	public static final int CODE_USER_DISCONNECT = -11;
	
	/**
	 * -3 无网络连接
	 */
	public static final int CODE_NO_NETWORK = -3;

	/**
	 * -4 请求没有初始化
	 */
	public static final int CODE_CLIENT_NOT_INITIALIZED = -4;

	/**
	 * 网络异常
	 */
	public static final int CODE_NETWORK_ERROR = -1;

	public static final int CODE_SERVER_ERROR_8 = -8;

	public static final int CODE_SERVER_ERROR_9 = -9;

	public static final int CODE_SERVER_ERROR_6 = -6;

	public static final int CODE_SERVER_ERROR_7 = -7;

	/**
	 * -5 服务器无响应
	 */
	public static final int CODE_NO_RESPONSE = -5;

	public static final int CODE_10 = 10;

	/**
	 * 11 用户未登录
	 */
	public static final int CODE_LOGIN_REQUIRED = 11;

	public static final int CODE_12 = 12;

	public static final int CODE_13 = 13;

	public static final int CODE_BUSY = 150;
	public static final int CODE_ACCOUNT_LOCKED = 101;
	public static final int CODE_102 = 102;
	public static final int CODE_99 = 99;

	public static final int CODE_20 = 20;
	public static final int CODE_21 = 21;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_133 = 133;
	public static final int CODE_134 = 134;
	public static final int CODE_137 = 137;
	public static final int CODE_139 = 139;
	public static final int CODE_140 = 140;

	/**
	 * Shared by every response. The parsing constructor copies it into a local before starting the
	 * thread, so the thread uses the listener present at parse time.
	 */
	private static UpdateFreqListener updateFreqListener = null;

	/**
	 * Set only by the parsing constructor, and only when the reply has a state object.
	 * toJSONObject includes it when present.
	 */
	private JSONObject state;

 public static void setFreqListener(UpdateFreqListener listener) {
	 updateFreqListener = listener;
 }

	public static UpdateFreqListener getFreqListener() {
		return updateFreqListener;
}

	/**
	 * 是否成功，state.code为1时成功
	 */
	private boolean success;
	/**
	 * 请求序列号
	 */
	private long requestId;
	/**
	 * 消息
	 */
	private String message;

	/**
	 * 对应于state.code 详细的状态可以通过此code获知
	 */
	private int code;

	private String serviceName;

	/**
	 * 返回的数据对象封装
	 */
	private Object data;
	/**
	 * 更新频度
	 */
	private int updateFreq;

	public SdkResponse(String serviceName, String data) {
		this.serviceName = serviceName;

		// A null body is how createNetworkError signals a failed request. The code then becomes
		// -3, -4 or -5, depending on network and init state.
		if (data == null) {
			this.message = "网络异常";
			this.code = resolveFailCode();
			this.success = false;
			this.data = null;

		} else {
			try {
				JSONObject dataResponse = new JSONObject(data);
				this.state = dataResponse.getJSONObject("state");
				this.code = state.getInt("code");
				// optInt gives 0 when updateFreq is absent, and that 0 is still passed to the
				// listener.
				this.updateFreq = state.optInt("updateFreq");

				if (code == SdkResponse.CODE_LOGIN_REQUIRED) {
					// 显示会话过期
					GlobalVars.libListener.callback(-2, LibCallBackType.STOP_NOTIFICATION_SHOW);
				}
				
				//失去登录状态时强制返回登录界面
				if (code == SdkResponse.CODE_LOGIN_REQUIRED && !ServiceNames.UCID_BIND_VERIFY.equals(serviceName) && !ServiceNames.UCID_REFRESH_LOGIN.equals(serviceName) 
					&& !ServiceNames.UCID_VIP_INFO.equals(serviceName) && !ServiceNames.UCID_GET_FRIENDS.equals(serviceName) && !ServiceNames.UCID_IS_VIP.equals(serviceName) 
					&& !ServiceNames.SYSTEM_SDKLOG.equals(serviceName) && !ServiceNames.SYSTEM_CONFIG.equals(serviceName) && !ServiceNames.SI_APPLY.equals(serviceName)
					&& !ServiceNames.UCID_GAME_DATA.equals(serviceName) && !ServiceNames.MSG_TIPS_LIST.equals(serviceName)) {
					
					// Posted to the global handler, so the login callback runs on that handler's
					// thread rather than the parsing thread.
					GlobalVars.globalHandler.post(new Runnable() {
						
						public void run() {
							GlobalVars.libListener.callback(-2, LibCallBackType.ENTER_SDKUI_LOGIN);
							
						}
					});
					
				}
				
				// 如果需要更新更新频数，则启动线程更新
				final UpdateFreqListener listener = updateFreqListener;
				if (listener != null) {
				// Fires for every reply that parses this far, before msg, id and data are read, so
				// it can run even when the reply fails to parse afterwards.
				new Thread(new Runnable() {
						
						public void run() {
						listener.onUpdateFreq(updateFreq);
						}
					}).start();

				}
				if (code == SdkResponse.CODE_SUCCESS)
					this.success = true;
				else
					this.success = false;

				// msg, id and data are required. If one is missing, the catch below replaces the
				// server code already read with a local failure code.
				this.message = state.getString("msg");
				this.requestId = dataResponse.getLong("id");
				this.data = dataResponse.get("data");
			} catch (JSONException e) {
				// Json数据解析失败
				this.data = null;
				this.message = "Json数据解析失败";
				this.code = resolveFailCode();
				this.success = false;
			}
		}

		// Failures from both paths are logged through logFailure with their final code.
		if (!this.success) {
			this.logFailure(this.code);
		}
	}

	/**
	 * Leaves state and serviceName null and requestId and updateFreq at zero, and neither logs nor
	 * notifies anyone.
	 */
	public SdkResponse(boolean success, int code, String message, JSONObject data) {
		this.success = success;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	private static boolean isConfigService(String serviceName) {
		// True when the name is a leading part of system.config or si.apply, including an exact
		// match. Such services are not given the not-initialised code.
		return ServiceNames.SYSTEM_CONFIG.startsWith(serviceName) || ServiceNames.SI_APPLY.startsWith(serviceName);
	}

	/**
	 * Example: with network available and init not done, a failed "ucid.user.login" gets -4 while
	 * a failed "system.config" gets -5. Without network, both get -3.
	 */
	private int resolveFailCode() {
		if (!NetworkUtil.isNetworkAvailable(GlobalVars.context)) {
			// 没有网络
			return CODE_NO_NETWORK;
		} else {
			// 有网络的情况
			if (!isConfigService(serviceName) && !GlobalVars.initSucceeded) {
				// 客户端没有初始化
				return CODE_CLIENT_NOT_INITIALIZED;
			} else {
				// 服务器没有响应
				return CODE_NO_RESPONSE;
			}
		}
	}

	/**
	 * 新建一个错误的网络请求相应
	 */
	public static SdkResponse createNetworkError(String serviceName) {
		return new SdkResponse(serviceName, null);
	}

	/**
	 * 新建一个错误的请求响应
	 */
	public static SdkResponse createError(String msg) {
		return new SdkResponse(false, CODE_NETWORK_ERROR, msg, null);
	}

	/**
	 * Unlike resolveFailCode, this ignores init state and returns only -3 or -1.
	 */
	public static int getNetworkFailCode() {
		if (!NetworkUtil.isNetworkAvailable(GlobalVars.context))
			return CODE_NO_NETWORK;
		else
			return CODE_NETWORK_ERROR;
	}

	/**
	 * Sets success to true with any code, so isSuccess can be true for codes other than
	 * CODE_SUCCESS.
	 */
	public static SdkResponse createResult(int code, String message) {
		return new SdkResponse(true, code, message, null);
	}

	public static SdkResponse createFailure(int code, String message) {
		return new SdkResponse(false, code, message, null);
	}

	public static SdkResponse createUnknownError(String message) {
		return new SdkResponse(false, CODE_NETWORK_ERROR, message, null);
	}

	public static SdkResponse createSuccess(JSONObject response, String message) {
		return new SdkResponse(true, CODE_SUCCESS, message, response);
	}

	public void setUpdateFreq(int updateFreq) {
		this.updateFreq = updateFreq;
	}

	public void setData(JSONObject jsonData) {
		data = jsonData;

	}

	public boolean isOk() {
		// Example: code 11 (login required) makes isOk true while isSuccess is false. The negative
		// local failure codes make both false.
		return code >= CODE_SUCCESS;
	}

	/**
	 * 日志
	 * 
	 * @param failCode
	 */
	public void logFailure(int failCode) {
		// Codes with no case of their own, such as 150, are logged with their number.
		switch (failCode) {
		case CODE_NO_NETWORK:
			UcLog.logWarnShort(LOG_TAG, "logFailCode", "没有网络");
			break;

		case CODE_NO_RESPONSE:
			UcLog.logDebug(LOG_TAG, "logFailCode", "没有响应");
			break;

		case CODE_CLIENT_NOT_INITIALIZED:
			UcLog.logWarnShort(LOG_TAG, "logFailCode", "客户端没有初始化, 可能是服务器没有响应导致");
			break;

		case CODE_LOGIN_REQUIRED:
			// 会话过期，用户需要重新登录
			UcLog.logWarnShort(LOG_TAG, "logFailCode", message);
			break;

		default:
			UcLog.logWarnShort(LOG_TAG, "logFailCode", "失败的SdkServer响应, 错误码=" + failCode);
			break;
		}
	}

	public int getCode() {
		return code;
	}

	public int getUpdateFreq() {
		return updateFreq;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}

	/**
	 * 获取数据data里面的JSONObject
	 */
	public JSONObject getDataObject() {
		// data is whatever the reply's data field held, so this cast throws for arrays, strings or
		// numbers.
		return (JSONObject) data;
	}

	/**
	 * 获取请求的服务
	 */
	public String getServiceName() {
		return serviceName;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("success", success);
			json.put("data", data);
			json.put("msg", message);
			json.put("code", code);
			// state is present only for parsed replies, so responses built by the factories leave
			// it out.
			if (state != null)
				json.put("state", state);
		} catch (JSONException e) {
			UcLog.logError(LOG_TAG, "toJSONObject", "json", "", e, 2, LogConfig.DEFAULT);
		}
		return json;

	}

	public String toJsonString() {
		return toJSONObject().toString();
	}

	/**
	 * 返回开测的状态
	 */
	public HttpStatus getOpenTestStatus() {
		JSONObject jObjectData = getDataObject();
		boolean isOpenTest = false;
		// If data has no openTestGame object, this HttpStatus is returned as created.
		HttpStatus status = new HttpStatus();

		if (jObjectData != null) {
			if (jObjectData.has("openTestGame")) {

				JSONObject jObjectOpenTestGame = jObjectData.optJSONObject("openTestGame");

				if (jObjectOpenTestGame != null) {
					UcLog.logDebug(LOG_TAG, "getOpenTestStatus", "jObjectOpenTestGame");

					String statusCode = jObjectOpenTestGame.optString("status");

					String message = jObjectOpenTestGame.optString("message");
					// Only the status text "A", ignoring surrounding spaces, counts as open test.
					// The message is copied either way.
					if (statusCode.trim().equals("A")) {
						isOpenTest = true;
					} else {
						isOpenTest = false;
					}

					status.success = isOpenTest;
					status.message = message;
				}
			}
		}

		return status;
	}

	/**
	 * 是否是开测
	 */
	public boolean isOpenTest() {
		return getOpenTestStatus().success;
	}

	/**
	 * 是否是Alpha用户
	 */
	public boolean isAlpha() {
		boolean isAlpha = false;
		JSONObject jObjectData = getDataObject();
		if (jObjectData != null) {
			int result = 0;
			if (jObjectData.has("isAlpha")) {
				result = jObjectData.optInt("isAlpha", 0);

			}
			// Only an isAlpha value of 1 counts. An absent, non-numeric or different value gives
			// false.
			isAlpha = (result == 1);
		}

		return isAlpha;
	}
}
