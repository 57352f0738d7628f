package cn.uc.gamesdk.update.base;

import org.json.JSONObject;

/**
 * 请求数据，由 RequestParams 放入请求的 data 部分
 */
public interface JsonRequest {
	public JSONObject toJsonObject();
}
