/*
 * Checks the main keyboard: the start state, committing keys and edit keys, shift, switching
 * layouts with the strip shown only on Chinese, and the red skin taking effect on the next input
 * start. Presses go through Ime, so they use the same listener the view holds. Text is read back
 * from the EditText.
 */
package kim.yg.chinkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void startShowsChineseKeyboardWithStrip() {
		Ime t = new Ime();
		assertTrue(t.ime.inputView.isShown());
		assertSame(t.ime.imeSwitch.chinKeyboard, t.ime.inputView.getKeyboard());
		assertTrue(t.stripShown());
		// The workbook is already loaded when the window first shows.
		assertEquals(20, t.ime.dataProcess.requestSmartWord("人").size());
	}

	@Test
	public void keysCommitTheirCharactersAndEditKeysReachTheField() {
		Ime t = new Ime();
		t.press('木').press(IMEKeyboard.KEYCODE_SPACE);
		assertEquals("space inside the editing window only ends it", "木", t.text());
		// Outside the window, space types a real space.
		t.press(IMEKeyboard.KEYCODE_SPACE);
		// Delete removes the 口 it follows, so the field ends as 木, space, 人, newline.
		t.press('口').press(Keyboard.KEYCODE_DELETE).press('人').press(IMEKeyboard.KEYCODE_ENTER);
		assertEquals("木 人\n", t.text());
	}

	@Test
	public void shiftGivesTheSecondCodeAndToggles() {
		Ime t = new Ime();
		// Shifted 人 gives the key's second code, 亻.
		t.press(Keyboard.KEYCODE_SHIFT).press('人');
		// After 亻, shift is off again, so two presses turn it on and off and 人 comes out plain.
		t.press(Keyboard.KEYCODE_SHIFT).press(Keyboard.KEYCODE_SHIFT).press('人');
		assertEquals("亻人", t.text());
		// On the English layout shift also lasts one letter: a becomes A and b stays lowercase.
		t.press(IMEKeyboard.KEYCODE_MODE_CHANGE_QWERTY_EN).press(Keyboard.KEYCODE_SHIFT).press('a').press('b');
		assertEquals("亻人Ab", t.text());
	}

	@Test
	public void layoutKeysSwitchLayoutsAndTheStripShowsOnlyOnChinese() {
		Ime t = new Ime();
		IMESwitch s = t.ime.imeSwitch;
		t.press(IMEKeyboard.KEYCODE_MODE_CHANGE_QWERTY_EN);
		assertSame(s.qwertyEnKeyboard, t.ime.inputView.getKeyboard());
		assertFalse(t.stripShown());
		t.press(IMEKeyboard.KEYCODE_MODE_SC_01);
		assertSame(s.spKeyboard01, t.ime.inputView.getKeyboard());
		// A key on each symbol layout is typed to prove it commits before the next switch.
		t.press('，').press(IMEKeyboard.KEYCODE_MODE_SC_02);
		assertSame(s.spKeyboard02, t.ime.inputView.getKeyboard());
		assertFalse(t.stripShown());
		t.press('@').press(IMEKeyboard.KEYCODE_MODE_CHANGE_CHIN);
		assertSame(s.chinKeyboard, t.ime.inputView.getKeyboard());
		assertTrue(t.stripShown());
		assertEquals("，@", t.text());
	}

	@Test
	public void redSkinRebuildsViewsOnTheNextInputStart() {
		Ime t = new Ime();
		IMEKeyboardView plain = t.ime.inputView;
		// The skin is read at input start, so the views change only after start().
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("KEY_SKIN", "1").commit();
		t.start();
		// The keyboard view is a new object, not a restyled old one.
		assertNotSame(plain, t.ime.inputView);
		assertSame(t.ime.imeSwitch.chinKeyboard_skin_red, t.ime.inputView.getKeyboard());
		assertEquals(0xFF7F0000, ((ColorDrawable) t.ime.inputView.getBackground()).getColor());
		assertEquals(0xFF7F0000, ((ColorDrawable) t.ime.candidateView.getBackground()).getColor());
		t.press(Keyboard.KEYCODE_SHIFT);
		// With this skin the shift key shows as pressed through its key state.
		assertTrue("shift shows pressed", t.ime.inputView.getKeyboard().getModifierKeys().get(0).pressed);
		t.press('人');
		assertEquals("亻", t.text());

		// Switching back to "0" restores the plain keyboard and the default strip colour.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("KEY_SKIN", "0").commit();
		t.start();
		assertSame(t.ime.imeSwitch.chinKeyboard, t.ime.inputView.getKeyboard());
		assertEquals(0xFF263238, ((ColorDrawable) t.ime.candidateView.getBackground()).getColor());
	}
}
