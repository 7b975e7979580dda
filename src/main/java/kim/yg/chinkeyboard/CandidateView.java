/*
 * Drives the candidate strip above the keyboard: four fixed mix buttons, a function bar filled
 * with busu entries, and a smart bar that pages through smart words nine at a time. Both bars'
 * buttons are created in onFinishInflate, so every other method depends on inflation having
 * finished, and setMain must be called before any click or setSmartWord because main is
 * dereferenced there. Each button's tag carries the text it shows, and the listeners read it back.
 * Tapping a busu loads its smart words into the smart bar and then notifies main, while tapping a
 * smart word or mix button hands the choice to main.
 */
package kim.yg.chinkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CandidateView extends LinearLayout {
	private ChinKeyboardMain main = null;
	private Context context = null;

	private LinearLayout funcBar = null;
	private LinearLayout smartBar = null;

	/**
	 * Button counts for the two bars; they are read from string resources during inflation and fix
	 * how many buttons each bar owns.
	 */
	private int funcBarBtnMax = 0;
	private int smartBarBtnMax = 0;

	private ArrayList<Button> funcBarBtnList = null;
	private ArrayList<Button> smartBarBtnList = null;

	private Button mixBtn01 = null;
	private Button mixBtn02 = null;
	private Button mixBtn03 = null;
	private Button mixBtn04 = null;

	/**
	 * Lists currently on display, held by reference; null means nothing is loaded, which is the
	 * state candidateViewClear restores.
	 */
	private ArrayList<String> busuStringList = null;
	private ArrayList<String> smartStringList = null;
	private Button btnSmartWordNext = null;

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setMain(ChinKeyboardMain main) {
		this.main = main;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// find the buttons
		mixBtn01 = (Button) findViewById(R.id.candidate_mix01_Button);
		// Tags 1 to 4 are parsed back to integers by mixBtnListener and passed on to
		// findCombinationWord.
		mixBtn01.setTag(1);
		mixBtn01.setOnClickListener(mixBtnListener);
		mixBtn02 = (Button) findViewById(R.id.candidate_mix02_Button);
		mixBtn02.setTag(2);
		mixBtn02.setOnClickListener(mixBtnListener);
		mixBtn03 = (Button) findViewById(R.id.candidate_mix03_Button);
		mixBtn03.setTag(3);
		mixBtn03.setOnClickListener(mixBtnListener);
		mixBtn04 = (Button) findViewById(R.id.candidate_mix04_Button);
		mixBtn04.setTag(4);
		mixBtn04.setOnClickListener(mixBtnListener);

		btnSmartWordNext = (Button) findViewById(R.id.candidatesSmartWordNextButton);
		btnSmartWordNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSmartWordNext();
			}
		});

		funcBar = (LinearLayout) findViewById(R.id.funcBar_LinearLayout);
		smartBar = (LinearLayout) findViewById(R.id.smartBar_LinearLayout);
		smartBarBtnList = new ArrayList<Button>();
		funcBarBtnList = new ArrayList<Button>();
		// The resource strings are parsed as decimal, so a non-numeric value throws
		// NumberFormatException during inflation.
		smartBarBtnMax = Integer.parseInt(getResources().getString(
				R.string.smartBarMax));
		funcBarBtnMax = Integer.parseInt(getResources().getString(
				R.string.funcBarMax));

		// One LayoutParams object is shared by all buttons; its weight of 1 splits each bar's
		// spare width evenly among them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		for (int i = 0; i < smartBarBtnMax; i++) {
			Button btn = new Button(context);
			btn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.button_smart));
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(18);

			smartBarBtnList.add(btn);
			smartBar.addView(btn, lp);
		}

		for (int i = 0; i < funcBarBtnMax; i++) {
			Button btn = new Button(context);
			btn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.button_normal));
			btn.setTextSize(18);
			funcBarBtnList.add(btn);
			funcBar.addView(btn, lp);
		}

	}// end onFinishInflate()

	/**
	 * change skin red or normal
	 * */
	public void setTextColor(boolean isSkinRed) {

		// Only the next button's background follows the skin; the bar buttons keep the text colors
		// set in onFinishInflate.
		if (isSkinRed)
			btnSmartWordNext
					.setBackgroundResource(R.drawable.btn_smart_back_next_red);
		else
			btnSmartWordNext
					.setBackgroundResource(R.drawable.btn_smart_back_next);
	}

	/**
	 * candidate View clear
	 * */
	public void candidateViewClear() {

		// funcBar clear
		for (int i = 0; i < funcBarBtnList.size(); i++) {
			funcBarBtnList.get(i).setText("");
			funcBarBtnList.get(i).setOnClickListener(null);
		}

		// smartBar clear
		for (int i = 0; i < smartBarBtnList.size(); i++) {
			smartBarBtnList.get(i).setText("");
			smartBarBtnList.get(i).setOnClickListener(null);
		}

		busuStringList = null;
		// Resets paging so the next list starts on its first page.
		indexSmartWord = 0;
		smartStringList = null;
	}

	/**
	 * set busu strings to ArrayList
	 * */
	public void setGeneralBusuList(ArrayList<String> generalBusu) {
		busuStringList = generalBusu;
		setGeneralBuso();
	}

	/**
	 * set smart words to ArrayList
	 * */
	public void setSmartWordList(ArrayList<String> smartWordList) {
		// The page is reset before the list is stored, so the first display and later next presses
		// count from entry 0.
		indexSmartWord = 0;
		smartStringList = smartWordList;
		setSmartWord();
	}

	/**
	 * set Genral Busu Words
	 * */
	public void setGeneralBuso() {
		try {

			// funcBar clear
			for (int i = 0; i < funcBarBtnList.size(); i++) {
				funcBarBtnList.get(i).setText("");
				funcBarBtnList.get(i).setOnClickListener(null);
			}

			for (int i = 0; i < busuStringList.size(); i++) {
				// Entries longer than two characters are parsed as hex code points and rendered
				// with %c, which also accepts code points above the BMP, producing a two-char
				// surrogate string; shorter entries are shown as given.
				if (busuStringList.get(i).length() > 2) {
					// longer entries are hex code points
					int word01 = Integer.parseInt(busuStringList.get(i), 16);

					MyLog.d("test", "word to 16 : " + word01);

					String word = String.format("%c", word01);
					
					// Used only in the debug log comparison below; it does not affect the buttons.
					String dst = "\ud85f\udfb7";

					MyLog.d("test", "dst : " + dst);
					MyLog.d("test", "word length :" + word.length());

					if (word.equals(dst))
						MyLog.d("test", "같음");
					else
						MyLog.d("test", "같지 않음");

					funcBarBtnList.get(i).setText(word);
					funcBarBtnList.get(i).setTag(word);
					funcBarBtnList.get(i).setOnClickListener(generlBusuListener);

					MyLog.d("test", "word : " + word);

				} else {
					funcBarBtnList.get(i).setText(busuStringList.get(i));
					funcBarBtnList.get(i).setTag(busuStringList.get(i));
					funcBarBtnList.get(i).setOnClickListener(generlBusuListener);
				}
			}
		} catch (Exception e) {
			// Any exception, such as more entries than function buttons or a long entry that is
			// not hex, is printed and the remaining entries are skipped, while the buttons already
			// filled stay as set.
			e.printStackTrace();
		}
	}// end Setbuso( )

	/**
	 * smart Bar setWord
	 * */
	public void setSmartWord() {
		// A null list leaves the smart bar untouched.
		if (smartStringList != null) {
			// smartBar clear
			for (int i = 0; i < smartBarBtnList.size(); i++) {
				smartBarBtnList.get(i).setText("");
				smartBarBtnList.get(i).setOnClickListener(null);
			}

			// setting smart word
			for (int i = 0; i < 9; i++) {
				// Fills up to nine slots from index 0 and stops at the end of the list or at the
				// first empty string; e.g. five entries fill buttons 0 to 4 and leave 5 to 8
				// blank.
				if (smartStringList.size() - 1 >= i) {
					if (smartStringList.get(i).length() > 0) {
						smartBarBtnList.get(i).setText(smartStringList.get(i));
						smartBarBtnList.get(i).setTag(smartStringList.get(i));
						smartBarBtnList.get(i)
								.setOnClickListener(smartWordListener);
					} else {
						break;
					}
				} else {
					break;
				}
			}// end setting

			// Page 0 is showing, so the paging button shows the next icon.
			if (main.isSkinRed)
				findViewById(R.id.candidatesSmartWordNextButton)
						.setBackgroundResource(
								R.drawable.btn_smart_back_next_red);
			else
				findViewById(R.id.candidatesSmartWordNextButton)
						.setBackgroundResource(R.drawable.btn_smart_back_next);
		}
	}

	
	int smartWordPage = 0;
	/**
	 * Zero-based page number; page p shows entries p*9 to p*9+8.
	 */
	private int indexSmartWord = 0;

	/**
	 * when click next button
	 * */
	public void setSmartWordNext() {
		if (smartStringList != null) {
			indexSmartWord++;

			// Wraps past the last page; with 20 entries, presses move to page 1 (9 to 17), then
			// page 2 (18 and 19), then index 3 gives 27 >= 20 and returns to page 0.
			if ((indexSmartWord * 9) >= smartStringList.size()) {
				indexSmartWord = 0;
			}
			// smartBar clear
			for (int i = 0; i < smartBarBtnList.size(); i++) {
				smartBarBtnList.get(i).setText("");
				smartBarBtnList.get(i).setOnClickListener(null);
			}

			for (int i = 0; i < 9; i++) {
				if (smartStringList.size() - 1 >= (indexSmartWord
						* 9 + i)) {
					if (smartStringList.get(indexSmartWord * 9 + i).length() > 0) {
						smartBarBtnList.get(i).setText(
								smartStringList.get((indexSmartWord
										* 9 + i)));
						smartBarBtnList.get(i).setTag(
								smartStringList.get((indexSmartWord
										* 9 + i)));
						smartBarBtnList.get(i)
								.setOnClickListener(smartWordListener);
					} else

						break;

				} else {
					break;
				}
			}

			// change next butotn
			if (indexSmartWord == 0) { // next button
				if (main.isSkinRed)
					findViewById(R.id.candidatesSmartWordNextButton)
							.setBackgroundResource(
									R.drawable.btn_smart_back_next_red);
				else
					findViewById(R.id.candidatesSmartWordNextButton)
							.setBackgroundResource(
									R.drawable.btn_smart_back_next);
			} else {

				// Shows the up icon when the current page is the last one; with 20 entries, page 1
				// gives 18 < 20 and keeps next, while page 2 gives 27 >= 20 and switches to up.
				if ((indexSmartWord + 1) * 9 >= smartStringList
						.size()) {
					// up button
					if (main.isSkinRed)
						findViewById(R.id.candidatesSmartWordNextButton)
								.setBackgroundResource(
										R.drawable.btn_smart_back_up_red);
					else
						findViewById(R.id.candidatesSmartWordNextButton)
								.setBackgroundResource(
										R.drawable.btn_smart_back_up);

				} else {
					// next button
					if (main.isSkinRed)
						findViewById(R.id.candidatesSmartWordNextButton)
								.setBackgroundResource(
										R.drawable.btn_smart_back_next_red);
					else
						findViewById(R.id.candidatesSmartWordNextButton)
								.setBackgroundResource(
										R.drawable.btn_smart_back_next);
				}
			}

		}
	}// end next button

	/**
	 * listener General Busu Listener
	 * */
	private OnClickListener generlBusuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The vibration preference is read on every click, so a changed setting takes effect
			// on the next tap.
			boolean isVibrator = main.pref.getBoolean("KEY_VIBRATOR", false);
			if (isVibrator)
				main.vibe.vibrate(main.vibTurm);

			// play sound
			main.soundPoolPlay();

			// Smart words for the tapped busu are loaded before main.onSelectBusu runs, and the
			// mixed input is reset afterwards.
			setSmartWordList(main.dataProcess.requestSmartWord(v.getTag()
					.toString()));
			main.onSelectBusu(v.getTag().toString());

			// 현재까지 입력한 한자를 텍스트박스에 삽입하고 한자입력필드를 초기화한다.
			main.mixStrInit();
		}
	};

	/**
	 * smart word Listener
	 * */
	private OnClickListener smartWordListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// play vibrator
			boolean isVibrator = main.pref.getBoolean("KEY_VIBRATOR", false);
			if (isVibrator)
				main.vibe.vibrate(main.vibTurm);

			// play sound
			main.soundPoolPlay();

			// The tag holds the full word, which is inserted before the mixed input is reset.
			main.insertSmartWord(v.getTag().toString());
			main.mixStrInit();
		}
	};

	/**
	 * mix word button Listener
	 * */
	public OnClickListener mixBtnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// play vibrator
			boolean isVibrator = main.pref.getBoolean("KEY_VIBRATOR", false);
			if (isVibrator)
				main.vibe.vibrate(main.vibTurm);

			// play sound
			main.soundPoolPlay();

			// The tag set in onFinishInflate (1 to 4) tells main which mix button was pressed.
			main.findCombinationWord(Integer.parseInt(v.getTag().toString()));
		}
	};
}// end CandiDateView
