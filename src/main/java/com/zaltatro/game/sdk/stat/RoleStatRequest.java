/*
 * Reports role information: the name URL-encoded as UTF-8, the level, and a caller-chosen statid.
 * They are added after the base common parameters.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: RoleStatRequest
 * @Description: 角色信息统计
 *
 */
public class RoleStatRequest extends BaseStatRequest {

	private String roleName;
	private int roleLevel;
	private int statId;
	
	public RoleStatRequest(Context context,String rolename,int rolelevel,int statid) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		roleName = rolename;
		roleLevel = rolelevel;
		statId = statid;
	}
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// A null role name is sent as an empty value rather than as the text "null".
		requestParams.put("rolename", UrlEncodeUtil.encode(roleName == null?"":roleName,"utf-8") );
		// The level is sent as decimal text, for example 45 becomes "45".
		requestParams.put("rolelevel", new StringBuilder().append(roleLevel).toString());
		requestParams.put("statid", new StringBuilder().append(statId).toString());
	}

}
