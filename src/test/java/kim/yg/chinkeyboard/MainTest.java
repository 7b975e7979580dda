/*
 * Checks the setup activity Main, whose ViewFlipper shows one step per page: enable the keyboard
 * (0), choose it (1) and done (2). Each step is checked when the window regains focus after the
 * settings screen or the picker. The tests fake that return by setting the enabled list or the
 * default input method and then calling onWindowFocusChanged(true). The choose step shows a dialog
 * and only checks after three seconds of looper time.
 */
package kim.yg.chinkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static Main launch() {
		return Robolectric.buildActivity(Main.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/**
	 * The index of the page shown is the current step.
	 */
	private static int page(Main m) {
		return ((ViewFlipper) m.findViewById(R.id.inputmethod_setting_ViewFlipper)).getDisplayedChild();
	}

	/**
	 * Makes the system report either only this keyboard as enabled or nothing at all.
	 */
	private static void enabled(Main m, boolean ours) {
		shadowOf((InputMethodManager) m.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				ours ? Collections.singletonList(new InputMethodInfo("kim.yg.chinkeyboard", "kim.yg.chinkeyboard.ChinKeyboardMain", "ChinKeyboard", null))
						: Collections.emptyList());
	}

	/**
	 * Toasts are compared by their string resources, not by literal text.
	 */
	private static String toast(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void enableStepChecksTheEnabledList() {
		Main m = launch();
		m.findViewById(R.id.inputmethod_setting_01_Button).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
		enabled(m, false);
		// Not enabled yet: a toast appears and the page stays on the enable step.
		m.onWindowFocusChanged(true);
		assertEquals(toast(R.string.app_set_ment_01), ShadowToast.getTextOfLatestToast());
		assertEquals(0, page(m));
		enabled(m, true);
		m.onWindowFocusChanged(true);
		assertEquals(toast(R.string.app_set_ment_03), ShadowToast.getTextOfLatestToast());
		assertEquals(1, page(m));
		// A focus return without another button press leaves the page where it is.
		m.onWindowFocusChanged(false); // e.g. the notification shade opened and closed
		m.onWindowFocusChanged(true);
		assertEquals(1, page(m));
	}

	/** Past the enable step, back from the picker with defaultIme chosen: the dialog shows. */
	private static Main backFromPicker(String defaultIme) {
		Main m = launch();
		m.findViewById(R.id.inputmethod_setting_01_Button).performClick();
		enabled(m, true);
		m.onWindowFocusChanged(true);
		m.findViewById(R.id.inputmethod_setting_02_Button).performClick();
		Settings.Secure.putString(m.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme);
		m.onWindowFocusChanged(true);
		return m;
	}

	private static Main atChooseStep(String defaultIme) {
		Main m = backFromPicker(defaultIme);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		// The check runs when the dialog closes, three seconds after it shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(dlg.isShowing());
		return m;
	}

	@Test
	public void chooseStepChecksTheDefaultAfterThreeSeconds() {
		// The short component form of this keyboard counts as a match and moves to page 2; any
		// other keeps page 1 with a hint toast.
		Main m = atChooseStep("kim.yg.chinkeyboard/.ChinKeyboardMain");
		assertEquals(toast(R.string.app_set_ment_03), ShadowToast.getTextOfLatestToast());
		assertEquals(2, page(m));

		m = atChooseStep("com.example/.Other");
		assertEquals(toast(R.string.app_set_ment_02), ShadowToast.getTextOfLatestToast());
		assertEquals(1, page(m));
	}

	@Test
	public void backOnTheDialogChecksOnlyOnce() {
		Main m = backFromPicker("kim.yg.chinkeyboard/.ChinKeyboardMain");
		// Cancelling the dialog and regaining focus must not start a second check; after four
		// seconds the run still settles on page 2.
		ShadowDialog.getLatestDialog().cancel();
		m.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, page(m));
	}

	@Test
	public void scalingKeepsParentAndContentSizesOfListRows() {
		launch(); // measures the display: 320 x 470 against 480 x 800
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[] {"a"}));
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 470);
		// MATCH_PARENT and WRAP_CONTENT are the markers -1 and -2, which scaling must leave alone
		// rather than multiply.
		Utils.setDisplay(list);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getChildAt(0).getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void goOpensTheStorePageAndExitCloses() {
		Main m = launch();
		m.findViewById(R.id.inputmethod_setting_03_go_Button).performClick();
		Intent go = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, go.getAction());
		// The go button opens the store page of the other package through the market scheme.
		assertEquals("market://details?id=kim.yg.chinkeyboardgame", go.getDataString());
		m.findViewById(R.id.inputmethod_setting_exit_Button).performClick();
		assertTrue(m.isFinishing());
	}
}
