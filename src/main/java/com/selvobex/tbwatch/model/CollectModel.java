/*
 * Plain bean for a favorite good, with every field a string. CollectListAdapter shows img, name
 * and price, and passes the price string to the shared price format unchanged.
 */
package com.selvobex.tbwatch.model;

/**
 * 收藏实体类
 */
public class CollectModel {
	private String id;
	private String fid;
	private String img;
	private String name;
	private String price;
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
