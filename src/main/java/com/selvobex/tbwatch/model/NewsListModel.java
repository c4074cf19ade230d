/*
 * Plain bean for a news item with string fields. NewsListAdapter shows img, ntitle and brief, and
 * joins ntime and nauthor with two spaces for the time line.
 */
package com.selvobex.tbwatch.model;

/**
 * 资讯实体类
 */
public class NewsListModel {
	private String nid;
	private String img;
	private String ntitle;
	private String brief;
	private String ntime;
	private String nauthor;
	private String url;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getNtime() {
		return ntime;
	}

	public void setNtime(String ntime) {
		this.ntime = ntime;
	}

	public String getNauthor() {
		return nauthor;
	}

	public void setNauthor(String nauthor) {
		this.nauthor = nauthor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
