/*
 * Collects the credentials, title, content and local image paths for a post before it is sent;
 * every field is settable.
 */
package cn.vallador.bon.model;

/**
 * 待发的帖子
 */
public class PostingModel extends BaseModel {

	private String token;
	private String secretKey;
	private String title; //标题
	private String content; //内容
	/**
	 * The array is kept by reference, so later changes to the caller's array show through
	 * getImageFile.
	 */
	private String[] imageFile; //本地图片路径，没有图片时为 null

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getImageFile() {
		return imageFile;
	}

	public void setImageFile(String[] imageFile) {
		this.imageFile = imageFile;
	}
}
