/*
 * An Android settings screen for choosing one of nine key sound options, indexed 0 to 8, and
 * saving the choice under "KEY_SOUND" in the default shared preferences. onCreate loads eight
 * preview sounds for indexes 1 to 8, gives each row and its radio button the same integer tag,
 * then calls init to check the saved option. onClick reads tags to move the checked state and
 * selectIndex and plays a preview. Confirm saves selectIndex and closes the screen; cancel closes
 * it without saving.
 */
package kim.yg.chinkeyboard;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.HashMap;

public class SoundSetting extends BaseActivity implements View.OnClickListener {

	/**
	 * Index of the checked option, used both as a radioBtns slot and as a soundResMap key; it must
	 * stay in 0..8.
	 */
	private int selectIndex = 0;
	
	/**
	 * Slot i holds the radio button of the row tagged i; slot 0 comes from the 00 row, which is
	 * wired last.
	 */
	RadioButton [] radioBtns = new RadioButton[9];
	
	private SoundPool mSoundPool = null;
    /**
     * Maps option index 1..8 to the sound ID that SoundPool.load returns; index 0 has no entry.
     */
    private HashMap<Integer, Integer> soundResMap = new HashMap<Integer, Integer>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_setting);
		
		// Allows only one stream, so starting a new preview can cut off the one still playing.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        
        soundResMap.put(1, mSoundPool.load(this, R.raw.sound_dbl, 1));
        soundResMap.put(2, mSoundPool.load(this, R.raw.sound_keyboard, 1));
        soundResMap.put(3, mSoundPool.load(this, R.raw.sound_gameaudio_click, 1));
        soundResMap.put(4, mSoundPool.load(this, R.raw.sound_otisjames, 1));
        soundResMap.put(5, mSoundPool.load(this, R.raw.sound_six, 1));
        soundResMap.put(6, mSoundPool.load(this, R.raw.sound_ueffects, 1));
        soundResMap.put(7, mSoundPool.load(this, R.raw.sound_ueffects_a, 1));
        soundResMap.put(8, mSoundPool.load(this, R.raw.sound_willy, 1));
        
		LinearLayout l_01 = (LinearLayout) findViewById(R.id.sound_setting_01_LinearLayout);
		// Child 1 of each row must be a RadioButton or this cast throws. The row and its button
		// get the same tag, so a click on either reaches the same branch of onClick.
		radioBtns[1] = (RadioButton) l_01.getChildAt(1);
		l_01.setOnClickListener(this);
		l_01.getChildAt(1).setOnClickListener(this);
		l_01.getChildAt(1).setTag(1);
		l_01.setTag(1);
		
		LinearLayout l_02 = (LinearLayout) findViewById(R.id.sound_setting_02_LinearLayout);
		radioBtns[2] = (RadioButton) l_02.getChildAt(1);
		l_02.setOnClickListener(this);
		l_02.getChildAt(1).setOnClickListener(this);
		l_02.getChildAt(1).setTag(2);
		l_02.setTag(2);
		
		LinearLayout l_03 = (LinearLayout) findViewById(R.id.sound_setting_03_LinearLayout);
		radioBtns[3] = (RadioButton) l_03.getChildAt(1);
		l_03.setOnClickListener(this);
		l_03.getChildAt(1).setOnClickListener(this);
		l_03.getChildAt(1).setTag(3);
		l_03.setTag(3);
		
		LinearLayout l_04 = (LinearLayout) findViewById(R.id.sound_setting_04_LinearLayout);
		radioBtns[4] = (RadioButton) l_04.getChildAt(1);
		l_04.setOnClickListener(this);
		l_04.getChildAt(1).setOnClickListener(this);
		l_04.getChildAt(1).setTag(4);
		l_04.setTag(4);
		
		LinearLayout l_05 = (LinearLayout) findViewById(R.id.sound_setting_05_LinearLayout);
		radioBtns[5] = (RadioButton) l_05.getChildAt(1);
		l_05.setOnClickListener(this);
		l_05.getChildAt(1).setOnClickListener(this);
		l_05.getChildAt(1).setTag(5);
		l_05.setTag(5);
		
		LinearLayout l_06 = (LinearLayout) findViewById(R.id.sound_setting_06_LinearLayout);
		radioBtns[6] = (RadioButton) l_06.getChildAt(1);
		l_06.setOnClickListener(this);
		l_06.getChildAt(1).setOnClickListener(this);
		l_06.getChildAt(1).setTag(6);
		l_06.setTag(6);
		
		LinearLayout l_07 = (LinearLayout) findViewById(R.id.sound_setting_07_LinearLayout);
		radioBtns[7] = (RadioButton) l_07.getChildAt(1);
		l_07.setOnClickListener(this);
		l_07.getChildAt(1).setOnClickListener(this);
		l_07.getChildAt(1).setTag(7);
		l_07.setTag(7);
		
		LinearLayout l_08 = (LinearLayout) findViewById(R.id.sound_setting_08_LinearLayout);
		radioBtns[8] = (RadioButton) l_08.getChildAt(1);
		l_08.setOnClickListener(this);
		l_08.getChildAt(1).setOnClickListener(this);
		l_08.getChildAt(1).setTag(8);
		l_08.setTag(8);
		
		LinearLayout l_00 = (LinearLayout) findViewById(R.id.sound_setting_00_LinearLayout);
		radioBtns[0] = (RadioButton) l_00.getChildAt(1);
		l_00.setOnClickListener(this);
		l_00.getChildAt(1).setOnClickListener(this);
		l_00.getChildAt(1).setTag(0);
		l_00.setTag(0);
		
		findViewById(R.id.sound_setting_cancel_Button).setOnClickListener(this);
		findViewById(R.id.sound_setting_confirm_Button).setOnClickListener(this);
		
		// Runs only after every radioBtns slot is filled, because init checks one of them by
		// index.
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Frees the loaded sounds; nothing may play after this point.
		mSoundPool.release();
        mSoundPool = null;
	}
	
	private void init() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The index is stored as a String, so it is parsed back here; a non-numeric value throws
		// NumberFormatException, and a value outside 0..8 falls outside radioBtns.
		selectIndex = Integer.parseInt(sharedPrefs.getString("KEY_SOUND", "0"));
		radioBtns[selectIndex].setChecked(true);
	}
	
	private void saveSetting(int index) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor pre = prefs.edit();
        pre.putString("KEY_SOUND", String.valueOf(index));
        // commit writes to storage synchronously, so the value is saved before the screen closes.
        pre.commit();
        ChinKeyboardMain.soundResId = -1;
        finish();
        // For example, index 3 shows "sound_03 apply".
        Toast.makeText(this, "sound_0"+ index +" apply", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.sound_setting_cancel_Button) {
			finish();
		}
		else if(v.getId() == R.id.sound_setting_confirm_Button) {
			
			saveSetting(this.selectIndex);
		} else {
			// Unchecks the old choice by hand so that only one button across all rows stays
			// checked.
			radioBtns[selectIndex].setChecked(false);
			radioBtns[Integer.parseInt(v.getTag().toString())].setChecked(true);
			// For example, a click on row 05 gives tag 5, so selectIndex becomes 5 and
			// soundResMap.get(5) is played.
			selectIndex = Integer.parseInt(v.getTag().toString());
			
			// Index 0 has no map entry; get(0) would return null and unboxing it for play would
			// throw.
			if(selectIndex != 0) {
				mSoundPool.play(soundResMap.get(selectIndex), 1, 1, 0, 0, 1);
			}
		}
	}

}
