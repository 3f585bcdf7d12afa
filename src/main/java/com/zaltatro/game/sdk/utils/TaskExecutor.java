/*
 * Runs tasks on one shared cached thread pool, which creates threads on demand and reuses idle
 * ones; null tasks are ignored.
 */
package com.zaltatro.game.sdk.utils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	public TaskExecutor() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	private static ExecutorService executor = Executors.newCachedThreadPool();
	
	public static void execute(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}

}
