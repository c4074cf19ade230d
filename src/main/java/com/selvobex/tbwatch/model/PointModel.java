/*
 * Plain bean for a point record. PointAdapter shows inName as title, inNum on the right and inTime
 * below.
 */
package com.selvobex.tbwatch.model;

/**
 * 积分记录实体类
 */
public class PointModel {
	private String inId;
	private String inName;
	private String inNum;
	private String inTime;

	public String getInId() {
		return inId;
	}

	public void setInId(String inId) {
		this.inId = inId;
	}

	public String getInName() {
		return inName;
	}

	public void setInName(String inName) {
		this.inName = inName;
	}

	public String getInNum() {
		return inNum;
	}

	public void setInNum(String inNum) {
		this.inNum = inNum;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
}
