/*
 * Checks the settings path. A shifted stroke key opens Setting2, whose skin list writes KEY_SKIN.
 * SoundSetting saves KEY_SOUND only on confirm, and the keyboard then plays that sound from its
 * static pool. Vibration follows KEY_VIBRATOR on keys and strip taps. pref is the same default
 * store the app reads, so values written here reach the service at its next key or start.
 */
package kim.yg.chinkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@SuppressWarnings("deprecation")
	@Test
	public void shiftAndStrokeKeyOpenSettingsWithTheThreeSettings() {
		Ime t = new Ime();
		// -1 is Keyboard.KEYCODE_SHIFT; the shifted stroke key opens settings and types nothing.
		t.press(-1).press(IMEKeyboard.KEYCODE_SKIN_RED);
		Intent started = shadowOf(t.ime).getNextStartedActivity();
		assertEquals(Setting2.class.getName(), started.getComponent().getClassName());
		assertEquals("", t.text());

		// The activity is built from the intent that was actually started.
		Setting2 s = Robolectric.buildActivity(Setting2.class, started).setup().get();
		ListPreference skin = (ListPreference) s.findPreference("KEY_SKIN");
		// The sound entry is found by position, so it must stay second on the screen.
		Preference sound = s.getPreferenceScreen().getPreference(1);
		assertEquals(SoundSetting.class.getName(), sound.getIntent().getComponent().getClassName());
		assertTrue(s.findPreference("KEY_VIBRATOR") instanceof CheckBoxPreference);
		// Tapping row 0 opens the skin list dialog, and item 1 there has the value "1".
		s.getListView().performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the item tap posts this to the window
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", skin.getValue());
		assertEquals("1", pref.getString("KEY_SKIN", "0"));
	}

	private static SoundSetting soundSetting() {
		return Robolectric.buildActivity(SoundSetting.class).setup().get();
	}

	private static LinearLayout row(SoundSetting s, int id) {
		return s.findViewById(id);
	}

	@Test
	public void chosenSoundIsSavedAndPlayedOnTheNextKey() {
		SoundSetting s = soundSetting();
		// SoundSetting keeps its own pool for previews, separate from the keyboard's.
		SoundPool preview = ReflectionHelpers.getField(s, "mSoundPool");
		// Tapping a row checks its radio, unchecks the rest and plays a preview.
		row(s, R.id.sound_setting_03_LinearLayout).performClick();
		assertTrue(((RadioButton) row(s, R.id.sound_setting_03_LinearLayout).getChildAt(1)).isChecked());
		assertFalse(((RadioButton) row(s, R.id.sound_setting_00_LinearLayout).getChildAt(1)).isChecked());
		assertTrue(shadowOf(preview).wasResourcePlayed(R.raw.sound_gameaudio_click));
		// A tap on the radio itself moves the choice just as a tap on the row does.
		row(s, R.id.sound_setting_05_LinearLayout).getChildAt(1).performClick();
		assertFalse(((RadioButton) row(s, R.id.sound_setting_03_LinearLayout).getChildAt(1)).isChecked());
		row(s, R.id.sound_setting_03_LinearLayout).performClick();
		// The keyboard is already running when the choice is confirmed, so the new sound must
		// reach a live service.
		Ime t = new Ime();
		s.findViewById(R.id.sound_setting_confirm_Button).performClick();
		assertEquals("3", pref.getString("KEY_SOUND", "0"));
		assertEquals("sound_03 apply", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());

		t.press('口');
		assertTrue(keyPlayed(R.raw.sound_gameaudio_click));

		SoundSetting again = soundSetting();
		assertTrue(((RadioButton) row(again, R.id.sound_setting_03_LinearLayout).getChildAt(1)).isChecked());
		row(again, R.id.sound_setting_07_LinearLayout).performClick();
		// Cancel closes without saving, so the earlier "3" remains.
		again.findViewById(R.id.sound_setting_cancel_Button).performClick();
		assertEquals("3", pref.getString("KEY_SOUND", "0"));
		assertTrue(again.isFinishing());
	}

	/** The keyboard's pool, after the host reports that the sound has loaded. */
	private static boolean keyPlayed(int res) {
		// The static field is read at call time, so a pool replaced by onInitializeInterface is
		// the one checked.
		SoundPool keys = ReflectionHelpers.getStaticField(ChinKeyboardMain.class, "mSoundPool");
		shadowOf(keys).notifyResourceLoaded(res, true);
		return shadowOf(keys).wasResourcePlayed(res);
	}

	/**
	 * Picks a row in a fresh SoundSetting and confirms it at once.
	 */
	private static void choose(int row) {
		SoundSetting s = soundSetting();
		row(s, row).performClick();
		s.findViewById(R.id.sound_setting_confirm_Button).performClick();
	}

	@Test
	public void keySoundInANewProcessAfterNoneAndInANewPool() {
		pref.edit().putString("KEY_SOUND", "3").commit(); // saved by an earlier process
		Ime t = new Ime();
		t.press('口');
		assertTrue(keyPlayed(R.raw.sound_gameaudio_click));
		// Row 00 is chosen first, and the key after it is pressed without checking any sound.
		choose(R.id.sound_setting_00_LinearLayout);
		t.press('口');
		choose(R.id.sound_setting_03_LinearLayout);
		t.press('口');
		assertTrue(keyPlayed(R.raw.sound_gameaudio_click));
		t.ime.onInitializeInterface(); // as after a configuration change
		t.press('口');
		assertTrue(keyPlayed(R.raw.sound_gameaudio_click));
	}

	@Test
	public void vibrationOnKeysAndStripOnlyWhenSet() {
		Ime t = new Ime();
		Vibrator v = t.ime.vibe;
		t.press('口');
		// KEY_VIBRATOR defaults to false, so a key does not vibrate.
		assertFalse(shadowOf(v).isVibrating());

		pref.edit().putBoolean("KEY_VIBRATOR", true).commit();
		t.press('口');
		assertTrue(shadowOf(v).isVibrating());
		// Each vibration lasts 30 ms, so 100 ms later it has stopped.
		assertEquals(30, shadowOf(v).getMilliseconds());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(shadowOf(v).isVibrating());
		// After 口 the smart bar has words, and tapping one vibrates as keys do.
		t.bar(R.id.smartBar_LinearLayout, 0).performClick();
		assertTrue(shadowOf(v).isVibrating());
	}
}
