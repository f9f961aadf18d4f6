/*
 * Holds one account movement record: the amount, its kind as an AccountWaterType, the order and
 * payment numbers it belongs to, and before-and-after snapshots of two balances, recharge and
 * platform. Every accessor reads or writes its field directly with no defaults or checks. Any
 * field may therefore be null until set, and toString prints the stored values as they are.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.AccountWaterType;

import java.io.Serializable;

public class AppAccountWater implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = 3615973106957024623L;
	/**
	 * Boxed, so it stays null until assigned instead of defaulting to 0 as a primitive long would.
	 */
	private Long id;
	/**
	 * 账户来源
	 */
	private String accountSource;
	/**
	 * 账户类型
	 */
	private String accountType;
	/**
	 * The kind of movement is held as the AccountWaterType enum, while accountType, currencyType
	 * and businessType are plain strings, so only this field is limited to a fixed set of
	 * constants.
	 */
	private AccountWaterType amtType;
	/**
	 * 币种类型
	 */
	private String currencyType;
	/**
	 * 总金额
	 */
	private Long amt;
	/**
	 * 订单编号
	 */
	private String orderNo;
	/**
	 * 支付编号
	 */
	private String payNo;
	/**
	 * 业务类型
	 */
	private String businessType;
	/**
	 * 账户编号
	 */
	private String accountNo;
	/**
	 * 关联具体的账户
	 */
	private String memberNo;
	/**
	 * 操作之前的充值余额
	 */
	private Long preRechargeBalance;
	/**
	 * 操作之后的充值余额
	 */
	private Long rechargeBalance;
	/**
	 * 操作之前的平台余额
	 */
	private Long prePlatBalance;
	/**
	 * 操作之后的平台余额
	 */
	private Long platBalance;

	/**
	 * 状态
	 */
	private String state;

	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 操作人
	 */
	private String opId;

	/**
	 * Both times are boxed Long values that this class neither fills in nor checks, so their unit
	 * and epoch are whatever the caller sets.
	 */
	private Long createTime;
	private Long updateTime;
	
	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAccountSource() {
		return accountSource;
	}

	public void setAccountSource(String accountSource) {
		this.accountSource = accountSource;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public AccountWaterType getAmtType() {
		return amtType;
	}

	public void setAmtType(AccountWaterType amtType) {
		this.amtType = amtType;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public Long getAmt() {
		return amt;
	}

	public void setAmt(Long amt) {
		this.amt = amt;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * The before and after balances are independent fields, and nothing here checks them against
	 * amt. For example, a pre balance of 500, a post balance of 300 and an amt of 200 only agree
	 * because the caller set them that way, so callers must keep each pair consistent.
	 */
	public Long getPreRechargeBalance() {
		return preRechargeBalance;
	}

	public void setPreRechargeBalance(Long preRechargeBalance) {
		this.preRechargeBalance = preRechargeBalance;
	}

	public Long getRechargeBalance() {
		return rechargeBalance;
	}

	public void setRechargeBalance(Long rechargeBalance) {
		this.rechargeBalance = rechargeBalance;
	}

	public Long getPrePlatBalance() {
		return prePlatBalance;
	}

	public void setPrePlatBalance(Long prePlatBalance) {
		this.prePlatBalance = prePlatBalance;
	}

	public Long getPlatBalance() {
		return platBalance;
	}

	public void setPlatBalance(Long platBalance) {
		this.platBalance = platBalance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Static accessor that returns the same serialization constant for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Builds the text from the raw fields in declaration order, with amtType printed through
		// the enum's own toString. The label reads AccountWater rather than the class name, which
		// matters when searching logs.
		return "AccountWater [id=" + id + ", accountSource=" + accountSource + ", accountType=" + accountType
				+ ", amtType=" + amtType + ", currencyType=" + currencyType + ", amt=" + amt + ", orderNo=" + orderNo
				+ ", payNo=" + payNo + ", businessType=" + businessType + ", accountNo=" + accountNo + ", memberNo="
				+ memberNo + ", preRechargeBalance=" + preRechargeBalance + ", rechargeBalance=" + rechargeBalance
				+ ", prePlatBalance=" + prePlatBalance + ", platBalance=" + platBalance + ", state=" + state
				+ ", remark=" + remark + ", opId=" + opId + ", createTime=" + createTime + ", updateTime="
				+ updateTime + "]";
	}

	

}
