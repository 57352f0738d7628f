/*
 * Accumulates the client object of a request from session JSON strings. Each update merges
 * top-level keys into one JSONObject, and a later value replaces an earlier one under the same
 * key. toJson returns a copy of that object with the encrypted flag added. The session counts as
 * valid once any key has been merged.
 */
package cn.uc.gamesdk.update.http;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.util.StringUtils;

/**
 * 请求的 client 部分，由调用方传入的会话JSON串(extraInfo)构成
 */
public class Session {
	private static final String TAG = "Session";
	private static final String ENCRYPTED_KEY = "encrypted";

	private JSONObject client = new JSONObject();
	private boolean encrypted = false;

	public Session(String sessionJSONStr) {
		update(sessionJSONStr);
	}

	/**
	 * 至少有一项会话数据时有效
	 */
	public boolean isValid() {
		return client.length() > 0;
	}

	/**
	 * 把新会话串中的各项合并进来，同名项取新值；空串或不合法的JSON不改变会话
	 */
	public void update(String sessionJSONStr) {
		if (StringUtils.isBlank(sessionJSONStr)) {
			return;
		}
		try {
			// Parsing happens before any key is merged, so invalid JSON leaves client exactly as
			// it was.
			JSONObject json = new JSONObject(sessionJSONStr);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				client.put(key, json.get(key));
			}
		} catch (JSONException e) {
			UcLog.logError(TAG, "update", "json", sessionJSONStr, null, 2, LogConfig.DEFAULT);
		}
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public JSONObject toJson() throws JSONException {
		// Copying through toString keeps the added encrypted key out of client, so it never makes
		// isValid true and is not carried into later copies.
		JSONObject json = new JSONObject(client.toString());
		json.put(ENCRYPTED_KEY, encrypted);
		return json;
	}
}
