package com.zaltatro.game.sdk.base;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseWorkerFragment;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Base of the SDK's fragments. The worker thread, UI and background messages, broadcasts, toast,
 * soft input and view lookups its screens call all come from BaseWorkerFragment.
 */
public class BaseFragment extends BaseWorkerFragment {

	public BaseFragment() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
}
