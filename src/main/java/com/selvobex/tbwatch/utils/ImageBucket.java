/*
 * Plain holder for a named image folder, its items and count.
 */
package com.selvobex.tbwatch.utils;

import java.util.List;

/**
 * 类说明    图片文件夹
 *
 *使用说明  封装实体类
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
