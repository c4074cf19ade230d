/*
 * Holds two String fields with plain accessors. Because it is Serializable without a declared
 * serialVersionUID, its stream identity changes whenever the fields change.
 */
package com.selvobex.tbwatch.model;

import java.io.Serializable;

public class RepairImageModel implements Serializable {
	private String buId;
	private String buImg;
	public String getBuId() {
		return buId;
	}
	public void setBuId(String buId) {
		this.buId = buId;
	}
	public String getBuImg() {
		return buImg;
	}
	public void setBuImg(String buImg) {
		this.buImg = buImg;
	}
	
}
