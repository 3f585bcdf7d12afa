/*
 * Checks how UserManager saves, remembers and deletes users on the storage a TestGame sets up, and
 * how it picks the last user and the default user. describe flattens a user into openid, account,
 * password, type, token and token app id joined by "/", so a whole record compares as one string.
 * A guest with no token reads as ko1002def/guest1002//0//0.
 */
package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	private static String describe(User u) {
		return u == null ? null : u.getOpenId() + "/" + u.getAccountName() + "/" + u.getPassword() + "/" + u.getUserType()
				+ "/" + u.getKugouToken() + "/" + u.getKugouTokenAppId();
	}

	@Test
	public void savedUsersAreReadBackAsTheLastAndTheDefaultUser() throws Exception {
		TestGame game = new TestGame();
		try {
			UserManager users = UserManager.getInstance();
			// a guest is no default user unless the SD card names it, as after the app's data was wiped
			User guest = new User("ko1002def", "guest1002", "", User.TEMP_USER);
			users.saveUser(guest);
			assertTrue(users.loadRegisteredUsers().isEmpty());
			assertNull(users.getDefaultUser());
			users.rememberLastUser(guest);
			// Only the last-user preference file is cleared; the guest's saved file stays, and
			// that is where getDefaultUser still finds it.
			game.app.getSharedPreferences("last_user_path_setting", Context.MODE_PRIVATE).edit().clear().commit();
			assertNull(users.getLastUser());
			assertEquals("ko1002def/guest1002//0//0", describe(users.getDefaultUser()));

			// a registered player logs in: saved encrypted, then the last user and the default one
			User player = new User("ko1001abc", "player1", "abc123", User.REGISTED_USER);
			player.setKugouToken("tok-1");
			player.setKugouTokenAppId(1001);
			users.updateCurrentUser(player);
			byte[] file = Files.readAllBytes(new File(StoragePaths.userDataDir + "ko1001abc.ud").toPath());
			// The saved .ud file must not contain the account name as plain UTF-8 text, so the
			// record is not stored readable on disk.
			assertFalse(new String(file, "UTF-8").contains("player1"));
			assertEquals("ko1001abc/player1/abc123/1/tok-1/1001", describe(users.getLastUser()));
			assertEquals("ko1001abc/player1/abc123/1/tok-1/1001", describe(users.getDefaultUser()));

			users.deleteUser(player);
			// Deleting the user who is also the last user clears the last-user record as well.
			assertNull(users.getLastUser());
		} finally {
			// Stopping in finally runs even when an assertion fails.
			game.stop();
		}
	}
}
