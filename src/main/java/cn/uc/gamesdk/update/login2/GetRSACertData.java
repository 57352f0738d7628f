/*
 * Builds a JSON body from a session id, a domain and a version string, all set through setters
 * before toJsonObject is called.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

public class GetRSACertData implements JsonRequest {

	private static final String TAG = "GetRSACertData";
	private String sid;
	private String domain;
	private String ver;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");
			// Unlike sid, domain and ver get no fallback: put with a null value drops the key, so
			// either may be absent from the result.
			jsonObj.put("domain", this.domain);
			jsonObj.put("ver", this.ver);
		} catch (Exception e) {
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
