/*
 * Queues stat requests on a shared thread pool, so the report calls return without waiting. Each
 * report method builds one request object, most of them with the app context from SDKCore, and
 * passes it to submit, which runs its execute method on a pool thread.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatReporter {
	
	public StatReporter() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * A cached pool makes threads as needed and reuses idle ones, so reports run concurrently with
	 * no order between them.
	 */
	private static ExecutorService executor =  Executors.newCachedThreadPool();
	
	/**
	 * A null task is ignored, and a rejected submission is printed rather than thrown. Exceptions
	 * inside execute happen on the pool thread and are not caught here.
	 */
	public static void submit(BaseStatRequest task){
		try {
			if(task!=null){
				executor.execute(new Runnable(){
					{
						if (ClassVerifier.enabled) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						// task is captured from the enclosing method, which requires it to be
						// effectively final.
						task.execute();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportStat(int statid){
		StatIdRequest task = new StatIdRequest(SDKCore.getAppContext(),statid);
		submit(task);
	}
	
	public static void reportStartup(){
		FirstStartStatRequest task = new FirstStartStatRequest(SDKCore.getAppContext());
		submit(task);
	}

	public static void reportRole(String rolename,int rolelevel,int statid){
		RoleStatRequest task = new RoleStatRequest(SDKCore.getAppContext(),rolename,rolelevel,statid);
		submit(task);
	}
	
	/**
	 * Takes the Context from the caller rather than from SDKCore, as reportDeviceInfo and
	 * reportPatch also do.
	 */
	public static void reportEvent(Context context, String gameid, String positionid, int itemid, String statvalue, int errorcode, String errorlog, String mid, String uuid, String userid, String usertoken, long clientAppid, String statparams) {
		GameCenterStatRequest task = new GameCenterStatRequest(context,gameid,positionid,itemid,statvalue,errorcode,errorlog,mid,uuid,userid,usertoken,clientAppid,statparams);
		submit(task);
	}
	
	public static void reportDeviceInfo(Context context) {
		GameCenterInitRequest task = new GameCenterInitRequest(context);
		submit(task);
	}
	
	public static void reportOperation(int statid, int operationType) {
		StatOpRequest task = new StatOpRequest(SDKCore.getAppContext(), statid, operationType);
		submit(task);
	}
	
	public static void reportCrash(String crashLog, int optype) {
		ErrorStatRequest task = new ErrorStatRequest(SDKCore.getAppContext(), crashLog, optype);
		submit(task);
	}
	
	public static void reportPatch(Context context, int optype, int patchId, String errorLog) {
		ErrorPatchStatRequest task = new ErrorPatchStatRequest(context, optype, patchId, errorLog);
		submit(task);
	}

	/**
	 * PushMessageReceiver calls this with stat id 600 and the id of the clicked message.
	 */
	public static void reportMessage(int statId, int messageId) {
		StatIdTargetRequest task = new StatIdTargetRequest(SDKCore.getAppContext(), statId, messageId);
		submit(task);
	}

    public static void reportOptype(int optype){
        GameOpStatRequest task = new GameOpStatRequest(SDKCore.getAppContext(),optype);
        submit(task);
    }

    public static void reportPay(int statid, int optype, int paytype) {
        PayTypeStatRequest task = new PayTypeStatRequest(SDKCore.getAppContext(), statid, optype, paytype);
        submit(task);
    }

    public static void reportPayMoney(int optype, int paytype, int paymoney) {
        PayAmountStatRequest task = new PayAmountStatRequest(SDKCore.getAppContext(), optype, paytype, paymoney);
        submit(task);
    }

    public static void reportOrder(int optype, int paytype, int paymoney, String orderid) {
        PayOrderStatRequest task = new PayOrderStatRequest(SDKCore.getAppContext(), optype, paytype, paymoney, orderid);
        submit(task);
    }

    public static void reportPayment(int statid, int optype, int paytype, int paymoney, String orderid, String errorlog) {
        PayResultStatRequest task = new PayResultStatRequest(SDKCore.getAppContext(), statid, optype, paytype, paymoney, orderid, errorlog);
        submit(task);
    }
	
}
