/*
 * Delivers platform events to the listener held by SDKCore and runs work on the main thread.
 * dispatchEvent queues a message on mainHandler, which is bound to the main looper, so the
 * listener's onEventOccur runs later on the UI thread no matter which thread dispatched.
 * notifyEventSafely instead calls the listener at once on the caller's thread, with no copying.
 * Event 6 is also reported to StatReporter as an order. postToMain and postToMainDelayed use the
 * same handler, so their tasks and dispatched events run in the main looper's queue order.
 */
package com.zaltatro.game.sdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;

final public class EventDispatcher {

    public EventDispatcher() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    protected static Handler mainHandler = new Handler(Looper.getMainLooper()){
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    try {
                        // The listener is looked up when the message is handled, not when it was
                        // sent, so a listener set in between receives the event; with none set the
                        // event is dropped.
                        OnPlatformEventListener listener = SDKCore.getPlatformListener();
                        if(listener != null){
                            int event = msg.arg1;
                            //把传出去的user对象复制一份
                            Bundle bundle = (Bundle) msg.obj;
                            if(bundle != null){
                                User user = (User) bundle.getSerializable("extra_user");
                                if(user != null){
                                    // The copy replaces the User inside the same Bundle the
                                    // dispatcher passed, so the listener gets the result of
                                    // copySimpleUser instead of the sender's object.
                                    User userCopy = user.copySimpleUser();
                                    bundle.putSerializable("extra_user", userCopy);
                                }
                            }
                            listener.onEventOccur(event, bundle);
                        }
                    } catch (Exception e) {
                        // Any exception from the copy or from the listener is printed and
                        // swallowed, so the handler keeps processing later messages.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public static void dispatchEvent(int event, Bundle bundle){
        // what=1 is the only case handleMessage acts on; arg1 carries the event and obj carries
        // the bundle, which may be null.
        mainHandler.obtainMessage(1, event, 0, bundle).sendToTarget();

        // The order report runs on the calling thread, independent of when the queued message is
        // delivered. With a null bundle it reports 0, 0, 0 and an empty order id, while a bundle
        // without "orderid" yields null from getString.
        if(event == 6){

            String orderId = "";
            int optype = 0;
            int paytype = 0;
            int paymoney = 0;

            if (bundle != null) {
                orderId = bundle.getString("orderid");
                optype = bundle.getInt("optype", 0);
                paytype = bundle.getInt("paytype", 0);
                paymoney = bundle.getInt("paymoney", 0);
            }

            StatReporter.reportOrder(optype,paytype,paymoney,orderId);
        }
    }

    /**
     * 保证调用方法时，异常不会抛出
     * @param event     事件类型
     * @param bundle    结果携带的数据
     */
    public static void notifyEventSafely(int event, Bundle bundle){
        try {
            OnPlatformEventListener listener = SDKCore.getPlatformListener();
            // There is no null check here, so with no listener set the NullPointerException is
            // caught below like any listener exception.
            listener.onEventOccur(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向主线程抛一个任务
     * @param runnable 任务
     */
    public static void postToMain(Runnable runnable){
        mainHandler.post(runnable);
    }

    /**
     * 向主线程抛一个带延时的任务
     * @param runnable 任务
     * @param delay 毫秒
     */
    public static void postToMainDelayed(Runnable runnable, long delay){
        mainHandler.postDelayed(runnable, delay);
    }

}
