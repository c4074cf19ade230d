/*
 * Plain bean for a repair case. RepairShowAdapter shows rimg, rname as title, and rtime.
 */
package com.selvobex.tbwatch.model;

/**
 * 维修展示实体类
 */
public class RepairShowModel {
	private String rid;
	private String rname;
	private String rimg;
	private String rtime;
	private String url;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRimg() {
		return rimg;
	}

	public void setRimg(String rimg) {
		this.rimg = rimg;
	}

	public String getRtime() {
		return rtime;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
