/*
 * Derives a package's signing fingerprint and turns the stored fingerprint into an RSA-encrypted,
 * Base64 token. gen hashes the first signing certificate of a package. getUrlMD reads the static
 * ApplicationLoader.signature, so that field must be set first; a null would be embedded as the
 * text "null".
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.vallador.bon.ApplicationLoader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class SignaturesUtils {
	
	private static final String TAG = SignaturesUtils.class.getSimpleName();
	
	/**
	 * Returns the MD5 of the first certificate as lowercase hex. Signum 1 keeps the number
	 * positive, but toString(16) drops leading zeros, so a digest starting with byte 0x0a gives 31
	 * characters instead of 32. Returns an empty string when the package has no signatures.
	 */
	public static String gen(Context context, String packageName) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		Signature[] signatures = packageInfo.signatures;
		if (signatures.length <= 0) {
			return "";
		}
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(signatures[0].toByteArray());
		BigInteger signBigInt = new BigInteger(1, md5.digest());
		return signBigInt.toString(16);
	}
	
	public static String getUrlMD() {
		// 格式 签名$timeStamp$timeZone
		TimeZone tz = TimeZone.getDefault();
		// Passing false selects the standard-time short name even while daylight saving is in
		// effect.
		String timeZone = tz.getDisplayName(false, TimeZone.SHORT);
		long timeStamp = System.currentTimeMillis();
		String signature = ApplicationLoader.signature;
		// For example, signature "abc", millis 1234 and zone "UTC" give "abc$1234$UTC".
		String signatureInfo = signature + "$" + timeStamp + "$" + timeZone;
		RSAEncryptor rsa = new RSAEncryptor();
		String url = null;
		try {
			//加密
			url = rsa.encryptWithBase64(signatureInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when encryption throws, so callers must handle a null token.
		return url;
	}
}
