/*
 * Holds one record as fifteen String fields behind plain getters and setters, with no validation
 * or defaults, so each field stays null until set. Thirteen fields carry the J prefix. favorite
 * and cart do not, and they share those two names with ToolsModel.
 */
package com.selvobex.tbwatch.model;

public class JewelModel {
	private String JId;
	private String JImg;
	private String JName;
	/**
	 * All three prices are kept as text, so computing with them requires parsing, which fails with
	 * NumberFormatException on non-numeric content.
	 */
	private String JHongkongPrice;
	private String JChinaPrice;
	private String JAbroadPrice;
	private String JBrand;
	private String JType;
	private String JMaterial;
	private String JShape;
	private String JCertificate;
	/**
	 * JFlag is a String, so tests against it must use equals, not ==.
	 */
	private String JFlag;
	private String JAfterService;
	/**
	 * favorite and cart are Strings rather than booleans, so whatever marker they hold is compared
	 * as text, and both are null until set.
	 */
	private String favorite;
	private String cart;
	/**
	 * Under JavaBeans naming, getJAbroadPrice yields the property JAbroadPrice, since a name with
	 * two leading capitals keeps its case.
	 */
	public String getJAbroadPrice() {
		return JAbroadPrice;
	}
	public void setJAbroadPrice(String jAbroadPrice) {
		JAbroadPrice = jAbroadPrice;
	}
	public String getJAfterService() {
		return JAfterService;
	}
	public void setJAfterService(String jAfterService) {
		JAfterService = jAfterService;
	}
	public String getJBrand() {
		return JBrand;
	}
	public void setJBrand(String jBrand) {
		JBrand = jBrand;
	}
	public String getJCertificate() {
		return JCertificate;
	}
	public void setJCertificate(String jCertificate) {
		JCertificate = jCertificate;
	}
	public String getJChinaPrice() {
		return JChinaPrice;
	}
	public void setJChinaPrice(String jChinaPrice) {
		JChinaPrice = jChinaPrice;
	}
	public String getJFlag() {
		return JFlag;
	}
	public void setJFlag(String jFlag) {
		JFlag = jFlag;
	}
	public String getJHongkongPrice() {
		return JHongkongPrice;
	}
	public void setJHongkongPrice(String jHongkongPrice) {
		JHongkongPrice = jHongkongPrice;
	}
	public String getJId() {
		return JId;
	}
	public void setJId(String jId) {
		JId = jId;
	}
	public String getJImg() {
		return JImg;
	}
	public void setJImg(String jImg) {
		JImg = jImg;
	}
	public String getJMaterial() {
		return JMaterial;
	}
	public void setJMaterial(String jMaterial) {
		JMaterial = jMaterial;
	}
	public String getJName() {
		return JName;
	}
	public void setJName(String jName) {
		JName = jName;
	}
	public String getJShape() {
		return JShape;
	}
	public void setJShape(String jShape) {
		JShape = jShape;
	}
	public String getJType() {
		return JType;
	}
	public void setJType(String jType) {
		JType = jType;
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
