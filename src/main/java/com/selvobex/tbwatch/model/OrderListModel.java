/*
 * Groups an ofNo, an int ofFlag that defaults to 0, and a list of OrderItemModel behind plain
 * accessors.
 */
package com.selvobex.tbwatch.model;

import java.util.ArrayList;

public class OrderListModel {
  private String ofNo;
  private int ofFlag;
  private ArrayList<OrderItemModel> goods;
public String getOfNo() {
	return ofNo;
}
public void setOfNo(String ofNo) {
	this.ofNo = ofNo;
}
/**
 * Both accessors pass the list reference, not a copy, so edits made through either side are
 * shared. goods is null until set.
 */
public ArrayList<OrderItemModel> getGoods() {
	return goods;
}
public void setGoods(ArrayList<OrderItemModel> goods) {
	this.goods = goods;
}
public int getOfFlag() {
	return ofFlag;
}
public void setOfFlag(int ofFlag) {
	this.ofFlag = ofFlag;
}

	
}
