/*
 * One banner made of an image path plus link type, object, id and url, all strings with getters
 * only, so this class never changes them.
 */
package cn.vallador.bon.model;

/**
 * 广告条幅
 */
public class CosBannerListModel extends BaseModel {

	private String filePath; //图片地址
	private String linktype; //链接类型
	private String linkobject; //链接对象
	private String linkid; //链接ID
	private String url; //链接地址

	public String getFilePath() {
		return filePath;
	}

	public String getLinktype() {
		return linktype;
	}

	public String getLinkobject() {
		return linkobject;
	}

	public String getLinkid() {
		return linkid;
	}

	public String getUrl() {
		return url;
	}
}
