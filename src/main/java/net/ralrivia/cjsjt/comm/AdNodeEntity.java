/*
 * Holds one home-page ad entry as plain mutable fields: a type code, the ad's link, its image
 * address and its title, each read and written only through its own getter and setter.
 */
package net.ralrivia.cjsjt.comm;

/**
 * 首页广告节点：XMLContentHandler逐个填充
 */
public class AdNodeEntity {
	private int type;
	private String adurl;
	private String imgurl;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
