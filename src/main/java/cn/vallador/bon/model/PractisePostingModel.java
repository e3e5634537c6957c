/*
 * Carries a practice id, credentials and local image paths for an upload, all settable.
 */
package cn.vallador.bon.model;

/**
 * 待上传的练习图片
 */
public class PractisePostingModel extends BaseModel {

	private String id; //练习ID
	private String token;
	private String secretKey;
	/**
	 * Stored by reference: setImageFile keeps the caller's array and getImageFile returns that
	 * same array.
	 */
	private String[] imageFile; //本地图片路径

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

	public String[] getImageFile() {
		return imageFile;
	}

	public void setImageFile(String[] imageFile) {
		this.imageFile = imageFile;
	}
}
