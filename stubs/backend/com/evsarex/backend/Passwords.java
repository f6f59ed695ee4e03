package com.evsarex.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The backend replacement's RSA key: the private half of the pair whose public half the app holds
 * in com.evsarex.common.secure.RSAUtil, so passwords arrive encrypted and are read here.
 */
final class Passwords {

	private static final String PRIVATE_KEY =
			"MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC9Q/Gk/uNhMZFb64HRjvqLZEWE90Mti3PkuH55" +
			"FcmKMz2INnBcylx4IrqZvGJqNbGHFtUw2yk3/W0uNlhCPFVed7kQQq6+ookkZmzbplGw0Kzv0PvJNQFbrRiILsVk" +
			"MW7Hdh4Q66zgBeaX229iGJHupojDTV1UwF66yALEP9pCfZMSNmJXPMXOWFD1JwX0OuNFiyYAPHtBEXy+MJcjXKrT" +
			"l18MwgbOixUybyOlmJenka6Yymgt7HA//W5Od+I2Bb0mxz7VEQmCO+eyUY2Pe3cM7IJcPapOtWtOZUotE/wfe54j" +
			"4IYjdXBBtnHnvWhd3c0YPUVdIYJlkuzmyIRIfndBAgMBAAECggEAB6WjUaBAj8aS3eLYZT8cl4WU8z4SEVjWRThQ" +
			"2Fu5b5d5yctQy4f719kH3vKsC4hpOIkDMsDVI9NuDhEhLGZviNRHpnz6Pl628bD/fpm0COPKi/s+tBrLl/CYylZQ" +
			"8IcYh6+5n+OE0e2dGzdBEyak3U6OXa0+W1B1N2Dhzzv4+akTRtxfoCz1EWfvLy0Lwa1JPR4M8B8Sfcmhy2GFCHOE" +
			"6bYI8ma4fiDyOHwsQlRjF0MczBnnenjNSlhTsqZGhycKjeEnFe4WVivJlRFW/rlUgCGO9aMKdew6Xycof3KZvV8Z" +
			"HZTVYJ4On5BymsOyyoPGT9TfMljygfiI2hL6Jkg90QKBgQDpeGHFbWX4ychHxfvQMGec97q3f/5p62fPP7GvP6/h" +
			"BpKHB1pSIL/mnmhGoPOJZtGMOP6kcSpKEEJYtVCXob7rWNRdVh7PvXgtYIOWZYQOGced5e48T80Zu7YevMzlDOGg" +
			"uXDCWqv+DUhva7BEZl6eNjYk8TBtGyVDEZH0UPnxMQKBgQDPh4gUqe0cMvZZjNQYvuieXqgd/8FK4+uLYJRXMy6v" +
			"ArYF6FMkOxcF6D0NcSce7X8LoMA1ta+RRkOH06iw7UybOYnd2zvYWgNMy9VFURPzbAwwL2ubtEoQGLb5WT8aHunf" +
			"SGwt94BT1G7ETjVRPYQqsoQ6AJPtxmpFyi8gbbfjEQKBgQDdYDZk+4ybUMnFtKdHCv7USdoUMRtN19cBHwYehCcD" +
			"GjZKLuCny0HrLPz3K5qBCKtdaJWb22ob/DrM3m/it43OntYPAqAIn0Ga1U8whmWm8S7kO6egLJLv+ZuAnckyzvoK" +
			"aovO3icDqBis/dGPqfnBzumcMc6XRgwZAkoA/d9hoQKBgC/elmAV1jCz/KkpV98hYiztrp/E18Q7kKCEtZLrpnAO" +
			"EwiHz23DB4uAR1zrZde3dp+rA8sfzpCXAYq6IuY0xn/jpM58/G/qS2qSde5YRl7W5HTU62BuFMtjuAkKMgkHanDr" +
			"lrB/r6UmkipL0/aaVvs2VFPAwF6PbwIMIhS72jfRAoGBAJndl44ovJorS/KLli4jCnZLqBi3iAo2neUwcMxLxGsW" +
			"z5akqcPTgFG1OKPkAeqoyBUFqkh1cIcf5GnXkOd7IUgvVBb6Z7+Ukr16AsJ6CfsNl1byY8A8vYT8ZtCOownXdaZf" +
			"2JTcP3a5qMwoJYGjV2w+cHcngGr9wcKi5Cf+QEEQ";

	private Passwords() {
	}

	/** The password the app encrypted, or null when it cannot be read. */
	static String decrypt(String encrypted) {
		if (encrypted == null || encrypted.isEmpty()) {
			return null;
		}
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
