/*
 * Holds one practice stage's introduction text, exposed read-only.
 */
package cn.vallador.bon.model;

/**
 * 练习阶段
 */
public class PractisenewModel extends BaseModel {

	private String introduction; //阶段介绍

	public String getIntroduction() {
		return introduction;
	}
}
