/*
 * Carries a log message and two integer type codes into a JSON body.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;

public class LogData implements JsonRequest {

	private String content;// 内容

	private int logType;// 日志类型

	private int contentType;

	public void setContent(String content) {
		this.content = content;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			// No null fallback: a null content is dropped from the object by put, while the two
			// ints default to 0 when unset.
			jsonObj.put("content", this.content);
			jsonObj.put("logType", this.logType);
			jsonObj.put("contentType", this.contentType);
		} catch (Exception e) {
		}
		// Any exception above is ignored without logging, so the returned object may lack the
		// later keys.
		return jsonObj;
	}

}
