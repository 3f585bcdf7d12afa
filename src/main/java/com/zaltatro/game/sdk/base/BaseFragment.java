package com.zaltatro.game.sdk.base;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseWorkerFragment;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Base of the SDK's fragments.
 */
public class BaseFragment extends BaseWorkerFragment {

	public BaseFragment() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
}
