/*
 * Runs ChinKeyboardMain against a real EditText under Robolectric. The constructor builds a host
 * activity, focuses the field, creates the service, gives its window a token and starts input.
 * press looks a key up on the current keyboard and sends it through whatever listener the view
 * holds at that moment, so it also reaches writeCountOCL. Every action ends by draining the main
 * looper, so posted work has run before a test asserts.
 */
package kim.yg.chinkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.Button;
import android.widget.EditText;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test helper: binds ChinKeyboardMain to an EditText as the system does, and presses its keys. */
class Ime {
	final ChinKeyboardMain ime;
	final EditText edit;
	private final InputMethod im;

	Ime() {
		// These fields are static and outlive a single test, so they are zeroed before a new
		// service is made.
		ChinKeyboardMain.soundResId = 0;
		ChinKeyboardMain.loadedSoundResId = 0;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		edit = new EditText(host);
		host.setContentView(edit);
		edit.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(edit.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
		ime = Robolectric.setupService(ChinKeyboardMain.class);
		im = ime.onCreateInputMethodInterface();
		// mWindow is not public, so the token, normally supplied by the system when it binds the
		// service, is set by reflection.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
				ClassParameter.from(IBinder.class, new Binder()));
		start();
	}

	/** A new input start on the same field. */
	void start() {
		// A fresh EditorInfo each time makes this a new start, which re-reads preferences such as
		// KEY_SKIN.
		EditorInfo info = new EditorInfo();
		im.startInput(edit.onCreateInputConnection(info), info);
		ime.showWindow(true);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Keyboard.Key key(int code) {
		for (Keyboard.Key k : ime.inputView.getKeyboard().getKeys()) {
			// Stroke-count slots carry their slot number (300 to 314) in codes[2] and their
			// character in codes[0], so either one finds the key. A key with no match throws.
			if (k.codes[0] == code || (k.codes.length > 2 && k.codes[2] == code)) return k;
		}
		throw new AssertionError("no key " + code);
	}

	/** Presses a key through the listener that the keyboard view holds. */
	Ime press(int code) {
		Keyboard.Key k = key(code);
		// The getter is protected in KeyboardView, so it is called by reflection.
		KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(ime.inputView, "getOnKeyboardActionListener");
		// A copy of the codes is passed, so the listener cannot change the key's own array.
		l.onKey(k.codes[0], k.codes.clone());
		idle();
		return this;
	}

	Ime press(char c) {
		return press((int) c);
	}

	/** Draws the keyboard view once, as the window would after invalidate(). */
	void draw() {
		// The view is 480 px wide with free height and is drawn into a bitmap of its laid-out
		// size, taking the same paint path as on screen.
		ime.inputView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		ime.inputView.layout(0, 0, ime.inputView.getMeasuredWidth(), ime.inputView.getMeasuredHeight());
		ime.inputView.draw(new Canvas(Bitmap.createBitmap(ime.inputView.getWidth(), ime.inputView.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Button i of the func bar (radicals) or the smart bar. */
	Button bar(int barId, int i) {
		return (Button) ((ViewGroup) ime.candidateView.findViewById(barId)).getChildAt(i);
	}

	String barText(int barId) {
		StringBuilder sb = new StringBuilder();
		ViewGroup g = ime.candidateView.findViewById(barId);
		// Every child is assumed to be a Button; anything else fails the cast.
		for (int i = 0; i < g.getChildCount(); i++) sb.append(((Button) g.getChildAt(i)).getText());
		return sb.toString();
	}

	String text() {
		return edit.getText().toString();
	}

	boolean stripShown() {
		// The strip counts as shown when the candidate view's parent is visible.
		return ((View) ime.candidateView.getParent()).getVisibility() == View.VISIBLE;
	}
}
