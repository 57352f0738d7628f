/*
 * Builds the game object of a request from GlobalVars at the moment toJson runs, so later changes
 * to those globals show up in later requests.
 */
package cn.uc.gamesdk.update.http;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.global.GlobalVars;

/**
 * 请求的 game 部分：游戏ID与打包渠道ID，发送时从 GlobalVars 读取
 */
public class GameInfo {

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (GlobalVars.gameParam != null) {
			json.put(ParamKeys.GAME_ID, GlobalVars.gameParam.getGameId());
		}
		// org.json removes the key when the value is null, so the channel id is left out until
		// packChannelId is set.
		json.put(ParamKeys.CHANNEL_ID, GlobalVars.packChannelId);
		return json;
	}
}
