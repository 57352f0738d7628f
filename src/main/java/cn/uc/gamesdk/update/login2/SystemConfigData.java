/*
 * Encodes a single debug flag into a JSON body as the integer 1 or 0.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 系统配置请求Data
 * 
 */
public class SystemConfigData implements JsonRequest {
	private static final String TAG = "SystemConfigData";

	private boolean debug;

	/**
	 * The no-argument constructor sets debug to false, so the body sends 0 unless setDebug(true)
	 * is called later.
	 */
	public SystemConfigData() {
		this(false);
	}

	public SystemConfigData(boolean isDegugMode) {
		this.debug = isDegugMode;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// An int rather than a boolean is written, giving "debug":1 or "debug":0.
			if (this.debug) {
				jsonObj.put("debug", 1);
			} else {
				jsonObj.put("debug", 0);
			}
		} catch (Exception e) {
			UcLog.logWarn(TAG, "toString", "", e);
		}
		return jsonObj;
	}

}
