/*
 * Serializes a package name and an integer package version into a JSON request body through
 * toJsonObject, after the caller has filled both fields with the setters.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 检测更新Data
 * 
 */
public class CheckUpdateData implements JsonRequest {

	private static final String TAG = "CheckUpdateData";
	private String pkgName;
	/**
	 * Stays 0 if setPkgVer is never called, and 0 is then sent.
	 */
	private int pkgVer = 0;

	public void setPkgVer(int pkgVer) {
		this.pkgVer = pkgVer;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public int getPkgVer() {
		return pkgVer;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// A null name is written as an empty string, so the pkgName key is always present.
			if (this.pkgName != null)
				jsonObj.put("pkgName", this.pkgName);
			else
				jsonObj.put("pkgName", "");
			jsonObj.put("pkgVer", this.pkgVer);
		} catch (Exception e) {
			// The error is logged and not rethrown, so the caller still gets the object with
			// whatever keys were put before the failure.
			UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e, 2, LogConfig.DEFAULT);
		}
		return jsonObj;
	}

}
