/*
 * A single shared object that holds the running ChinKeyboardMain and a key listener for the
 * stroke-count keyboard. setMain must be called before any key reaches writeCountOCL, because
 * every branch reads main's fields. While the stroke-count keyboard shows, writeCountOCL is the
 * listener on main.inputView. The back key puts main back as the listener and passes the key on,
 * so after that main.onKey handles the keys.
 */
package kim.yg.chinkeyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

/**
 * Key listener of the stroke-count keyboard. A count key (1 to 20) puts the characters of that
 * stroke count on the slot keys, a slot key types the character it shows and goes back to the
 * Chinese keyboard, and -400 goes back with nothing typed.
 */
public class OnKeyActionListner {
	private static OnKeyActionListner instance = null;
	private ChinKeyboardMain main = null;

	/**
	 * The object is made on the first call and reused afterwards, so a main set once is seen by
	 * every later caller.
	 */
	public static OnKeyActionListner getInstance() {
		if (instance == null) {
			instance = new OnKeyActionListner();
		}
		return instance;
	}

	public void setMain(ChinKeyboardMain main) {
		this.main = main;
	}

	public KeyboardView.OnKeyboardActionListener writeCountOCL = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// The listener has to be restored before the code is forwarded, so that keys after
			// this one reach main again. This key returns before the sound and vibration below.
			if (primaryCode == IMEKeyboard.KEYCODE_MODE_CHANGE_CHIN) {
				main.isWriteCountUse = false;
				main.inputView.setKeyboardCustomViewClear();
				main.inputView.setOnKeyboardActionListener(main);
				main.onKey(primaryCode, keyCodes);
				return;
			}
			// Every other key gets feedback, including codes of 0 or below that match no branch
			// and do nothing else.
			main.soundPoolPlay();
			if (main.pref.getBoolean("KEY_VIBRATOR", false))
				main.vibe.vibrate(main.vibTurm);

			// Shift only flips the view's state; the slot branch below reads it at the next slot
			// press.
			if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				main.inputView.setShifted(!main.inputView.isShifted());
			} else if (primaryCode >= 1 && primaryCode <= 20) {
				// The old slots are cleared first, so a new count never leaves characters from the
				// previous count on the keys.
				main.inputView.setKeyboardCustomViewClear();
				main.inputView.setWriteCountWord(main.dataProcess.getWriteCountWord(primaryCode, 0));
			} else if (primaryCode > 0) {
				// A slot that shows two characters sends the lower as codes[0], the upper as codes[1].
				int code = main.inputView.isShifted() && keyCodes.length > 1 && keyCodes[1] > 0 ? keyCodes[1] : primaryCode;
				// %c turns the code point into a one-character string. With 4 strokes, slot 300
				// types 心 unshifted and 中 shifted.
				main.setBusuDelegate(String.format("%c", code));
			}
		}

		// Only onKey is used; presses, text and swipes are ignored.
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};
}
