/*
 * Serializable holder for one push message: the type string picks the handler, three data strings
 * carry parameters for the target page, and only getters are exposed.
 */
package cn.vallador.bon.push;

import java.io.Serializable;

/**
 * 推送消息：type 选择处理者，data1~data3 是目标页面的参数。
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String data1;
	private String data2;
	private String data3;

	public String getType() {
		return type;
	}

	public String getData1() {
		return data1;
	}

	public String getData2() {
		return data2;
	}

	public String getData3() {
		return data3;
	}
}
