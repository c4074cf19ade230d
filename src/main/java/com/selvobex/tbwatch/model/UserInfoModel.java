/*
 * Holds eleven String fields under plain getters and setters with no validation. Numeric-looking
 * ones such as UIntegral and UShareTimes stay text until a caller parses them.
 */
package com.selvobex.tbwatch.model;

public class UserInfoModel {
	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly and bypass the setters.
	 */
	String UName;
	String UPhone;
	String UPwd;
	String USign;
	String UIntegral;
	String UDate;
	String UImg;
	String UShareTimes;
	String UMember;
	/**
	 * coupons is a single String, so anything numeric in it must be parsed by the caller.
	 */
	String coupons;
	/**
	 * islogin is a String, not a boolean, so a state check must compare its text with equals, and
	 * it is null until set.
	 */
	String islogin;
	
	
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public String getCoupons() {
		return coupons;
	}
	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}
	public String getUDate() {
		return UDate;
	}
	public void setUDate(String uDate) {
		UDate = uDate;
	}
	public String getUImg() {
		return UImg;
	}
	public void setUImg(String uImg) {
		UImg = uImg;
	}
	public String getUIntegral() {
		return UIntegral;
	}
	public void setUIntegral(String uIntegral) {
		UIntegral = uIntegral;
	}
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	public String getUPhone() {
		return UPhone;
	}
	public void setUPhone(String uPhone) {
		UPhone = uPhone;
	}
	public String getUPwd() {
		return UPwd;
	}
	public void setUPwd(String uPwd) {
		UPwd = uPwd;
	}
	public String getUShareTimes() {
		return UShareTimes;
	}
	public void setUShareTimes(String uShareTimes) {
		UShareTimes = uShareTimes;
	}
	public String getUSign() {
		return USign;
	}
	public void setUSign(String uSign) {
		USign = uSign;
	}
	public String getUMember() {
		return UMember;
	}
	public void setUMember(String uMember) {
		UMember = uMember;
	}
	
}
