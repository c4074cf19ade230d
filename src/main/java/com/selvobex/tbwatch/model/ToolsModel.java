/*
 * Holds thirteen String fields behind plain getters and setters with no checks, and each is null
 * until set. Eleven carry a T prefix, and favorite and cart match the two unprefixed fields in
 * JewelModel.
 */
package com.selvobex.tbwatch.model;

public class ToolsModel {
	private String TId;
	private String TImg;
	private String TName;
	/**
	 * TFlag is a String, so compare it with equals.
	 */
	private String TFlag;
	/**
	 * The three prices, like every field here, are text, so any arithmetic must parse them and
	 * handle NumberFormatException.
	 */
	private String THongkongPrice;
	private String TChinaPrice;
	private String TAbroadPrice;
	private String TMaterial;
	/**
	 * TWeight and TNumber are also Strings, so their values compare as text unless parsed.
	 */
	private String TWeight;
	private String TNumber;
	private String TArtNo;
	/**
	 * favorite and cart are Strings, not booleans, so their markers are matched as text.
	 */
	private String favorite;
	private String cart;
	/**
	 * Under JavaBeans naming, getTAbroadPrice maps to the bean property TAbroadPrice and keeps the
	 * capital T.
	 */
	public String getTAbroadPrice() {
		return TAbroadPrice;
	}
	public void setTAbroadPrice(String tAbroadPrice) {
		TAbroadPrice = tAbroadPrice;
	}
	public String getTArtNo() {
		return TArtNo;
	}
	public void setTArtNo(String tArtNo) {
		TArtNo = tArtNo;
	}
	public String getTChinaPrice() {
		return TChinaPrice;
	}
	public void setTChinaPrice(String tChinaPrice) {
		TChinaPrice = tChinaPrice;
	}
	public String getTFlag() {
		return TFlag;
	}
	public void setTFlag(String tFlag) {
		TFlag = tFlag;
	}
	public String getTHongkongPrice() {
		return THongkongPrice;
	}
	public void setTHongkongPrice(String tHongkongPrice) {
		THongkongPrice = tHongkongPrice;
	}
	public String getTImg() {
		return TImg;
	}
	public void setTImg(String tImg) {
		TImg = tImg;
	}
	public String getTId() {
		return TId;
	}
	public void setTId(String tId) {
		TId = tId;
	}
	public String getTMaterial() {
		return TMaterial;
	}
	public void setTMaterial(String tMaterial) {
		TMaterial = tMaterial;
	}
	public String getTName() {
		return TName;
	}
	public void setTName(String tName) {
		TName = tName;
	}
	public String getTNumber() {
		return TNumber;
	}
	public void setTNumber(String tNumber) {
		TNumber = tNumber;
	}
	public String getTWeight() {
		return TWeight;
	}
	public void setTWeight(String tWeight) {
		TWeight = tWeight;
	}
	public String getFavorite() {
		return favorite;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public String getCart() {
		return cart;
	}
	public void setCart(String cart) {
		this.cart = cart;
	}
	
}
