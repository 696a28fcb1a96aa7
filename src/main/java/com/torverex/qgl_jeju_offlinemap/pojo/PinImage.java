/*
 * One picture of a pin, stored as given. The pin screen's viewer receives qglimage: followed by
 * online_url, with the pin's title joined directly to desc as its caption.
 */
package com.torverex.qgl_jeju_offlinemap.pojo;

public class PinImage {

	private String url;
	private String online_url;
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOnline_url() {
		return online_url;
	}

	public void setOnline_url(String online_url) {
		this.online_url = online_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
