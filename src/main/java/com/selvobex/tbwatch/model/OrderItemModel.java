/*
 * Holds four String fields behind plain accessors. OrderListModel keeps a list of these, and
 * GPrice, like every field here, is text that must be parsed before any sum.
 */
package com.selvobex.tbwatch.model;

public class OrderItemModel {  //订单商品实体类
 private String GId;
 private String GImg;
 private String GName;
 private String GPrice;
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
