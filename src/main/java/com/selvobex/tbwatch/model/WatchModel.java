/*
 * Holds twenty-one W-prefixed String fields under plain getters and setters, with no validation,
 * parsing or defaults, so each stays null until set. ErshouModel repeats this field set with an sc
 * prefix, drops the abroad price and adds scCode. Neither class references the other, so nothing
 * here converts between them.
 */
package com.selvobex.tbwatch.model;

public class WatchModel {
	/**
	 * WId is text, so ids compare and sort as strings rather than numbers.
	 */
	private String WId;
	private String WImg;
	private String WName;
	/**
	 * The three prices are text, so sums, comparisons or sorting need parsing first, which throws
	 * NumberFormatException when the content is not a number.
	 */
	private String WHongkongPrice;
	private String WChinaPrice;
	private String WAbroadPrice;
	private String WBrand;
	private String WSeries;
	private String WModel;
	private String WStyle;
	private String WMaterial;
	/**
	 * WSize is a String as well, so no unit or range is enforced here.
	 */
	private String WSize;
	private String WShell;
	private String WStColor;
	private String WCrown;
	private String WMirror;
	private String WDialShape;
	private String WDialColor;
	private String WStrap;
	private String WBuckle;
	/**
	 * WFlag is a String, so checks against it need equals rather than ==.
	 */
	private String WFlag;
	/**
	 * Accessors are ordered alphabetically rather than by field. Under JavaBeans naming,
	 * getWAbroadPrice maps to the property WAbroadPrice, because a name with two leading capitals
	 * keeps its case.
	 */
	public String getWAbroadPrice() {
		return WAbroadPrice;
	}
	public void setWAbroadPrice(String wAbroadPrice) {
		WAbroadPrice = wAbroadPrice;
	}
	public String getWBrand() {
		return WBrand;
	}
	public void setWBrand(String wBrand) {
		WBrand = wBrand;
	}
	public String getWBuckle() {
		return WBuckle;
	}
	public void setWBuckle(String wBuckle) {
		WBuckle = wBuckle;
	}
	public String getWChinaPrice() {
		return WChinaPrice;
	}
	public void setWChinaPrice(String wChinaPrice) {
		WChinaPrice = wChinaPrice;
	}
	public String getWCrown() {
		return WCrown;
	}
	public void setWCrown(String wCrown) {
		WCrown = wCrown;
	}
	public String getWDialColor() {
		return WDialColor;
	}
	public void setWDialColor(String wDialColor) {
		WDialColor = wDialColor;
	}
	public String getWDialShape() {
		return WDialShape;
	}
	public void setWDialShape(String wDialShape) {
		WDialShape = wDialShape;
	}
	public String getWFlag() {
		return WFlag;
	}
	public void setWFlag(String wFlag) {
		WFlag = wFlag;
	}
	public String getWHongkongPrice() {
		return WHongkongPrice;
	}
	public void setWHongkongPrice(String wHongkongPrice) {
		WHongkongPrice = wHongkongPrice;
	}
	public String getWId() {
		return WId;
	}
	public void setWId(String wId) {
		WId = wId;
	}
	public String getWImg() {
		return WImg;
	}
	public void setWImg(String wImg) {
		WImg = wImg;
	}
	public String getWMaterial() {
		return WMaterial;
	}
	public void setWMaterial(String wMaterial) {
		WMaterial = wMaterial;
	}
	public String getWMirror() {
		return WMirror;
	}
	public void setWMirror(String wMirror) {
		WMirror = wMirror;
	}
	public String getWModel() {
		return WModel;
	}
	public void setWModel(String wModel) {
		WModel = wModel;
	}
	public String getWName() {
		return WName;
	}
	public void setWName(String wName) {
		WName = wName;
	}
	public String getWSeries() {
		return WSeries;
	}
	public void setWSeries(String wSeries) {
		WSeries = wSeries;
	}
	public String getWShell() {
		return WShell;
	}
	public void setWShell(String wShell) {
		WShell = wShell;
	}
	public String getWSize() {
		return WSize;
	}
	public void setWSize(String wSize) {
		WSize = wSize;
	}
	public String getWStColor() {
		return WStColor;
	}
	public void setWStColor(String wStColor) {
		WStColor = wStColor;
	}
	public String getWStrap() {
		return WStrap;
	}
	public void setWStrap(String wStrap) {
		WStrap = wStrap;
	}
	public String getWStyle() {
		return WStyle;
	}
	public void setWStyle(String wStyle) {
		WStyle = wStyle;
	}
	
}
