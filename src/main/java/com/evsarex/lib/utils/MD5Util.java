package com.evsarex.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string (its UTF-8 bytes) as 32 hex digits, used for the MAC of wallet requests.
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * @param str text to digest
	 * @param upperCase true for upper-case hex digits, false for lower-case
	 */
	public static String getMD5ofStr(String str, boolean upperCase) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			// A 16-byte MD5 digest becomes 32 hex characters.
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// High nibble first. The mask drops the sign extension of negative bytes: byte -1
				// gives "ff".
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			String hex = sb.toString();
			return upperCase ? hex.toUpperCase() : hex;
		} catch (NoSuchAlgorithmException e) {
			// Neither exception occurs on a conforming Java platform, which must provide MD5 and
			// UTF-8.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
