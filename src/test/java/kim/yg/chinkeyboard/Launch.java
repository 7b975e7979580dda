/*
 * Renders with native graphics on a fixed 360 by 640 dp xhdpi screen, so the pictures have phone
 * size. It makes two shots, first the setup activity and then the keyboard window with the strip
 * shown. shoot measures each root view, lays it out and draws it into a bitmap, which is then
 * saved as a PNG.
 */
package kim.yg.chinkeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start under Robolectric: opens Main as the launcher does, binds ChinKeyboardMain to a text
 * field as the system does, and writes their pictures to target/screens/. Run it by name:
 * mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shoot(main.getWindow().getDecorView(), "setup.png");

		Ime t = new Ime();
		// This method is not public, so it is reached by reflection before the window is drawn.
		ReflectionHelpers.callInstanceMethod(t.ime, "updateExtractFrameVisibility");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the strip's fade-in end
		// getWindow gives the service's dialog, and its window holds the decor view that is drawn.
		shoot(t.ime.getWindow().getWindow().getDecorView(), "keyboard.png");
	}

	private static void shoot(View v, String name) throws Exception {
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		// The width is exactly the screen width; the height is at most the screen height, so the
		// view keeps its content height.
		v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory of the test run.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screens/" + name);
	}
}
