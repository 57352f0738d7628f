/*
 * Carries an account, a ticket and an optional captcha for a ticket-based login request and
 * serializes them with toJsonObject. The account and ticket keys are always present, set to ""
 * when null. Captcha appears only when non-empty, so a request without one simply omits the key.
 * Errors while building are logged and the partly built JSON object is still returned.
 */
package cn.uc.gamesdk.update.login2;

import org.json.JSONObject;

import cn.uc.gamesdk.update.base.JsonRequest;
import cn.uc.gamesdk.update.base.LogConfig;
import cn.uc.gamesdk.update.util.StringUtils;
import cn.uc.gamesdk.update.login.UcLog;

public class TicketLoginData implements JsonRequest {
	
	private static final String TAG = "TicketLoginData";
	private String account;
    private String captcha;
    private String ticket;

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Writing "" for a null account keeps the key present, so the request always carries
            // both account and ticket fields.
            if (account != null) {
                json.put("account", account);
            } else {
                json.put("account", "");
            }

            if (ticket != null) {
                json.put("ticket", ticket);
            } else {
                json.put("ticket", "");
            }

            // An empty captcha string is treated like null and left out.
            if (StringUtils.isNotEmpty(captcha)) {
                json.put("captcha", captcha);
            }
        } catch (Exception e) {
            UcLog.logError(TAG, "toJsonObject", "json", "生成JSON对象出错", e,
                    2, LogConfig.MODULE_NAME);
        }

        return json;
    }

	/**
	 * @param captcha the captcha to set
	 */
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	/**
	 * @return the captcha
	 */
	public String getCaptcha() {
		return captcha;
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
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}
}
