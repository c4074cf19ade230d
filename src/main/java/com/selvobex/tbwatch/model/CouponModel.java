/*
 * Plain bean for a coupon with string fields. CouponAdapter shows the name, the money through the
 * price format, the condition inside the usage text, and the time.
 */
package com.selvobex.tbwatch.model;

/**
 * 优惠券实体类
 */
public class CouponModel {
	private String cpId;
	private String cpName;
	private String cpMoney;
	private String cpCondition;
	private String cpTime;

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getCpMoney() {
		return cpMoney;
	}

	public void setCpMoney(String cpMoney) {
		this.cpMoney = cpMoney;
	}

	public String getCpCondition() {
		return cpCondition;
	}

	public void setCpCondition(String cpCondition) {
		this.cpCondition = cpCondition;
	}

	public String getCpTime() {
		return cpTime;
	}

	public void setCpTime(String cpTime) {
		this.cpTime = cpTime;
	}
}
