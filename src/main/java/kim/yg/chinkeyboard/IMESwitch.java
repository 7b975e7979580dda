/*
 * Builds each keyboard layout once and remembers which one is showing, so the service can switch
 * layouts and skins by reference. Each getter stores its pick in currentKeyboard before returning
 * it. getCurrentKeyboard uses that field to return the same layout in the requested skin, and init
 * picks the Chinese layout only when nothing is current yet.
 */
package kim.yg.chinkeyboard;

import android.content.Context;

public class IMESwitch {
	public IMEKeyboard writeCountKeyboard;
	public IMEKeyboard chinKeyboard;
	public IMEKeyboard qwertyEnKeyboard;

	public IMEKeyboard chinKeyboard_skin_red;
	public IMEKeyboard qwertyEnKeyboard_red;

	public IMEKeyboard spKeyboard01;
	public IMEKeyboard spKeyboard02;

	public IMEKeyboard spKeyboard01_red;
	public IMEKeyboard spKeyboard02_red;

	/**
	 * Last keyboard handed out by a getter or by init; null until one of them runs. It is compared
	 * with ==, which works because each layout object is built once in the constructor.
	 */
	public IMEKeyboard currentKeyboard;

	public int selectKeyboardIndex = 0;

	private Context ctx;

	public IMEKeyboard chinKeyboardWriteCount;

	public IMESwitch(Context ctx) {
		this.ctx = ctx;

		writeCountKeyboard = new IMEKeyboard(this.ctx, R.xml.chin_keyboard_write_count);

		chinKeyboard = new IMEKeyboard(this.ctx, R.xml.chin_keyboard);
		chinKeyboard_skin_red = new IMEKeyboard(this.ctx, R.xml.chin_keyboard_skin_red);

		qwertyEnKeyboard = new IMEKeyboard(this.ctx, R.xml.qwerty_en);
		qwertyEnKeyboard_red = new IMEKeyboard(this.ctx, R.xml.qwerty_en_red);

		spKeyboard01 = new IMEKeyboard(this.ctx, R.xml.spcial_character_01);
		spKeyboard01_red = new IMEKeyboard(this.ctx, R.xml.spcial_character_01_red);

		spKeyboard02 = new IMEKeyboard(this.ctx, R.xml.spcial_character_02);
		spKeyboard02_red = new IMEKeyboard(this.ctx, R.xml.spcial_character_02_red);

		// Built from the same XML as writeCountKeyboard but as a separate object, so it does not
		// compare equal to writeCountKeyboard with ==.
		chinKeyboardWriteCount = new IMEKeyboard(this.ctx, R.xml.chin_keyboard_write_count);
	}

	public void init(boolean isSkinRed) {
		if (currentKeyboard == null) {
			if (isSkinRed) {
				currentKeyboard = chinKeyboard_skin_red;
			} else {
				currentKeyboard = chinKeyboard;
			}
		}
	}

	/**
	 * Maps the current layout to its variant in the requested skin without changing
	 * currentKeyboard; e.g. a current qwertyEnKeyboard with isSkinRed true gives
	 * qwertyEnKeyboard_red. The stroke-count keyboard, which has no red variant, and null come
	 * back unchanged.
	 */
	public IMEKeyboard getCurrentKeyboard(
	    boolean isSkinRed) {
		IMEKeyboard result = null;

		if (currentKeyboard == chinKeyboard || currentKeyboard == chinKeyboard_skin_red) {
			result = isSkinRed ? chinKeyboard_skin_red : chinKeyboard;
		} else if (currentKeyboard == qwertyEnKeyboard || currentKeyboard == qwertyEnKeyboard_red) {
			result = isSkinRed ? qwertyEnKeyboard_red : qwertyEnKeyboard;
		} else if (currentKeyboard == spKeyboard01 || currentKeyboard == spKeyboard01_red) {
			result = isSkinRed ? spKeyboard01_red : spKeyboard01;
		} else if (currentKeyboard == spKeyboard02 || currentKeyboard == spKeyboard02_red) {
			result = isSkinRed ? spKeyboard02_red : spKeyboard02;
		} else {
			result = currentKeyboard;
		}

		return result;
	}

	public IMEKeyboard getChinKeyboard(boolean isSkinRed) {
		IMEKeyboard result;

		if (isSkinRed) {
			currentKeyboard = chinKeyboard_skin_red;
			result = chinKeyboard_skin_red;
		} else {
			currentKeyboard = chinKeyboard;
			result = chinKeyboard;
		}

		return result;
	}

	public IMEKeyboard getQwertyEnKeyboard(boolean isSkinRed) {
		IMEKeyboard result;

		if (isSkinRed) {
			currentKeyboard = qwertyEnKeyboard_red;
			result = qwertyEnKeyboard_red;
		} else {
			currentKeyboard = qwertyEnKeyboard;
			result = qwertyEnKeyboard;
		}

		return result;
	}

	public IMEKeyboard getSpecialCharacter01(boolean isSkinRed) {
		IMEKeyboard result;

		if (isSkinRed) {
			currentKeyboard = spKeyboard01_red;
			result = spKeyboard01_red;
		} else {
			currentKeyboard = spKeyboard01;
			result = spKeyboard01;
		}

		return result;
	}

	public IMEKeyboard getSpecialCharacter02(
	    boolean isSkinRed) {
		IMEKeyboard result;

		if (isSkinRed) {
			currentKeyboard = spKeyboard02_red;
			result = spKeyboard02_red;
		} else {
			currentKeyboard = spKeyboard02;
			result = spKeyboard02;
		}

		return result;
	}

	public IMEKeyboard getWriteCountKeyboard(
	    boolean isSkinRed) {
		IMEKeyboard result;

		// There is only one stroke-count layout, so both skins get writeCountKeyboard.
		if (isSkinRed) {
			currentKeyboard = writeCountKeyboard;
			result = writeCountKeyboard;
		} else {
			currentKeyboard = writeCountKeyboard;
			result = writeCountKeyboard;
		}

		return result;
	}
}
