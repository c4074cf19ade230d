/*
 * Holds five String fields and an int AFlag behind plain getters and setters with no checks, so
 * null or empty text passes through unchanged. It is Serializable with no declared
 * serialVersionUID, so adding, removing or retyping a field changes the computed one.
 */
package com.selvobex.tbwatch.model;

import java.io.Serializable;

public class AddressModel implements Serializable{
	private String AId;
	private String APerson;
	private String APhone;
	private String AAddr;
	private String ACode;
	/**
	 * Being an int, AFlag reads 0 until setAFlag is called, while the String fields stay null.
	 */
	private int AFlag;
	public String getAId() {
		return AId;
	}
	public void setAId(String aId) {
		AId = aId;
	}
	public String getAPerson() {
		return APerson;
	}
	public void setAPerson(String aPerson) {
		APerson = aPerson;
	}
	public String getAPhone() {
		return APhone;
	}
	public void setAPhone(String aPhone) {
		APhone = aPhone;
	}
	public String getAAddr() {
		return AAddr;
	}
	public void setAAddr(String aAddr) {
		AAddr = aAddr;
	}
	public String getACode() {
		return ACode;
	}
	public void setACode(String aCode) {
		ACode = aCode;
	}
	public int getAFlag() {
		return AFlag;
	}
	public void setAFlag(int aFlag) {
		AFlag = aFlag;
	}
	
	
	

}
