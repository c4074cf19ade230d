package com.selvobex.tbwatch.utils;

import java.io.Serializable;

/**
 * 类说明    图片文件夹中的一张图片（ImageBucket.imageList的元素）
 */
public class ImageItem implements Serializable {
}
