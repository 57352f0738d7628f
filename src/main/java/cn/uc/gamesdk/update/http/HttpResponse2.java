/*
 * Wraps a server reply or a locally built result as a success flag, code, message, id, state and
 * data. The string constructor expects a reply shaped as {state:{code,msg}, id, data:{...}} and
 * sets success only when code is 2000000. An empty string yields a network error code chosen by
 * checking connectivity, and any parse failure yields CODE_PARSE_ERROR. The static factories build
 * results without a server reply, leaving id 0 and state null.
 */
package cn.uc.gamesdk.update.http;

import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.download.NetworkUtil;

import org.json.JSONObject;

/**
 * http请求后的响应实体类
 * 
 */
public class HttpResponse2 {
	private static final String TAG = "HttpResponseCommon";
	private long id;// 响应中的id
	private Object data;// 返回值的json对象中的data属性值
	private JSONObject state;
	private boolean success;// 调用状态
	private int code;// 服务端返回的错误码
	private String message;// 错误提示信息
	
	
	// HTTP请求的结果的键值
	public static final String DATA_KEY = "data";
	public static final String CODE_KEY = "code";
	public static final String ID_KEY = "id";
	public static final String STATE_KEY = "state";
	public static final String MSG_KEY = "msg";


	/**
	 * 该错误码仅限在客户端 用户主动断开HTTP连接
	 */
	public static final int CODE_USER_CANCELLED = -11;	//该错误码仅限在客户端
	
	/**
	 * 2000000 --> 操作成功
	 */
	public static final int CODE_2000000 = 2000000;

	// 服务端返回的其他错误码
	public static final int CODE_5000000 = 5000000;
	public static final int CODE_5000001 = 5000001;
	public static final int CODE_5000002 = 5000002;
	public static final int CODE_5000003 = 5000003;
	public static final int CODE_5000010 = 5000010; 
	public static final int CODE_5000011 = 5000011; 
	public static final int CODE_5000051 = 5000051; 
	public static final int CODE_5000052 = 5000052;
	public static final int CODE_5000053 = 5000053;
	public static final int CODE_5000054 = 5000054;
	public static final int CODE_5000055 = 5000055;
	public static final int CODE_5000056 = 5000056;
	public static final int CODE_5000057 = 5000057;
	public static final int CODE_5000059 = 5000059;
	
	/**
	 * 本地错误码
	 */
	//没有网络
	public static final int CODE_NO_NETWORK = -3;
	//用户断开HTTP连接
	public static final int CODE_USER_DISCONNECT = -4;		
	//网络异常
	public static final int CODE_NETWORK_ERROR = -5;
	// 解析失败
	public static final int CODE_PARSE_ERROR = -6;
	//通用错误
	public static final int CODE_ERROR = -1;
	// success() 使用的状态码
	public static final int CODE_SUCCESS_LOCAL = 1;
	
	
	
	/**
	 * 根据json创建一个请求结果实例
	 * 
	 * @param json
	 *            根据json生成一个实体类
	 */
	public HttpResponse2(String json) {
		// Null or empty input counts as a transport failure and never reaches the JSON parser.
		if (StringUtils.isEmpty(json)) {
			message = "网络错误";
			success = false;
			code = defaultErrorCode();
			data = null;
			return;
		}

		JSONObject res = null;
		try {
			// Every field read below is required; a missing state, code, msg or id, or a data
			// value that is not an object, throws into the catch. Fields set before the failure,
			// such as state and id, keep their parsed values, while code, message, data and
			// success are reset.
			res = new JSONObject(json); // 解析json
			state = res.getJSONObject(STATE_KEY); // 获取该json中的state值
			code = state.getInt(CODE_KEY); // 获取state值中的code值
			message = state.getString(MSG_KEY); // 获取state值中的msg(请求成功后的提示信息)
			id = res.getLong(ID_KEY);
			data = res.getJSONObject(DATA_KEY);
			
			// 操作成功
			if (code == CODE_2000000) {
				success = true;
			} else {
				success = false;
			}

		} catch (Exception e) {
			data = null;
			message = "Json数据解析失败";
			code = CODE_PARSE_ERROR;
			success = false;
		}

	}

	/**
	 * Sets only the four given fields; id stays 0 and state stays null.
	 */
	public HttpResponse2(boolean success, int code, String message, JSONObject data) {
		this.success = success;
		this.code = code;
		this.message = message;
		this.data = data;
	}
	
	/**
	 * 创建一个失败的请求结果实例，code为-1
	 * 
	 * @param message
	 *            通信结果提示信息
	 */
	public static HttpResponse2 failure(String message) {
		return new HttpResponse2(false, CODE_ERROR, message, null);
	}

	/**
	 * 创建一个请求结果实例
	 * 
	 * @param message
	 * @param code
	 */
	public static HttpResponse2 failure(int code, String message) {
		return new HttpResponse2(false, code,message, null);
	}

	/**
	 * 用来建立一个成功的HttpResponse实例
	 * 
	 * @param data
	 *            通信结果
	 * @param message
	 *            通信结果提示信息
	 */
	public static HttpResponse2 success(JSONObject data, String message) {
		// This uses CODE_SUCCESS_LOCAL, not 2000000, so test isSuccess rather than the code.
		return new HttpResponse2(true, CODE_SUCCESS_LOCAL, message, data);
	}

	/**
	 * 创建一个成功的请求结果实例
	 * 使用传入的code
	 * @param message
	 *            通信结果提示信息
	 */
	public static HttpResponse2 successWithCode(int code, String message) {
		return new HttpResponse2(true,code,message,null);
	}

	/**
	 * 用来建立一个失败的HttpResponse实例
	 * 
	 * @param message
	 *            通信结果提示信息
	 */
	public static HttpResponse2 failure2(String message) {
		// Gives the same result as failure(String): success false, code CODE_ERROR, no data.
		return new HttpResponse2(false, CODE_ERROR, message, null);
	}
	
	/**
	 * 默认的错误码
	 * */
	private int defaultErrorCode(){
		//首先判断是否有网络
		int errCode = CODE_NETWORK_ERROR;
		// Connectivity is read from GlobalVars.context when the reply is parsed, so an empty reply
		// maps to CODE_NO_NETWORK (-3) when offline and CODE_NETWORK_ERROR (-5) otherwise.
		if(!NetworkUtil.isNetworkAvailable(GlobalVars.context)) {
			errCode = CODE_NO_NETWORK;
		}
		return errCode;
	}
	
	
	/**
	 * 获得响应中的id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 获取通信提示信息：如果成功则是成功提示信息，如果失败则是失败提示信息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 获取连接状态
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 获取返回状态码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 获取返回的json对象中的data属性的值
	 */
	public Object getData() {
		// Declared as Object, but in this class only a JSONObject or null is assigned to it.
		return data;
	}
	
	/**
	 * Null unless the string constructor parsed a state object.
	 */
	public JSONObject getState(){
		return state;
	}
}
