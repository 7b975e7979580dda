/*
 * Runs an Android input method whose key presses arrive in onKey, which plays a click sound,
 * optionally vibrates, and then either switches among the layouts held by IMESwitch or commits
 * text through the current input connection. After a committed character it asks GetDataProcess
 * for candidate lists and hands them to CandidateView, whose selections come back through
 * onSelectBusu and insertSmartWord. Those methods share a short editing window (isEditing, cleared
 * by a delayed Runnable) and the beforeSelect marker, which together decide whether a selection
 * replaces the character just typed or is appended. onInitializeInterface must run before
 * onCreateInputView and onKey, since it creates pref, imeSwitch, dataProcess, vibe and the sound
 * pool they use.
 */
package kim.yg.chinkeyboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChinKeyboardMain extends InputMethodService implements KeyboardView.OnKeyboardActionListener{

	public IMEKeyboardView inputView;
	public CandidateView candidateView;
	
	public GetDataProcess dataProcess;
	public IMESwitch imeSwitch;

	/**
	 * Static, so one pool is shared by all instances of the service; onDestroy and
	 * onInitializeInterface release it before it is dropped or replaced.
	 */
	private static SoundPool mSoundPool = null;
	public static int soundResId = 0;
	public static int loadedSoundResId = 0; 
	private Handler mHandler;
	public String searchWord = "";
	public boolean liveSearchWord = true;
	
	boolean isGanze = false;
	boolean isSkinRed = false;
	private boolean isEditing = false;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Records the last text action: 1 after a typed character or setBusuDelegate, 2 after
	 * onSelectBusu, 3 after insertSmartWord; it starts at 0.
	 */
	public int beforeSelect = 0;

	/**
	 * Key text of the last successful match in findCombinationWord; empty means none yet, and
	 * every typed character resets it through mixStrInit.
	 */
	public String mixWordFullStr = "";
	
	public boolean isWriteCountUse = false;
	
    public SharedPreferences pref = null;
    public Vibrator vibe = null;
    /**
     * Duration in milliseconds passed to Vibrator.vibrate on each key while the vibration
     * preference is on.
     */
    public long vibTurm = 30;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mSoundPool != null){
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeInterface() {

		super.onInitializeInterface();
		
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		activityManager.getLargeMemoryClass();
		
		pref = PreferenceManager.getDefaultSharedPreferences(ChinKeyboardMain.this);
		
		imeSwitch = new IMESwitch(this);
		imeSwitch.init(isSkinRed);
		
		dataProcess = new GetDataProcess(this);
		
		// Registers this service with the OnKeyActionListner singleton, whose writeCountOCL takes
		// over key events in the write-count mode started from onKey.
		OnKeyActionListner.getInstance().setMain(this);
		
		vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		// One stream only, so a new click replaces one still playing. The previous pool is released,
		// and soundResId is set to -1 so that the next key loads the chosen sound into the new pool.
		if(mSoundPool != null)
			mSoundPool.release();
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// A sound is played once it has loaded, since play right after load finds it not ready.
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if(status == 0)
					soundPool.play(sampleId, 1, 1, 0, 0, 1.0f);
			}
		});
		soundResId = -1;

	}
	
	/**
	 * Called first in every onKey, so each key press either starts loading the chosen sound or
	 * plays the one already loaded.
	 */
	public void soundPoolPlay(){
		
		// soundResId is both the on/off flag (0 = no sound) and the loaded SoundPool id. A reload
		// happens only when it differs from loadedSoundResId, the id loaded last. Index 0 turns the
		// sound off; an index outside 0..8 leaves the id unchanged.
		if(soundResId != 0 ){

			// load the selected click sound only when the selection changed
			if(soundResId != loadedSoundResId){
				// The preference is stored as a string; a value that is not a number makes
				// parseInt throw out of onKey.
				int index = Integer.parseInt(pref.getString("KEY_SOUND", "0"));
				
				MyLog.d("test", "----- sound index : " + index);
				
				if(index == 0){
					soundResId = 0;
				}else if(index == 1){
					soundResId = mSoundPool.load(this, R.raw.sound_dbl , 1);
				}else if(index == 2){
					soundResId = mSoundPool.load(this, R.raw.sound_keyboard , 1);
				}else if(index == 3){
					soundResId = mSoundPool.load(this, R.raw.sound_gameaudio_click , 1);
				}else if(index == 4){
					soundResId = mSoundPool.load(this, R.raw.sound_otisjames , 1);
				}else if(index == 5){
					soundResId = mSoundPool.load(this, R.raw.sound_six , 1);
				}else if(index == 6){
					soundResId = mSoundPool.load(this, R.raw.sound_ueffects , 1);
				}else if(index == 7){
					soundResId = mSoundPool.load(this, R.raw.sound_ueffects_a , 1);
				}else if(index == 8){
					soundResId = mSoundPool.load(this, R.raw.sound_willy , 1);
				}

				// Recorded even for index 0, so soundResId stays 0 and later calls do nothing
				// until onInitializeInterface sets it back to -1. Once a sound has loaded the two
				// ids match, so a new choice, say from index 3 to 5, is read only after that
				// reset.
				loadedSoundResId = soundResId;
				// the load complete listener plays it
				return;
			}

			mSoundPool.play(soundResId,
					1, // 좌측볼륨 0에서 1
					1, // 우측볼륨 0에서 1
					0, // 우선순위 "0" 이 가장낮다.
					0, // 반복 0이면 반복안함, -1이면 무한반복, 30이면 31번 재생
					1.0f
					
					);
		}
		
	}

	@Override
	public View onCreateInputView() {
		// Any skin value other than "0" selects the red layouts; the flag is kept so
		// onStartInputView can detect a later change.
		isSkinRed = !pref.getString("KEY_SKIN", "0").equals("0");
		MyLog.d("test", "==========================   onCreateInputView : " + isSkinRed);

		if(isSkinRed){

			inputView = (IMEKeyboardView) getLayoutInflater().inflate(
					R.layout.default_keyboard_red, null);
		}else{

			inputView = (IMEKeyboardView) getLayoutInflater().inflate(
					R.layout.default_keyboard, null);

		}

		// setMain gives the view a reference back to this service, and this service receives its
		// key events.
		inputView.setPreviewEnabled(false);
    	inputView.setOnKeyboardActionListener(this);
		inputView.setMain(this);
		return inputView;
	}

	@Override
	public View onCreateCandidatesView() {
		
		MyLog.d("test", "candidate view default");
		if(isSkinRed){
			
			//candidate view 
			candidateView = (CandidateView) getLayoutInflater().inflate(
					R.layout.candidates_red, null);
			candidateView.setTextColor(isSkinRed);
	
		}else{
			//candidate view 
			candidateView = (CandidateView) getLayoutInflater().inflate(
					R.layout.candidates, null);
			candidateView.setTextColor(isSkinRed);
			
		}
		setCandidatesViewShown(true);
		candidateView.setMain(this);
		inputView.setVisibility(View.VISIBLE);
		return candidateView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);

		// skin setting changed: rebuild the keyboard view
		if(isSkinRed == pref.getString("KEY_SKIN", "0").equals("0")){
			MyLog.d("test", "this-------------------");

			setInputView(onCreateInputView());
		}
		
		isSkinRed = !pref.getString("KEY_SKIN", "0").equals("0");
		inputView.setKeyboard(imeSwitch.getCurrentKeyboard(isSkinRed));
		
		// In write-count mode the candidate strip stays hidden; otherwise a fresh candidate view
		// is built, so a skin change reaches it too.
		if(isWriteCountUse){
			MyLog.d("test", "isWriteCount : use");
			setCandidatesViewShown(false);
		}else{
			MyLog.d("test", "isWriteCount : not use");
			setCandidatesView(onCreateCandidatesView());
		}
		// candidateView must already exist here, from this call or an earlier one, or this line
		// throws.
		candidateView.candidateViewClear();
		candidateView.setTextColor(isSkinRed);
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		MyLog.d("test", "onKeyDown  : event.getRepeatCount() : " + event.getRepeatCount());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		MyLog.d("test", "onKeyUp  event.getRepeatCount() : " + event.getRepeatCount());
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

		MyLog.d("test", "onKey pricateCode : " + primaryCode);
		
		soundPoolPlay();
		
		boolean b = pref.getBoolean("KEY_VIBRATOR", false);

		if(b)
			vibe.vibrate(vibTurm);
		
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			handleBackspace();
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {

			// On the four red layouts the shift key also toggles the view's sticky modifier state
			// in step with the shift state.
			if(imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.chinKeyboard_skin_red ||
					imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.qwertyEnKeyboard_red ||
					imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard01_red ||
					imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard02_red){
				
				inputView.setStickyAndModifier(!inputView.isShifted());
			}  
			inputView.setShifted(!inputView.isShifted());
			
		} else if (primaryCode == '\n') {
			handleEnter();
		} else if (primaryCode == IMEKeyboard.KEYCODE_MODE_CHANGE_CHIN){
			// Only the chinKeyboard layout shows the candidate strip; the English and both
			// special-character layouts hide it.
			candidateView.candidateViewClear();
			inputView.setShifted(false);
			inputView.setKeyboard(imeSwitch.getChinKeyboard(isSkinRed));
			setCandidatesViewShown(true);
			
		} else if (primaryCode == IMEKeyboard.KEYCODE_MODE_CHANGE_QWERTY_EN){
			inputView.setShifted(false);
			inputView.setKeyboard(imeSwitch.getQwertyEnKeyboard(isSkinRed));
			setCandidatesViewShown(false);
			
		}else if (primaryCode == IMEKeyboard.KEYCODE_MODE_SC_01){
			inputView.setShifted(false);
			inputView.setKeyboard(imeSwitch.getSpecialCharacter01(isSkinRed));
			setCandidatesViewShown(false);
		}else if (primaryCode == IMEKeyboard.KEYCODE_MODE_SC_02){
			inputView.setShifted(false);
			inputView.setKeyboard(imeSwitch.getSpecialCharacter02(isSkinRed));
			setCandidatesViewShown(false);

		}else if(primaryCode == IMEKeyboard.KEYCODE_CHANGE_WORD){
			changeWord();
		}else if (primaryCode == IMEKeyboard.KEYCODE_SKIN_RED){

			
			// Unshifted, this key enters write-count mode: the layout changes and key events go to
			// writeCountOCL instead of onKey until setBusuDelegate restores this listener, and the
			// text before the cursor is captured as searchWord.
			if(!inputView.isShifted()){
				MyLog.d("test", " is skin red shifted true");
				isWriteCountUse = true;

				inputView.setShifted(false);
				inputView.setStickyAndModifier(false);
				inputView.setKeyboard(imeSwitch.getWriteCountKeyboard(isSkinRed));
				inputView.setOnKeyboardActionListener(OnKeyActionListner.getInstance().writeCountOCL);
				setCandidatesViewShown(false);
				setSearchWordSetting();
			}else{

				inputView.setShifted(false);
				inputView.setStickyAndModifier(false);
				
				// Shifted, it opens Setting2; NEW_TASK is needed because the start comes from a
				// service context, not an activity.
				Intent i = new Intent(this, Setting2.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				
			}
			
		} else {
			
			
			if (inputView.isShifted()) {

				MyLog.d("test", "input insert 1 :" + primaryCode);
				try{
					

					MyLog.d("test", "input insert 2 : " + primaryCode);
					// With shift on, the key's second code is committed. If reading or formatting
					// it throws, the catch commits primaryCode upper-cased instead and skips the
					// candidate lookup.
					String word = String.format("%c", keyCodes[1]);
					getCurrentInputConnection().commitText(word, 1);
					
					// Each lookup runs twice, once to test for null and once to fill the view;
					// candidates change only when both results are non-null.
					if(dataProcess.requestGeneralBusuList(word) != null &&
							dataProcess.requestSmartWord(word) != null){

						candidateView.setGeneralBusuList(dataProcess
								.requestGeneralBusuList(word));
						candidateView.setSmartWordList(dataProcess
								.requestSmartWord(word));
					}
					
				}catch(Exception e){
					MyLog.d("test", "input insert 3 : " + primaryCode);
					MyLog.d("test", "Exception e"+e.toString());
					primaryCode = Character.toUpperCase(primaryCode);
					getCurrentInputConnection().commitText(
							String.format("%c", primaryCode), 1);
				}
				
				
			} else {

				MyLog.d("test", "input insert2 :" + primaryCode);
				String word = String.format("%c", primaryCode);
				
				// While the editing window is open, space commits nothing and only closes the
				// window; otherwise it is committed like any other character.
				if(primaryCode == IMEKeyboard.KEYCODE_SPACE){
					
					if(isEditing){
						timerCancel();
					}else{
						getCurrentInputConnection().commitText(word, 1);
					}
				}else{
					getCurrentInputConnection().commitText(word, 1);
				}

				// The candidate view is updated only when the general list lookup returns
				// non-null.
				if(dataProcess.requestGeneralBusuList(word) != null && dataProcess.requestGeneralBusuList(word) != null){
					candidateView.setGeneralBusuList(dataProcess
							.requestGeneralBusuList(word));
					candidateView.setSmartWordList(dataProcess
							.requestSmartWord(word));
				}

			}

			// Every committed key marks a typed character and, except for space, opens a new 6500
			// ms window in which a candidate pick replaces it; shift, sticky state, the
			// combination key and isGanze are then reset.
			beforeSelect = 1;
			if(primaryCode != IMEKeyboard.KEYCODE_SPACE){
				editingInit(6500);
			}
			inputView.setShifted(false);

			if(imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.chinKeyboard_skin_red ||
			   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.qwertyEnKeyboard_red ||
			   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard01_red ||
			   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard02_red){

				inputView.setStickyAndModifier(false);
			}
				
			mixStrInit();
			isGanze = false;
		}
	}
	
	public void mixStrInit(){
		mixWordFullStr = "";//init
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

	public void handleBackspace() {
		keyDownUp(KeyEvent.KEYCODE_DEL);
	}

	public void handleEnter() {
		keyDownUp(KeyEvent.KEYCODE_ENTER);
	}

	/**
	 * Sends a down then an up event so the editor sees one complete key press.
	 */
	public void keyDownUp(int keyEventCode) {
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	/**
	 * Inside the editing window right after a typed character, the selection replaces the one
	 * character before the cursor; otherwise it is appended. Either way beforeSelect becomes 2 and
	 * a new 6500 ms window starts, so a following insertSmartWord also replaces one character.
	 */
	public void onSelectBusu(String busu) {
		
		if( isEditing == true && beforeSelect == 1 ){//prev is writing
			
			getCurrentInputConnection().deleteSurroundingText(1, 0);
			getCurrentInputConnection().commitText(busu, 1);
			
			timerCancel();
			
		}else{
			getCurrentInputConnection().commitText(busu, 1);
		}
		
		beforeSelect = 2;

		editingInit(6500);
		
	}
	
	/**
	 * Replaces the one character before the cursor when the window is open and the previous action
	 * was not itself a smart-word insert, i.e. after a typed character (1) or onSelectBusu (2).
	 * The window always ends here, so a second smart word is appended.
	 */
	public void insertSmartWord(String smartWord){

		if( isEditing == true && beforeSelect != 3 ){//prev is writing
			
			getCurrentInputConnection().deleteSurroundingText(1, 0);
			getCurrentInputConnection().commitText(smartWord, 1);
		}else{
			getCurrentInputConnection().commitText(smartWord, 1);
		}
		
		beforeSelect = 3;

		timerCancel();
	}
	
	/**
	 * Maps text before the cursor to a combined result from the table GetDataProcess returns for
	 * combinationKind, passed as its decimal string.
	 */
	public void findCombinationWord(int combinationKind){
		
		String findWord = null;
		String currentInputText = null;


		if ( mixWordFullStr.length() <= 0 ){

			HashMap<String, String> combinationArr = dataProcess.getCombinationArr(String.valueOf(combinationKind));

			// Tries the longest suffix first: with "abcde" before the cursor the keys "bcde",
			// "cde" and "de" are checked in turn, and the first hit replaces that many characters.
			// With fewer than j characters available, getTextBeforeCursor returns what exists, so
			// the same short text may be tried more than once.
			for(int j = 4; j > 1; j--){//normalize word check
				currentInputText = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString();
				findWord = combinationArr.get(currentInputText);

				if ( findWord != null ){
					getCurrentInputConnection().deleteSurroundingText(j, 0);
					getCurrentInputConnection().commitText(findWord, 1);
					// Storing the matched key makes the next call look it up directly in the else
					// branch instead of reading the editor.
					mixWordFullStr = currentInputText;
					return;
				}
			}
			
		}else{ // combination mix word
			
			HashMap<String, String> combinationArr = dataProcess.getCombinationArr(String.valueOf(combinationKind));
			// The stored key, not the editor text, is looked up; a hit replaces only the one
			// character before the cursor.
			findWord = combinationArr.get(mixWordFullStr);
			
			if ( findWord != null ){
				getCurrentInputConnection().deleteSurroundingText(1, 0);
				getCurrentInputConnection().commitText(findWord, 1);
			}
			
		}
		
	}
	
	
	/**
	 * Toggles isGanze and rewrites every character before the cursor through
	 * dataProcess.changeWord with that flag.
	 */
	public void changeWord(){
		
		MyLog.d("test", "isGanze : " + isGanze);
		if(isGanze) isGanze = false;
		else isGanze = true;
		MyLog.d("test", "isGanze : " + isGanze);
		
		int j = 1;
		int currentStringLen = getCurrentInputConnection().getTextBeforeCursor(1, 0).toString().length();
		int befStringLen = 0;
		StringBuffer sb = new StringBuffer();
		// walk back from the cursor one character at a time until no more text is returned
		while(currentStringLen != befStringLen){
			
			// Trace with "xy" before the cursor: j=1 reads "y", currentStringLen 1, befStringLen
			// 2; j=2 reads "x", currentStringLen 2, befStringLen 2, so the loop stops. Characters
			// are gathered newest first, hence the reverse; with no text the loop never runs and
			// an empty string is written.
			String firstStr1 = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().substring(0,1);
			if(j > 1){
				currentStringLen = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().length();
			}
			
			String r = dataProcess.changeWord(firstStr1, isGanze);
			
			// A result is used only when it is one character long; otherwise the original
			// character is kept, so the text length never changes.
			if(r.length() == 1){
				sb.append(r);
			}else{
				sb.append(firstStr1);
			}
			
			j++;
			befStringLen = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().length();
		}
		sb.reverse();
		insertChangeWord(sb.toString());
	}
	
	/**
	 * Deletes as many characters before the cursor as the new text has, then commits it; because
	 * changeWord keeps lengths equal, this replaces exactly the converted text.
	 */
	private void insertChangeWord(String mString){
		
		getCurrentInputConnection().deleteSurroundingText(mString.length(), 0);
		getCurrentInputConnection().commitText(mString, 1);

	}
	

	/**
	 * Each call restarts the window, since the pending reset is removed before a new one is
	 * posted. The Handler is created on the first call and bound to that thread's looper.
	 */
	public void editingInit(long delayTurm){
		if(mHandler == null)
			mHandler = new Handler();
		
		isEditing = true;
		mHandler.removeCallbacks(r);
		mHandler.postDelayed(r, delayTurm);
	}
	/**
	 * Besides timerCancel, the only place that clears isEditing, ending the window in which a
	 * selection replaces the last typed character.
	 */
	private Runnable r = new Runnable() {
		
		@Override
		public void run() {
			
			isEditing = false;
			
		}
	};
	public void timerCancel(){
		
		// isEditing becomes true only in editingInit, which creates mHandler first, so mHandler is
		// non-null here.
		if(isEditing){
			if(mTimer != null){
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			mHandler.removeCallbacks(r);
			
			isEditing = false;
		}
		
	}
	
	/**
	 * Leaves write-count mode: restores the chinKeyboard layout and this service as listener,
	 * commits initWord, rebuilds the candidate view and fills it with the lists for initWord.
	 */
	public void setBusuDelegate(String initWord){
		
		inputView.setKeyboardCustomViewClear();

		candidateView.candidateViewClear();
		
		inputView.setShifted(false);
		inputView.setKeyboard(imeSwitch.getChinKeyboard(isSkinRed));
		
		inputView.setOnKeyboardActionListener(this);
		setCandidatesViewShown(true);
		getCurrentInputConnection().commitText(initWord, 1);

		isWriteCountUse = false;
		setCandidatesView(onCreateCandidatesView());
		
		inputView.setVisibility(View.VISIBLE);
		
		candidateView.setGeneralBusuList(dataProcess
				.requestGeneralBusuList(initWord));
		candidateView.setSmartWordList(dataProcess
				.requestSmartWord(initWord));
		
		// An 8000 ms window with beforeSelect 1 lets an immediate onSelectBusu replace the one
		// character before the cursor.
		beforeSelect = 1;
		editingInit(8000);
		
		//initLayout for key.
		inputView.setShifted(false);
		if(imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.chinKeyboard_skin_red ||
				   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.qwertyEnKeyboard_red ||
				   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard01_red ||
				   imeSwitch.getCurrentKeyboard(isSkinRed) == imeSwitch.spKeyboard02_red){

					inputView.setStickyAndModifier(false);
				}
			
		mixStrInit();
		isGanze = false;
	}
	
    /**
     * Escapes each char outside the printable ASCII range 0x20..0x7e as a backslash, the letter u
     * and four lowercase hex digits padded with leading zeros; a tab (9) gives those two
     * characters followed by 0009, while "A" is kept as is.
     */
    public String charToUnicode(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch < 0x20 || ch > 0x7e) {
                sb.append("\\u");
                String k = Integer.toHexString(str.charAt(i) & 0xffff);
                for (int j = 0; j < 4 - k.length(); j++) {
                    sb.append("0");
                }
                sb.append(k.toLowerCase());
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
	
    /**
     * Copies all text before the cursor into searchWord with the same backward walk as changeWord,
     * but without conversion.
     */
    public void setSearchWordSetting(){
    	
    	int j = 1;
		int currentStringLen = getCurrentInputConnection().getTextBeforeCursor(1, 0).toString().length();
		int befStringLen = 0;
		StringBuffer sb = new StringBuffer();
		while(currentStringLen != befStringLen){
			
			String firstStr1 = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().substring(0,1);
			if(j > 1){
				currentStringLen = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().length();
			}

			sb.append(firstStr1);
			j++;
			befStringLen = getCurrentInputConnection().getTextBeforeCursor(j, 0).toString().length();
		}
		sb.reverse();
		searchWord = sb.toString();
    	
    }
    
	/**
	 * Outside fullscreen the content inset moves up to the visible top, so the application lays
	 * out around the whole visible input area, candidate strip included.
	 */
	@Override
	public void onComputeInsets(Insets outInsets) {  
		super.onComputeInsets(outInsets);

		if (!isFullscreenMode()) {    
			
			outInsets.contentTopInsets = outInsets.visibleTopInsets;    
		}  
	}
}
