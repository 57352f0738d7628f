/*
 * Holds a token and an optional ticket and turns them into a JSON request body via toJsonObject.
 * The token key is always written, as "" when unset, while ticket is added only when non-empty. A
 * failure while building is logged and the partly filled object is returned rather than thrown.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

public class ThirdPartyLoginData implements JsonRequest {
    private static final String TAG = "ThirdPartyLoginData";
    private String token;
    private String ticket;

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            if (token != null) {
                json.put("token", token);
            } else {
                json.put("token", "");
            }

            // An empty ticket string is treated like null and left out of the JSON.
            if (StringUtils.isNotEmpty(ticket)) {
                json.put("ticket", ticket);
            }
        } catch (Exception e) {
            UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e,
                    2, LogConfig.MODULE_NAME);
        }

        return json;
    }

    /**
     * @param ticket the ticket to set
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * @return the ticket
     */
    public String getTicket() {
        return ticket;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

}
