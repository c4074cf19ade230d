/*
 * Holds eight unchecked String fields: SId plus seven G-prefixed ones. Of these, GId, GImg, GName
 * and GPrice repeat the names in OrderItemModel.
 */
package com.selvobex.tbwatch.model;

public class SearchModel {
	private String SId;
	private String GId;
	private String GImg;
	private String GName;
	/**
	 * GPrice is text, so numeric sorting or sums require parsing first.
	 */
	private String GPrice;
	private String GFlag;
	private String GBrand;
	/**
	 * GTimes is text, so ranking records by it needs parsing, because as strings "10" sorts before
	 * "9".
	 */
	private String GTimes;
	
	public String getGTimes() {
		return GTimes;
	}
	public void setGTimes(String gTimes) {
		GTimes = gTimes;
	}
	public String getGBrand() {
		return GBrand;
	}
	public void setGBrand(String gBrand) {
		GBrand = gBrand;
	}
	public String getGFlag() {
		return GFlag;
	}
	public void setGFlag(String gFlag) {
		GFlag = gFlag;
	}
	public String getSId() {
		return SId;
	}
	public void setSId(String sId) {
		SId = sId;
	}
	public String getGId() {
		return GId;
	}
	public void setGId(String gId) {
		GId = gId;
	}
	public String getGImg() {
		return GImg;
	}
	public void setGImg(String gImg) {
		GImg = gImg;
	}
	public String getGName() {
		return GName;
	}
	public void setGName(String gName) {
		GName = gName;
	}
	public String getGPrice() {
		return GPrice;
	}
	public void setGPrice(String gPrice) {
		GPrice = gPrice;
	}
	
	

}
