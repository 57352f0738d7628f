/*
 * Supplies a request body that is an empty JSON object, not null.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;

/**
 * 请求体为空
 * 
 */
public class EmptyRequestData implements JsonRequest {

	@Override
	public JSONObject toJsonObject() {
		return new JSONObject();
	}

}
