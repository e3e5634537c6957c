/*
 * Gathers a reply before sending: credentials, content, the post it belongs to, the floor it
 * answers and local image paths, each settable.
 */
package cn.vallador.bon.model;

/**
 * 待发的回帖
 */
public class ReplyingModel extends BaseModel {

	private String token;
	private String secretKey;
	private String content; //回复内容
	private String forArticleId; //帖子ID
	private String forArticleReplyId; //所回复的楼层ID
	/**
	 * The array is stored and returned by reference, not copied, so the caller and this object
	 * share it.
	 */
	private String[] imageFile; //本地图片路径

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getForArticleId() {
		return forArticleId;
	}

	public void setForArticleId(String forArticleId) {
		this.forArticleId = forArticleId;
	}

	public String getForArticleReplyId() {
		return forArticleReplyId;
	}

	public void setForArticleReplyId(String forArticleReplyId) {
		this.forArticleReplyId = forArticleReplyId;
	}

	public String[] getImageFile() {
		return imageFile;
	}

	public void setImageFile(String[] imageFile) {
		this.imageFile = imageFile;
	}
}
