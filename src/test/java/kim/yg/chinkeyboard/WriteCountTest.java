/*
 * Checks the stroke-count keyboard. strokeCount opens it with KEYCODE_SKIN_RED, presses a count
 * from 1 to 20 and draws once, as the screen would. Slot keys are then pressed by slot number, 300
 * to 314, which Ime.key finds through codes[2]. Typing a character or pressing back returns to the
 * Chinese keyboard with its strip.
 */
package kim.yg.chinkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WriteCountTest {

	private static Ime strokeCount(int count) {
		Ime t = new Ime();
		t.press(IMEKeyboard.KEYCODE_SKIN_RED).press(count);
		t.draw();
		return t;
	}

	@Test
	public void countThenSlotCommitsAndReturnsToChinese() {
		Ime t = strokeCount(5);
		assertSame(t.ime.imeSwitch.writeCountKeyboard, t.ime.inputView.getKeyboard());
		// 5 strokes: 田 白 生 东 石 目 们, filled backwards from slot 14
		t.press(314);
		assertEquals("田", t.text());
		assertSame(t.ime.imeSwitch.chinKeyboard, t.ime.inputView.getKeyboard());
		assertTrue(t.stripShown());
		// After returning, the func bar holds the radicals of the character just typed.
		assertEquals("由", t.barText(R.id.funcBar_LinearLayout));
		t.press('人');
		assertEquals("田人", t.text());
	}

	@Test
	public void overFifteenCharactersPutTwoOnAKey() {
		// 4 strokes has 23 characters: slot 0 shows the 1st above and the 16th (心) below
		Ime t = strokeCount(4);
		t.press(300);
		assertEquals("心", t.text());
		t.press(IMEKeyboard.KEYCODE_SKIN_RED).press(4);
		t.draw();
		// Shift picks the upper character of the same slot.
		t.press(Keyboard.KEYCODE_SHIFT).press(300);
		assertEquals("心中", t.text());
	}

	@Test
	public void newCountReplacesTheSlotsAndEmptySlotDoesNothing() {
		Ime t = strokeCount(4);
		t.press(6);
		t.draw();
		// Slot 309 is empty under 6 strokes, so nothing is typed and the keyboard stays open for
		// 310.
		t.press(309);
		assertEquals("", t.text());
		// 6 strokes: 好 回 休 字 吕, filled backwards from slot 14
		t.press(310);
		assertEquals("吕", t.text());
	}

	@Test
	public void backLeavesNothingTyped() {
		Ime t = strokeCount(8);
		t.press(IMEKeyboard.KEYCODE_MODE_CHANGE_CHIN);
		assertEquals("", t.text());
		assertSame(t.ime.imeSwitch.chinKeyboard, t.ime.inputView.getKeyboard());
		// Back clears both bars as well as typing nothing.
		assertEquals("", t.barText(R.id.funcBar_LinearLayout) + t.barText(R.id.smartBar_LinearLayout));
		// Opening the keyboard again without pressing a count leaves every slot empty.
		t.press(IMEKeyboard.KEYCODE_SKIN_RED).press(300).press(314);
		assertEquals("slots left from before show nothing and type nothing", "", t.text());
	}
}
