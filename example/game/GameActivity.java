/*
 * Sets up the SDK in onCreate with this activity as its event listener, then asks it to enter the
 * game. Each event that comes back is added to received as one line, and an ENTER_GAME_SUCCESS
 * event also stores the user. Each button method hands one call to KGPlatform. The exit listener
 * adds its own lines, and exitGame also finishes the activity. ExampleRun reads received and user
 * from outside and waits on the size of received.
 */
package game;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.IEventCode;
import com.zaltatro.game.sdk.api.common.IEventDataField;
import com.zaltatro.game.sdk.api.common.KGPayInfo;
import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.api.online.KGPlatform;

import java.util.ArrayList;
import java.util.List;

/** The example game: one activity that does a game's part with the SDK, and no more. ExampleRun starts it. */
public class GameActivity extends Activity implements OnPlatformEventListener {

	/** What the game received from the SDK, a line each. */
	public final List<String> received = new ArrayList<String>();
	/** The player the SDK logged in (event 1). */
	public User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSDKConfig config = new BaseSDKConfig() {
		};
		config.setAppId(1001);
		config.setAppKey("example-app-key");
		config.setCode("example-code");
		config.setGameId(1);
		config.setMerchantId(1);
		// init gets this activity as listener, so every SDK event arrives in onEventOccur;
		// enterGame is called straight after init.
		KGPlatform.init(getApplicationContext(), config, this);
		KGPlatform.enterGame(this);
	}

	@Override
	public void onEventOccur(int eventCode, Bundle data) {
		// The user is read from every event, not only the login, so any event whose bundle carries
		// one names it in its line; a null bundle gives no user and no error.
		User user = data == null ? null : (User) data.getSerializable(IEventDataField.EXTRA_USER);
		if (eventCode == IEventCode.ENTER_GAME_SUCCESS) {
			this.user = user;
		}
		String error = data == null ? null : data.getString(IEventDataField.EXTRA_ERROR_MESSAGE);
		// For example, event code 1 with account name p1 and no error message gives "event 1, user
		// p1".
		received.add("event " + eventCode + (user == null ? "" : ", user " + user.getAccountName())
				+ (error == null ? "" : ", error " + error));
	}

	// The game's buttons.

	public void userCentre() {
		KGPlatform.enterUserCenter(this);
	}

	public void rechargeCentre() {
		KGPayInfo payInfo = new KGPayInfo();
		payInfo.setRoleName("hero");
		payInfo.setServerId(1);
		KGPlatform.enterRechargeCenter(this, payInfo);
	}

	public void giftCentre() {
		KGPlatform.enterGiftBagCenter(this);
	}

	public void forum() {
		KGPlatform.enterGameForum(this);
	}

	public void toolBar() {
		KGPlatform.showToolBar(this);
	}

	public void exit() {
		KGPlatform.exitGame(this, "hero", 1, new OnExitListener() {
			@Override
			public void exitGame(int giftBagState) {
				received.add("exit, gift bag state " + giftBagState);
				// The line is added before finish, so a waiter counting received lines sees it
				// even if the activity then goes away.
				finish();
			}

			@Override
			public void onDialogDismiss() {
				// Adds a line but does not finish the activity, so it still counts for a caller
				// waiting on received.
				received.add("exit dialog dismissed");
			}
		});
	}
}
