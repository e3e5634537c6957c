package cn.vallador.bon.constant;

/**
 * 页面间传值的 key，与 ApiConstants 中的同名 key 相同
 */
public class ConstantList {

	/**
	 * Defined from ApiConstants, so the two classes always hold the same key.
	 */
	public static final String KEY_INQUIRY_ID = ApiConstants.KEY_INQUIRY_ID;
	public static final String KEY_INQUIRY_TITLE = ApiConstants.KEY_INQUIRY_TITLE;
}
