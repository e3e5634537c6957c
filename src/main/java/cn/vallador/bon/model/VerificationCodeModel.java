/*
 * Holds one verification code as an int, so leading zeros are lost and an unset code reads 0.
 */
package cn.vallador.bon.model;

/**
 *验证码实体类
 *
 */
public class VerificationCodeModel extends BaseModel {

	private int verificationCode; //验证码

	public int getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(int verificationCode) {
		this.verificationCode = verificationCode;
	}
	
}
