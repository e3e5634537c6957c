/*
 * Holds what a share shows: id, title, summary, image address, sharer name, speaking part and
 * template number, all writable.
 */
package cn.vallador.bon.model;

/**
 * 分享内容
 */
public class ShareModel extends BaseModel {

	private String id;
	private String title; //标题
	private String remark; //摘要，写入方用 setContext
	private String url; //图片地址
	private String nickName; //分享者昵称
	private String part; //口语 Part
	/**
	 * A new instance reads 0 here, the first listed template, until setWeibo is called.
	 */
	private int weibo; //分享模板：0 应用，1 资讯，2 口语范本，3 口语结果

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * 写入摘要：与 getRemark 读的是同一个值
	 */
	public void setContext(String context) {
		this.remark = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public int getWeibo() {
		return weibo;
	}

	public void setWeibo(int weibo) {
		this.weibo = weibo;
	}
}
