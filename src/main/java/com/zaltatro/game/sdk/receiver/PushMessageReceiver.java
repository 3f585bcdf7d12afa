/*
 * Handles two SDK broadcasts. A pushed message has its JSON text passed to NotificationHelper; a
 * notification click opens the Intent carried in the extras and reports stat 600 for the message
 * id.
 */
package com.zaltatro.game.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.utils.NotificationHelper;

public class PushMessageReceiver extends BroadcastReceiver {

	public PushMessageReceiver() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    
	    if(intent.getAction().equals("com.zaltatro.game.sdk.receive.pushmessage")) {
	        String jsonStr = intent.getStringExtra("message_info_moreextra");
            if(jsonStr!=null) {
            	// The text arrives under message_info_moreextra, the extra MessageService fills
            	// when it forwards a message.
            	NotificationHelper.getInstance(context).enqueue(jsonStr);
            }
	    }else if(intent.getAction().equals("com.zaltatro.game.sdk.receive.notification_click")){
	    	// Defaults to 0 when the extra is absent.
	    	int msgid = intent.getIntExtra("com.zaltatro.game.sdk.receive.extra.messageid", 0); 
	    	
	    	Intent mIntent = (Intent) intent.getParcelableExtra("com.zaltatro.game.sdk.receive.intentextra");
	    	
	    	// Needed because a receiver's Context is not an Activity, and starting an activity
	    	// from it without a new task fails.
	    	mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    	
	    	// Starts nothing when no activity resolves the Intent, which avoids
	    	// ActivityNotFoundException; the stat is still reported either way.
	    	if(mIntent.resolveActivity(context.getPackageManager())!=null)
	    		context.startActivity(mIntent);
	    	
			StatReporter.reportMessage(600, msgid);
	    }
		
		
	}

	
}
