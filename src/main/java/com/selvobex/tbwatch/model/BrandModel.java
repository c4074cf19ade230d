/*
 * Plain bean for a brand with string id, image, name and flag. BrandGridAdapter reads only the
 * image and name.
 */
package com.selvobex.tbwatch.model;

/**
 * 品牌实体类
 */
public class BrandModel {
	private String id;
	private String img;
	private String name;
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
