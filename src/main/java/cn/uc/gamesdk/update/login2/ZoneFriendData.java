/*
 * Builds a paged query body from a session id, a count, a page number and a type, all set through
 * setters before toJsonObject is called.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

/**
 * 查询空间好友参数
 * 
 */
public class ZoneFriendData implements JsonRequest {

	private static final String TAG = "UCZoneFriendData";
	private String sid;
	private int count;
	private int page;// 当前的页码
	private int type;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The three ints default to 0 when their setters are not called, and 0 is then sent.
			jsonObj.put("count", this.count);
			jsonObj.put("page", this.page);
			// sid has no empty-string fallback, so a null sid leaves the key out of the object.
			jsonObj.put("sid", this.sid);
			jsonObj.put("type", this.type);
		} catch (Exception e) {
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
