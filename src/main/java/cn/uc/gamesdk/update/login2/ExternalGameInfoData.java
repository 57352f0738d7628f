/*
 * Wraps a session id and a caller-supplied JSON object of game data into one request body, with
 * the game data nested as a child object.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.login.UcLog;

public class ExternalGameInfoData implements JsonRequest {

	private static String TAG = "ExternalGameInfoData";
	
	private String sid;
	private JSONObject gameData;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setGameData(JSONObject gameData) {
		this.gameData = gameData;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Only sid has an empty-string fallback.
			if (this.sid != null)
				jsonObj.put("sid", this.sid);
			else
				jsonObj.put("sid", "");
			// gameData is nested as given; if it is null, put removes the key, so no gameData
			// entry appears.
			jsonObj.put("gameData", this.gameData);
		} catch (Exception e) {
			UcLog.logWarn(TAG, "toJsonObject", "", e);
		}
		return jsonObj;
	}

}
