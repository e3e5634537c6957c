package cn.vallador.bon.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：接口签名参数 param 用它加密后再做 Base64
 */
public class RSAEncryptor {

	/** 服务端公钥（X.509，Base64） */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2VLkctvJ9EJoSYYb1Q+lcE9boAjOi81N0gbaVaSCYJlArtnastXotqaAsosiajZVygSe5/ybx2cVlguu+BO+uBsZxJ5cAqbFMcAmgmdkCN/+fV1KAecMHJuF6O8GJdlDG2vuP+LCW6Tnko/gnJRuANK8OaL347NASRpH0bOKiqQIDAQAB";

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final RSAPublicKey publicKey;

	/**
	 * If the key cannot be parsed, publicKey stays null and every later encryptWithBase64 call
	 * fails with an exception.
	 */
	public RSAEncryptor() {
		RSAPublicKey key = null;
		try {
			byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
			key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		publicKey = key;
	}

	/**
	 * 用公钥加密明文（UTF-8），按密钥长度分段，结果做 Base64（不换行）
	 */
	public String encryptWithBase64(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] data = plainText.getBytes("UTF-8");
		// PKCS1 填充每段最多 密钥字节数 - 11
		int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// doFinal resets the cipher, so one instance encrypts every block in order. An empty
		// string skips the loop and returns an empty result.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
