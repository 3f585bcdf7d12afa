package com.zaltatro.game.sdk.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefsTest {

	@Test
	public void smsCodeTimesCountUpAndResetInThePreferencesFile() {
		Context context = RuntimeEnvironment.getApplication();
		SettingPrefs.incrementSmsCodeTimes(context);
		SettingPrefs.incrementSmsCodeTimes(context);
		assertEquals(2, SettingPrefs.getSmsCodeTimes(context));
		assertEquals(2, context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("sms_code_times", -1));
		SettingPrefs.resetSmsCodeTimes(context);
		assertEquals(0, SettingPrefs.getSmsCodeTimes(context));
	}
}
