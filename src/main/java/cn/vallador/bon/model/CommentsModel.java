/*
 * A comment waiting to be sent. id names the news item or chapter it belongs to and contents holds
 * the text, while token and secretKey travel alongside as plain strings, all read back exactly as
 * set.
 */
package cn.vallador.bon.model;

/**
 * 待发的评论
 */
public class CommentsModel extends BaseModel {

	private String id; //资讯或章节ID
	private String token;
	private String secretKey;
	private String contents; //评论内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
