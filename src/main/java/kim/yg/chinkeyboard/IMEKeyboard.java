/*
 * Extends the platform Keyboard with custom key codes and a caps-lock flag that setCapLock keeps
 * in step with the shifted state; both constructors load a layout and start unshifted.
 */
package kim.yg.chinkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

class IMEKeyboard extends Keyboard {
	/**
	 * Enter and Space reuse character codes 10 and 32; the custom codes are negative or from 701
	 * to 704.
	 */
	static final int KEYCODE_ENTER = 10;
	static final int KEYCODE_SPACE = 32;
	static final int KEYCODE_MODE_SC_01 = -501;
	static final int KEYCODE_MODE_SC_02 = -502;
	
	static final int KEYCODE_CHANGE_WORD = -600;
	static final int KEYCODE_MODE_CHANGE_CHIN = -400;
	static final int KEYCODE_MODE_CHANGE_QWERTY_EN = -300;
	static final int KEYCODE_CAPLOCK = -200;
	
	static final int KEYCODE_SKIN_DEFAULT = -700;
	static final int KEYCODE_SKIN_RED = -701;
	
	static final int KEYCODE_WRITE_COUNT = -702;
	static final int KEY_CODE_SEARCH_WORD_ACTION = 701;
	
	static final int KEY_CODE_PASTE = 702;

    static final int KEY_CODE_CAMERA = 703;
    static final int KEY_CODE_GALLERY = 704;

	private boolean isCapLock = false;

	public IMEKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		setShifted(false);
	}
	public IMEKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns,
				horizontalPadding);
		setShifted(false);
	}
	public boolean isCapLock() {
		return isCapLock;
	}  

	/**
	 * Sets the flag and the shifted state together, so isCapLock returns what was last passed
	 * here.
	 */
	public void setCapLock(boolean b) {
		this.isCapLock = b;
		this.setShifted(b);
	}

}
