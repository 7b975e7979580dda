/*
 * Measures the display once per process, derives static scale factors against a 480 by 800
 * baseline, and passes the decor view of each layout that is set to Utils.setDisplay.
 */
package kim.yg.chinkeyboard;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	public static float defaultWidth = 480.0f;
	public static float defaultHeight = 800.0f;
	public static float deviceWidth = 0.0f;
	public static float deviceHeight = 0.0f;
	public static float scaleWidth = 0.0f;
	public static float scaleHeight = 0.0f;
	public static int numOfTask=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Zero marks the statics as unset, so only the first onCreate measures the display; e.g.
		// 720 by 1280 gives scaleWidth 1.5 and scaleHeight 1.6.
		if(deviceWidth == 0.0f){
			deviceWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();		
			deviceHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		
			scaleWidth = deviceWidth / defaultWidth;
			scaleHeight= deviceHeight / defaultHeight;
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		Utils.setDisplay(getWindow().getDecorView());
	}
	
}
