/*
 * Holds the details of one payment request: the role's grade, name and ID, server ID, amount, the
 * merchant's order number, custom info, a notify URL, and whether continuous payment is allowed.
 * Its getters and setters do no checks. It is Serializable so that GlobalVars.save can store
 * paymentInfo in a Bundle.
 */
package cn.uc.gamesdk.global;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

	// 常量部分
	private static final long serialVersionUID = -3281688484071457175L;

	// 成员变量部分
	private String _grade; // 角色等级
	private String _roleName; // 角色名称
	private String _roleId; // 角色ID
	/**
	 * Before any setter runs, the server ID is 0, the amount is 0.0 and continuous payment is
	 * allowed; the String fields start as null.
	 */
	private int _serverId = 0; // 区服ID
	private float _amount = 0.00f; // 支付金额
	private String _transactionNumCP; // 交易订单号
	private String _customInfo; // 商家自定义信息
	private boolean _allowContinuousPay = true; // 是否支持连续支付
	private String _notifyUrl; // define notifyUrl

	// 方法部分
	public float getAmount() {
		return _amount;
	}

	public String getCustomInfo() {
		return _customInfo;
	}

	public String getGrade() {
		return _grade;
	}

	public String getNotifyUrl() {
		return _notifyUrl;
	}

	public String getRoleId() {
		return _roleId;
	}

	public String getRoleName() {
		return _roleName;
	}

	public int getServerId() {
		return _serverId;
	}

	public String getTransactionNumCP() {
		return _transactionNumCP;
	}

	public boolean isAllowContinuousPay() {
		return _allowContinuousPay;
	}

	public void setAllowContinuousPay(boolean _allowContinuousPay) {
		this._allowContinuousPay = _allowContinuousPay;
	}

	public void setAmount(float amount) {
		this._amount = amount;
	}

	public void setCustomInfo(String customInfo) {
		this._customInfo = customInfo;
	}

	public void setGrade(String grade) {
		this._grade = grade;
	}

	public void setNotifyUrl(String notifyUrl) {
		this._notifyUrl = notifyUrl;
	}

	public void setRoleId(String roleId) {
		this._roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this._roleName = roleName;
	}

	public void setServerId(int serverId) {
		this._serverId = serverId;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this._transactionNumCP = transactionNumCP;
	}
}
