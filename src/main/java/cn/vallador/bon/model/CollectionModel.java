/*
 * Used for a favourite: id and type pick the item, token and secretKey are carried alongside as
 * plain strings, and isCollection reports the state.
 */
package cn.vallador.bon.model;

/**
 * 收藏
 */
public class CollectionModel extends BaseModel {

	private String id; //收藏对象ID
	private String token;
	private String secretKey;
	private String type; //收藏类型（1 听力，2 课程）
	/**
	 * isCollection has a getter but no setter in this class.
	 */
	private String isCollection; //是否已收藏（Y/N）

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsCollection() {
		return isCollection;
	}
}
