package cn.vallador.bon.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 服务器把音标按 Base64（UTF-8）传来，这里还原成文字
 */
public class Base64Decoder {

	public static String decode(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
