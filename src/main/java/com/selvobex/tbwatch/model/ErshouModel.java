/*
 * Carries one record as twenty-one String fields with bare getters and setters, and nothing is
 * checked, parsed or defaulted, so every field is null until its setter runs. The field set
 * matches WatchModel's except that it has no abroad price and adds scCode. Unlike AddressModel,
 * ShopCarModel and RepairImageModel, this class is not Serializable.
 */
package com.selvobex.tbwatch.model;

/**
 * 二手表实体类
 */
public class ErshouModel {

    
	/**
	 * scId is kept as text, so comparing two ids with compareTo orders them as strings: "10" comes
	 * before "9".
	 */
	private String scId;
	private String scName;
	private String scImg;
	/**
	 * scFlag is a String here, whereas AddressModel's flag is an int, so a check on it needs
	 * equals rather than ==.
	 */
	private String scFlag;
	/**
	 * Both prices are stored as raw text, so any arithmetic or numeric sorting must parse them
	 * first, which throws NumberFormatException on text that is not a number.
	 */
	private String scHongkongPrice;
	private String scChinaPrice;
	private String scBrand;
	private String scSeries;
	private String scModel;
	private String scStyle;
	private String scMaterial;
	private String scSize;
	private String scShell;
	private String scStColor;
	private String scCrown;
	private String scMirror;
	private String scDialShape;
	private String scDialColor;
	private String scStrap;
	private String scBuckle;
	/**
	 * scCode is the one field here with no counterpart in WatchModel.
	 */
	private String scCode;
	/**
	 * Accessors are listed alphabetically, not in field order. Under JavaBeans naming, getScBrand
	 * maps to the property scBrand, which matches the field name.
	 */
	public String getScBrand() {
		return scBrand;
	}
	public void setScBrand(String scBrand) {
		this.scBrand = scBrand;
	}
	public String getScBuckle() {
		return scBuckle;
	}
	public void setScBuckle(String scBuckle) {
		this.scBuckle = scBuckle;
	}
	public String getScChinaPrice() {
		return scChinaPrice;
	}
	public void setScChinaPrice(String scChinaPrice) {
		this.scChinaPrice = scChinaPrice;
	}
	public String getScCode() {
		return scCode;
	}
	public void setScCode(String scCode) {
		this.scCode = scCode;
	}
	public String getScCrown() {
		return scCrown;
	}
	public void setScCrown(String scCrown) {
		this.scCrown = scCrown;
	}
	public String getScDialColor() {
		return scDialColor;
	}
	public void setScDialColor(String scDialColor) {
		this.scDialColor = scDialColor;
	}
	public String getScDialShape() {
		return scDialShape;
	}
	public void setScDialShape(String scDialShape) {
		this.scDialShape = scDialShape;
	}
	public String getScFlag() {
		return scFlag;
	}
	public void setScFlag(String scFlag) {
		this.scFlag = scFlag;
	}
	public String getScHongkongPrice() {
		return scHongkongPrice;
	}
	public void setScHongkongPrice(String scHongkongPrice) {
		this.scHongkongPrice = scHongkongPrice;
	}
	public String getScId() {
		return scId;
	}
	public void setScId(String scId) {
		this.scId = scId;
	}
	public String getScImg() {
		return scImg;
	}
	public void setScImg(String scImg) {
		this.scImg = scImg;
	}
	public String getScMaterial() {
		return scMaterial;
	}
	public void setScMaterial(String scMaterial) {
		this.scMaterial = scMaterial;
	}
	public String getScMirror() {
		return scMirror;
	}
	public void setScMirror(String scMirror) {
		this.scMirror = scMirror;
	}
	public String getScModel() {
		return scModel;
	}
	public void setScModel(String scModel) {
		this.scModel = scModel;
	}
	public String getScName() {
		return scName;
	}
	public void setScName(String scName) {
		this.scName = scName;
	}
	public String getScSeries() {
		return scSeries;
	}
	public void setScSeries(String scSeries) {
		this.scSeries = scSeries;
	}
	public String getScShell() {
		return scShell;
	}
	public void setScShell(String scShell) {
		this.scShell = scShell;
	}
	public String getScSize() {
		return scSize;
	}
	public void setScSize(String scSize) {
		this.scSize = scSize;
	}
	public String getScStColor() {
		return scStColor;
	}
	public void setScStColor(String scStColor) {
		this.scStColor = scStColor;
	}
	public String getScStrap() {
		return scStrap;
	}
	public void setScStrap(String scStrap) {
		this.scStrap = scStrap;
	}
	public String getScStyle() {
		return scStyle;
	}
	public void setScStyle(String scStyle) {
		this.scStyle = scStyle;
	}
	

}
