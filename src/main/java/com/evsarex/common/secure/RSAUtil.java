package com.evsarex.common.secure;

import android.util.Base64;

import com.evsarex.lib.log.MXLog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords before they are sent: RSA with the server's public key
 * ("RSA/ECB/PKCS1Padding"), the cipher text given as Base64.
 */
public class RSAUtil {

	private static final String TAG = "RSAUtil";
	/**
	 * PKCS#1 padding is random, so the same text gives a different cipher text on each call.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/** The server's public key, X.509 (SubjectPublicKeyInfo) DER in Base64. */
	private static final String PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvUPxpP7jYTGRW+uB0Y76i2RFhPdDLYtz5Lh+eRXJijM9iDZwXMpceCK6mbxiajWxhxbVMNspN/1tLjZYQjxVXne5EEKuvqKJJGZs26ZRsNCs79D7yTUBW60YiC7FZDFux3YeEOus4AXml9tvYhiR7qaIw01dVMBeusgCxD/aQn2TEjZiVzzFzlhQ9ScF9DrjRYsmADx7QRF8vjCXI1yq05dfDMIGzosVMm8jpZiXp5GumMpoLexwP/1uTnfiNgW9Jsc+1REJgjvnslGNj3t3DOyCXD2qTrVrTmVKLRP8H3ueI+CGI3VwQbZx571oXd3NGD1FXSGCZZLs5siESH53QQIDAQAB";

	/**
	 * The Base64 (no line breaks) RSA cipher text of the UTF-8 bytes of text, or null when it
	 * cannot be encrypted.
	 */
	public static String encrypt(String text) {
		try {
			// The text must not be null; getBytes would throw NullPointerException, and that is
			// not caught. PKCS#1 v1.5 takes at most the modulus length minus 11 bytes (245 bytes
			// for a 2048-bit key). Longer input makes doFinal throw, and this returns null.
			return Base64.encodeToString(encrypt(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (MXEncryptError e) {
			MXLog.e(TAG, "encrypt failed: " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			MXLog.e(TAG, "encrypt failed: " + e.getMessage());
		}
		// Null also when the key cannot be parsed or the cipher is not available.
		return null;
	}

	private static byte[] encrypt(byte[] data) throws MXEncryptError {
		try {
			// The key is decoded and parsed again on every call.
			byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new MXEncryptError("RSA encryption failed", e);
		}
	}
}
