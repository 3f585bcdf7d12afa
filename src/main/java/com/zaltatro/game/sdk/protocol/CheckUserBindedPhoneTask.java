/*
 * Only holds a list and a response type whose phone field starts null; the constructors just
 * allocate that list and print the Hack class when ClassVerifier.enabled is set.
 */
package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

public class CheckUserBindedPhoneTask {

	private ArrayList<String> items;
	
	public CheckUserBindedPhoneTask(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		items = new ArrayList<String>();
	}
	
	public static class CheckIsBindPhoneResponse extends ApiResponse{
		private String phone = null;

		public CheckIsBindPhoneResponse() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
	}
	
}
