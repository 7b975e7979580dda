/*
 * Builds the screen from R.xml.pref_setting, and the framework stores each change in the default
 * shared preferences.
 */
package kim.yg.chinkeyboard;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: skin (KEY_SKIN), click sound (opens SoundSetting) and vibration (KEY_VIBRATOR).
 */
public class Setting2 extends PreferenceActivity {
	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_setting);
	}
}
