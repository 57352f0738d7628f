/*
 * Builds the JSON request envelope with id, service, data, game and client fields. Session and
 * game info are static and shared by every instance. Each constructor builds the session from the
 * given JSON string on first use or when it is no longer valid, and otherwise updates it in place;
 * game info is created once. Data is set through setData or setDataJsonStr before toString
 * serializes everything.
 */
package cn.uc.gamesdk.update.http;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 请求类
 * 
 */
public class RequestParams {
	
	private static final String TAG = "RequestParams";
	
	private static Session session;
	private static GameInfo gameInfo;
	private JSONObject data; // 请求附加参数，不同service可以有不同参数
	private long timestamp; // 时间戳
	private String service; // 请求的业务
	private boolean encrypted = false; // 是否加密	true加密，false不加密
	
	//先使用jsonstr初始化或更新session这个全局变量
	public RequestParams(String service , String sessionJSONStr) {
		if (session == null){
			session = new Session(sessionJSONStr);
		} else {
			if (!session.isValid()) {
				session = new Session(sessionJSONStr);
			} else {
				session.update(sessionJSONStr);
			}
		}
		
		if (gameInfo == null) {
			gameInfo = new GameInfo();
		}
		
		this.service = service;
	}
	
	/**
	 * Works like the other constructor but also records whether the client part is encrypted; the
	 * flag takes effect only in toString.
	 */
	public RequestParams(String service, boolean encrypted , String sessionJSONStr){
		this.encrypted = encrypted;
		
		if (session == null){
			session = new Session(sessionJSONStr);
		} else {
			if (!session.isValid()) {
				session = new Session(sessionJSONStr);
			} else {
				session.update(sessionJSONStr);
			}
		}
		
		if (gameInfo == null) {
			gameInfo = new GameInfo();
		}
		
		this.service = service;
	}
	
	public String getService() {
		return service;
	}

	/**
	 * 设置请求附加数据
	 * @param data
	 */
	public void setData(JsonRequest request) {
		// A null request leaves any earlier data unchanged.
		if(request != null) {
			this.data = request.toJsonObject();
		}
	}

    /**
     * 设置请求的数据
     * @param json
     */
    public void setDataJsonStr(String json) {
        try {
            // On a parse error the previous data is kept and the bad string is logged.
            data = new JSONObject(json);
        } catch (JSONException e) {
            UcLog.logError(TAG, "setDataJsonStr", "json", json, null, 2, LogConfig.DEFAULT);
        }
    }
	/**
	 * 构造需要发送的请求格式标准json
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			timestamp = System.currentTimeMillis();
			json.put("id", timestamp);	
			json.put("service", service);
			
			if (data != null) {
				json.put("data", data);
			} else {
				json.put("data", "");
			}
			
			//返回游戏参数
			if (gameInfo != null) {
				json.put("game", gameInfo.toJson());
			} else {
				json.put("game", "");
			}
			
			//返回sid参数
			if(session != null ){
				// Because the session is shared, this sets its encrypted flag for every holder of
				// it until another instance serializes.
				session.setEncrypted(encrypted);
				json.put("client", session.toJson());
			}else{
				json.put("client", "");
			}
			
		} catch (Exception e) {
			UcLog.logError(TAG, "toString", "json", "", e, 2, LogConfig.DEFAULT);
		}
		return json.toString();
	}
}
