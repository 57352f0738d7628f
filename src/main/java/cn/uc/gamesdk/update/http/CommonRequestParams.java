/*
 * Builds a signed JSON request envelope. The constructor stores the payload, puts the caller into
 * the client object, looks up that caller's secret key and signs the caller plus the given client
 * parameters with createSign. toString then wraps id, data, client, encrypt and sign into one JSON
 * string. The client parameters only feed the signature and are not copied into the client object,
 * and the payload is not signed. Every caller except DEFAULT_CALLER makes the constructor throw
 * IllegalArgumentException, because its key is empty and createSign rejects empty keys.
 */
package cn.uc.gamesdk.update.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.login.UcLog;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.security.ByteCodec;

public class CommonRequestParams {
	private static final String TAG = "HttpRequestParamsCommon";
	/**
	 * Sent as the encrypt field by toString; it names the hash that createSign applies through
	 * ByteCodec.md5.
	 */
	private final String encryptType = "md5";

	private long timestamp;
	private String caller;
	private String sign;
	private String secretKey;

	private JSONObject client;
	private JSONObject data;
	
	private static final String CALLER_KEY= "caller";
	private static final String ID_KEY = "id";
	private static final String DATA_KEY = "data";
	private static final String CLIENT_KEY = "client";
	private static final String ENCRYPT_KEY = "encrypt";
	private static final String SIGN_KEY = "sign";

	public static final String DEFAULT_CALLER = "forum.sdkclient";

	public CommonRequestParams(String caller, JSONObject data,
			JSONObject clientParams) throws JSONException {
		// On a new instance both fields are still null, so these checks always create empty
		// objects; the data object is then replaced by the data argument, which may be null.
		if (this.data == null) {
			this.data = new JSONObject();
		}

		if (client == null) {
			client = new JSONObject();
		}

		this.caller = caller;
		this.data = data;
		this.client.put(CALLER_KEY, this.caller);
		this.secretKey = secretKeyFor(this.caller);
		this.sign = createSign(this.caller, this.secretKey, clientParams);
	}

	/**
	 * Only DEFAULT_CALLER gets a non-empty key; any other caller, null included, gets an empty
	 * string.
	 */
	private static String secretKeyFor(String caller) {
		String secretKey = "";
		if (DEFAULT_CALLER.equals(caller)) {
			secretKey = "YOUR_SECRET_KEY";
		}

		return secretKey;
	}

	/**
	 * 签名生成规则：MD5(caller + 按key从小到大排列的 key=value 串 + secretKey)
	 */
	public static String createSign(String caller, String secretKey,
			JSONObject clientParams) {
		if (StringUtils.isEmpty(caller) || StringUtils.isEmpty(secretKey)) {
			throw new IllegalArgumentException(
					"the caller and secretKey must not be empty");
		}

		// Pairs are gathered first and then copied into a TreeMap so they are joined in ascending
		// key order with no separator, e.g. caller c, params {b:2, a:1} and key k sign the string
		// ca=1b=2k.
		Map<String, String> keyValueMap = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		if (clientParams != null) {
			try {
				JSONArray names = clientParams.names();
				for (int i = 0; names != null && i < names.length(); i++) {
					String key = names.getString(i);
					keyValueMap.put(key, clientParams.getString(key));
				}

				keyValueMap = new TreeMap<String, String>(keyValueMap);
				Iterator<Map.Entry<String, String>> iter = keyValueMap.entrySet().iterator();
				Map.Entry<String, String> entry;
				while (iter.hasNext()) {
					entry = iter.next();
					sb.append(entry.getKey() + "=" + entry.getValue());
				}
			} catch (JSONException e) {
				UcLog.logError(
						TAG,
						"createSign",
						"json",
						clientParams.toString(), null, 2, LogConfig.DEFAULT);
			}
		}

		sb.insert(0, caller);
		sb.append(secretKey);
		return ByteCodec.md5(sb.toString());
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// Each call stamps a fresh id from the current time, so repeated calls on one object
			// give different id values.
			timestamp = System.currentTimeMillis();
			json.put(ID_KEY, timestamp);
			if (data != null) {
				json.put(DATA_KEY, data);
			} else {
				json.put(DATA_KEY, "");
			}
			if (client != null) {
				json.put(CLIENT_KEY, client);
			} else {
				json.put(CLIENT_KEY, "");
			}
			if (encryptType != null) {
				json.put(ENCRYPT_KEY, encryptType);
			} else {
				json.put(ENCRYPT_KEY, "");
			}
			json.put(SIGN_KEY, sign);
		} catch (Exception e) {
			UcLog.logError(
					TAG,
					"toString",
					"json",
					"", e, 2, LogConfig.DEFAULT);
		}
		return json.toString();
	}

}
