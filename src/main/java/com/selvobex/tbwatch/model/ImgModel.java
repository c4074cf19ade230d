/*
 * Holds one image string with a plain getter and setter.
 */
package com.selvobex.tbwatch.model;

/**
 * 商品图片实体类
 */
public class ImgModel {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
