package com.zaltatro.game.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/** The protocol's encryption with the stand-in keys of stubs/keys, both ways. */
public class ProtocolCryptoTest {

	@Test
	public void secretsTheClientEncryptsAreReadByTheServer() throws Exception {
		// As the account requests send a password, and a long answer that spans several RSA blocks.
		String answer = "我的第一所学校是阳光小学，老师姓王，同桌姓李，班主任姓张，校长姓赵";
		JSONObject params = new JSONObject()
				.put("password", EncryptUtil.encrypt(URLEncoder.encode("abc123", "utf-8")))
				.put("answer", SdkUtils.encryptWithPublicKey(URLEncoder.encode(answer, "utf-8")));
		assertEquals("abc123", StandInServer.secret(params, "password"));
		assertEquals(answer, StandInServer.secret(params, "answer"));
	}

	@Test
	public void valuesTheServerEncryptsAreReadByTheClient() throws Exception {
		// The generated password of a phone registration (SdkUtils.decryptData's key) and the
		// recovery fields of UserSecurity/GetResetPwdType.
		assertEquals("k8Qz30", SdkUtils.decryptData(StandInServer.des("k8Qz30", StandInServer.DATA_KEY)));
		assertEquals("u@mail.example", CipherUtils.decrypt(StandInServer.des("u@mail.example", StandInServer.RESET_KEY), "YOUR_CIPHER_KEY"));
		// The SSO request's package name, keyed by the first 8 characters of encode(appKey).
		String key = EncodeUtils.encode("appkey").substring(0, 8);
		assertEquals("com.example.game", CipherUtils.decrypt(CipherUtils.encrypt("com.example.game", key), key));
	}
}
