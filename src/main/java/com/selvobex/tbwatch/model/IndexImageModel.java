/*
 * Holds six unchecked String fields, four with a B prefix and two with a G prefix, each behind a
 * plain getter and setter and null until set.
 */
package com.selvobex.tbwatch.model;

public class IndexImageModel {
	private String BId;
	private String BImg;
	/**
	 * BTime is plain text, so no date format is enforced and comparing two values orders them as
	 * strings.
	 */
	private String BTime;
	private String BFlag;
	private String GFlag;
	private String GId;
	
	public String getGFlag() {
		return GFlag;
	}
	public void setGFlag(String gFlag) {
		GFlag = gFlag;
	}
	public String getGId() {
		return GId;
	}
	public void setGId(String gId) {
		GId = gId;
	}
	public String getBFlag() {
		return BFlag;
	}
	public void setBFlag(String bFlag) {
		BFlag = bFlag;
	}
	public String getBId() {
		return BId;
	}
	public void setBId(String bId) {
		BId = bId;
	}
	public String getBImg() {
		return BImg;
	}
	public void setBImg(String bImg) {
		BImg = bImg;
	}
	public String getBTime() {
		return BTime;
	}
	public void setBTime(String bTime) {
		BTime = bTime;
	}
	

}
