/*
 * Holds four String fields under plain accessors and is Serializable. With no declared
 * serialVersionUID, changing the field set changes the computed one, so instances serialized
 * before such a change fail to deserialize.
 */
package com.selvobex.tbwatch.model;

import java.io.Serializable;

public class ShopCarModel implements Serializable{

	private String CId;
	private String CImg;
	private String CName;
	private String CPrice;
	public String getCId() {
		return CId;
	}
	public void setCId(String cId) {
		CId = cId;
	}
	public String getCImg() {
		return CImg;
	}
	public void setCImg(String cImg) {
		CImg = cImg;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public String getCPrice() {
		return CPrice;
	}
	public void setCPrice(String cPrice) {
		CPrice = cPrice;
	}
	
}
