/*
 * Callers use the static d in place of Log.d, and msg is built even when it is dropped.
 */
package kim.yg.chinkeyboard;

import android.util.Log;

/**
 * Debug log that is silent unless BuildConfig.DEBUG is set.
 */
public class MyLog {
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
