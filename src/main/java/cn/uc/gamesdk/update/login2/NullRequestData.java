/*
 * Supplies no request body at all: toJsonObject returns null instead of an empty object.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;

/**
 * 空的请求数据
 * 
 */
public class NullRequestData implements JsonRequest {
	@Override
	public JSONObject toJsonObject() {
		return null;
	}
}
