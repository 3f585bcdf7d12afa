package com.zaltatro.game.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/** The protocol's RSA encryption with the stand-in keys of stubs/keys, for a secret longer than one block. */
public class ProtocolCryptoTest {

	@Test
	public void aSecretThatSpansSeveralRsaBlocksIsReadByTheServer() throws Exception {
		// As the security-question requests send the answer; the job tests' answers fit one block.
		String answer = "我的第一所学校是阳光小学，老师姓王，同桌姓李，班主任姓张，校长姓赵";
		JSONObject params = new JSONObject().put("answer", SdkUtils.encryptWithPublicKey(URLEncoder.encode(answer, "utf-8")));
		assertEquals(answer, StandInServer.secret(params, "answer"));
	}
}
