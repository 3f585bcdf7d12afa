package com.zaltatro.game.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption of the secrets the client sends (passwords, answers, ID number):
 * PKCS#1 v1.5 blocks of at most (key bytes - 11) bytes of UTF-8 text, the cipher blocks joined
 * and given in Base64. The public key is Base64 of its X.509 DER form; the server decrypts.
 */
public class EncryptUtil {

	/** Encrypts with the public key of the native key library (as SdkUtils.encryptWithPublicKey). */
	public static String encrypt(String data) {
		return encrypt(data, new String(EncodeUtils.decode(SecurityUtil.getE())));
	}

	public static String encrypt(String data, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			int block = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - 11;
			byte[] plain = data.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length || i == 0; i += block) {
				out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
