/*
 * Holds the signed-in member's credentials, profile and binding flags. Token, secret key,
 * nickname, icon and member activity have setters, so they can be refreshed in place; mobile,
 * dates, flags and language are only read.
 */
package cn.vallador.bon.model;

/**
 * 会员信息（登录、注册返回的 member）
 */
public class UserInfoModel extends BaseModel {

	private String token; //登录令牌
	private String secretKey; //密钥
	private String nickName; //昵称
	private String icon; //头像
	private String mobile; //手机号
	private String registerDate; //注册时间
	/**
	 * Binding flags are strings, so compare them as text; a null flag equals neither Y nor N.
	 */
	private String isQQ; //是否绑定QQ（Y/N）
	private String isWechat; //是否绑定微信（Y/N）
	private String isMircoBlog; //是否绑定微博（Y/N）
	/**
	 * A null language matches neither EN nor CN, so the choice of template is left to the caller.
	 */
	private String language; //单词题模板语言（EN/CN）
	private MemberActModle memberAct; //会员行为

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getIsQQ() {
		return isQQ;
	}

	public String getIsWechat() {
		return isWechat;
	}

	public String getIsMircoBlog() {
		return isMircoBlog;
	}

	public String getLanguage() {
		return language;
	}

	public MemberActModle getMemberAct() {
		return memberAct;
	}

	public void setMemberAct(MemberActModle memberAct) {
		this.memberAct = memberAct;
	}
}
