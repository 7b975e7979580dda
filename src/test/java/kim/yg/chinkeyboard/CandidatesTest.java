/*
 * Checks the candidate strip: the radical (func) bar, the smart-word bar with paging, the mix
 * buttons, the convert key and the lookups of GetDataProcess. Each test starts a fresh Ime, so no
 * text, bar content or paging state carries over between tests. Bars are compared as the joined
 * text of their buttons.
 */
package kim.yg.chinkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CandidatesTest {
	/**
	 * Layout ids of the two bars, passed to Ime.bar and Ime.barText.
	 */
	private static final int FUNC = R.id.funcBar_LinearLayout;
	private static final int SMART = R.id.smartBar_LinearLayout;

	@Test
	public void keyFillsRadicalsAndSmartWords() {
		Ime t = new Ime();
		t.press('木');
		assertEquals("林朩", t.barText(FUNC));
		assertEquals("林森树材村李杏呆本", t.barText(SMART));
	}

	@Test
	public void radicalReplacesTheTypedKeyInsideTheWindowThenAppends() {
		Ime t = new Ime();
		t.press('木');
		// 木 was just typed, so the radical replaces it instead of being added after it.
		t.bar(FUNC, 0).performClick();
		assertEquals("林", t.text());
		assertEquals("smart bar reloads for the radical", "森禁楚梦麓", t.barText(SMART));
		// Seven seconds of looper time let the editing window lapse, so the next radical is
		// appended and 林 stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		t.bar(FUNC, 1).performClick();
		assertEquals("林朩", t.text());
	}

	@Test
	public void hexRadicalShowsAndLooksUpItsOwnCharacter() {
		Ime t = new Ime();
		// An entry written as hex digits is shown, and looked up, as the character it encodes.
		t.ime.candidateView.setGeneralBusuList(new ArrayList<>(Arrays.asList("6797")));
		assertEquals("林", t.barText(FUNC));
		t.bar(FUNC, 0).performClick();
		assertEquals("森禁楚梦麓", t.barText(SMART));
	}

	@Test
	public void smartWordReplacesTheKeyAndNextPagesByNineAndWraps() {
		Ime t = new Ime();
		t.press('人');
		assertEquals("个从众大天夫今以合", t.barText(SMART));
		t.bar(SMART, 0).performClick();
		assertEquals("个", t.text());
		t.press('人');
		CandidateView c = t.ime.candidateView;
		// 人 has 20 words, so the pages hold 9, 9 and 2.
		c.findViewById(R.id.candidatesSmartWordNextButton).performClick();
		assertEquals("会全企伞余介仓舍命", t.barText(SMART));
		assertEquals(R.drawable.btn_smart_back_next, nextIcon(c));
		// On the last page the icon changes to show that the next tap goes back to the start.
		c.findViewById(R.id.candidatesSmartWordNextButton).performClick();
		assertEquals("坐来", t.barText(SMART));
		assertEquals(R.drawable.btn_smart_back_up, nextIcon(c));
		// 来 replaces the second 人, leaving 个来.
		t.bar(SMART, 1).performClick();
		assertEquals("个来", t.text());
		c.findViewById(R.id.candidatesSmartWordNextButton).performClick();
		assertEquals("个从众大天夫今以合", t.barText(SMART));
		assertEquals(R.drawable.btn_smart_back_next, nextIcon(c));
	}

	/**
	 * Reads the resource id that the button's background drawable was built from.
	 */
	private static int nextIcon(CandidateView c) {
		return shadowOf(c.findViewById(R.id.candidatesSmartWordNextButton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void mixButtonsCombineTheLastPartsAndAnotherKindRecombines() {
		Ime t = new Ime();
		t.press('口').press('口');
		t.ime.candidateView.findViewById(R.id.candidate_mix01_Button).performClick();
		assertEquals("吅", t.text());
		// mix02 on the same two parts replaces 吅 rather than adding to it.
		t.ime.candidateView.findViewById(R.id.candidate_mix02_Button).performClick();
		assertEquals("吕", t.text());
		// Shift before the last 又 makes that key give its second code.
		t.press('木').press('又').press(Keyboard.KEYCODE_SHIFT).press('又');
		t.ime.candidateView.findViewById(R.id.candidate_mix01_Button).performClick();
		assertEquals("吕树", t.text());
		// 口 and 门 stay in the text, so the mix takes only the trailing parts.
		t.press('口').press('门').press(Keyboard.KEYCODE_SHIFT).press('口').press('口');
		t.ime.candidateView.findViewById(R.id.candidate_mix03_Button).performClick();
		assertEquals("吕树口门回", t.text());
		t.press('火').press('火').press('火').press('火');
		t.ime.candidateView.findViewById(R.id.candidate_mix04_Button).performClick();
		assertEquals("吕树口门回燚", t.text());
	}

	@Test
	public void convertTurnsTextSimplifiedThenTraditional() {
		Ime t = new Ime();
		// Text is committed straight into the connection, without keys; A shows that non-Chinese
		// characters pass through unchanged.
		t.ime.getCurrentInputConnection().commitText("門A問", 1);
		t.press(IMEKeyboard.KEYCODE_CHANGE_WORD);
		assertEquals("门A问", t.text());
		t.press(IMEKeyboard.KEYCODE_CHANGE_WORD);
		assertEquals("門A問", t.text());
	}

	@Test
	public void workbookLookupRules() {
		GetDataProcess d = new Ime().ime.dataProcess;
		// 人 is also a radical row in the block of 亻, further down: the first match wins.
		assertEquals(20, d.requestSmartWord("人").size());
		// the blank row after a block ends its radical list
		assertEquals(Arrays.asList("林", "朩"), d.requestGeneralBusuList("木"));
		assertNull(d.requestGeneralBusuList("x"));
		assertNull(d.requestSmartWord("x"));
		// Counts 4 and 7 get back the very same array object.
		assertSame(d.getCombinationArr("4"), d.getCombinationArr("7"));
	}
}
