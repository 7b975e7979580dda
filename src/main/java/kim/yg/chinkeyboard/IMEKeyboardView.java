/*
 * Draws the stroke-count keyboard's labels on top of the normal key drawing, and writes the code
 * of each drawn character back into its key. After the platform view draws the keys, onDraw
 * collects the keys whose third code is in the 300s and sorts them by that code. It then places
 * the words of wordList on those keys, one or two per key, while setKeyBoardTheme draws single
 * characters on keys marked 901 and generalWord on keys marked 910. setWriteCountWord, the click
 * listener and setKeyboardCustomViewClear change wordList or generalWord and then call invalidate,
 * so each change reaches the screen through the next onDraw. setMain must be called before the
 * first draw, because drawing reads main.
 */
package kim.yg.chinkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class IMEKeyboardView extends KeyboardView {
    /**
     * Sizes such as gapY and paintBigTextSize are divided by this value and multiplied by the
     * screen density, so they are given in pixels for a density of 1.5; e.g. 30 becomes 30 / 1.5 *
     * 3.0 = 60 px on a density-3 screen.
     */
    private final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;
    /**
     * The height of this one glyph, not of the drawn word, sets the vertical offset of each label,
     * so words with and without tall glyphs sit on the same baseline.
     */
    private String KEY_LABEL_HEIGHT_REFERENCE_CHAR = "H";

	private final HashMap<Integer, Float> mTextHeightCache = new HashMap<Integer, Float>();
	private final HashMap<Integer, Float> mTextWidthCache = new HashMap<Integer, Float>();
	private final float KEY_LABEL_VERTICAL_ADJUSTMENT_FACTOR = 0.55f;

	private Context context;
	private ChinKeyboardMain main = null; 

	private int keyBackground_none = R.drawable.nor_back01;
	private int keyBackground_press = R.drawable.nor_back02;

	int gapX = 17;
	int gapY = 17;

	int paintSmallTextSize = 30;
	int paintBigTextSize = 30;
	private Paint paintBigBlack = null;
	private Paint paintSmallBlack = null;

	/**
	 * Keys whose third code lies from 300 to 399, sorted by that code. The first onDraw that finds
	 * the list empty fills it, and it is kept after that; word slots in onDraw are indexes into
	 * this order.
	 */
	private ArrayList<Keyboard.Key> normalBusuKeys = new ArrayList<Keyboard.Key>();

	private Canvas mCanvas = null;

	/**
	 * Words to place on the keys in onDraw; setWriteCountWord appends to this list and
	 * setKeyboardCustomViewClear empties it.
	 */
	public ArrayList<String> wordList = new ArrayList<String>();
	public ArrayList<String> wordList_temp01 = new ArrayList<String>();

	public String generalWord = "";

	public IMEKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		MyLog.d("test", "============ IMEKeyboardView not include defStyle");

	}

	public IMEKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		MyLog.d("test", "============ IMEKeyboardView include defStyle");
	}

	public void setMain(ChinKeyboardMain main) {
		this.main = main;
	}

	/**
	 * Only the pressed flag of the keyboard's modifier keys changes; no redraw is requested here.
	 */
	public void setStickyAndModifier(boolean isPress) {
		MyLog.d("test", " ----------   isShifted : " + isPress);
		List<Keyboard.Key> keys = getKeyboard().getModifierKeys();

		for (Keyboard.Key key : keys) {
			key.pressed = isPress;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (normalBusuKeys.size() <= 0) {
		  List<Keyboard.Key> keys = getKeyboard().getKeys();
		  for (int i = 0; i < keys.size(); i++) {
		    // A key needs a third code to be considered, and codes[2] / 100 == 3 selects 300 to
		    // 399; e.g. 314 gives 3 and is taken, while 299 gives 2 and is not.
		    if (keys.get(i).codes.length >= 3) {
		      if (keys.get(i).codes[2] / 100 == 3) {
		        normalBusuKeys.add(keys.get(i));
		      }
		    }
		  }
		  Comparator<Keyboard.Key> sort = new Comparator<Keyboard.Key>() {
		    @Override
		    public int compare(Keyboard.Key key1, Keyboard.Key key2) {
		      return key1.codes[2] < key2.codes[2] ? -1 : key1.codes[2] > key2.codes[2] ? 1 : 0;
		    }
		  };		    
		    Collections.sort(normalBusuKeys, sort);
		  }

		// Requires setMain to have run. setKeyBoardTheme also creates the two paints that
		// setStrokeWord uses below.
		if (this.main.isWriteCountUse) {
		  setKeyBoardTheme(canvas);
		}
		
		MyLog.d("test", "wordList.size : " + wordList.size());

		if (wordList.size() > 0) {
			// Codes written by an earlier draw are zeroed first, so a key that gets no word this
			// time carries no old character.
			normalBusuKeyInit();
			int sizeValue = 15;

			// With more than 15 words, the first sizeValue words go on top and the rest go below,
			// one top/bottom pair per key. With 20 words sizeValue is 15, so keys 0 to 4 get pairs
			// (0 with 15 up to 4 with 19) and keys 5 to 14 get one word. With 32 or more words, 16
			// keys are used and only the first 16 lower words are placed, so words from index 32
			// on are not drawn. normalBusuKeys must hold at least sizeValue keys.
			if (wordList.size() > sizeValue) {
				ArrayList<String> temp1 = new ArrayList<String>();
				ArrayList<String> temp2 = new ArrayList<String>();

				MyLog.d("test", "wordList.size : " + wordList.size());

				if (wordList.size() >= 32) {
					sizeValue = 16;
				} else {
					sizeValue = 15;
				}

				for (int i = 0; i < wordList.size(); i++) {
					if (i < sizeValue) {
						temp1.add(wordList.get(i));
					} else if (i >= sizeValue) {
						temp2.add(wordList.get(i));
					}
				}

				for (int i = 0; i < temp1.size(); i++) {
					String word1 = "", word2 = "";

					word1 = temp1.get(i);// 위에놈
					if (i < temp2.size()) {
						word2 = temp2.get(i);// 아래놈
					}

					// If either word is empty, the one-word layout is used with the top word, and
					// that layout draws nothing for an empty string.
					if (word1.length() > 0 && word2.length() > 0) {
						setStrokeWord(canvas, normalBusuKeys.get(i), word1, word2);
					} else {
						setStrokeWord(canvas, normalBusuKeys.get(i), word1);
					}
				}

			} else {
				// Up to 15 words fill the sorted keys backwards from index 14; e.g. 3 words land
				// on keys 14, 13 and 12. This needs at least 15 such keys.
				for (int i = 0; i < wordList.size(); i++) {
					setStrokeWord(canvas, normalBusuKeys.get(14 - i), wordList.get(i));
				}
			}

		}

	}

	/**
	 * xml에서 처리가 되지 않는 각종 설정부분.
	 * 
	 * @param canvas
	 */
	@SuppressWarnings("deprecation")
	private void setKeyBoardTheme(Canvas canvas) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();

		// Both paints are made once and reused; setStrokeWord later overrides their text sizes for
		// each key.
		if (paintBigBlack == null) {
			paintBigBlack = new Paint();
			paintBigBlack.setColor(Color.rgb(255, 180, 0));
			
			final float scale = main.getResources().getDisplayMetrics().density; 
            
            // Only the big paint is scaled by density here; the small paint takes
            // paintSmallTextSize as raw pixels.
            float dpPixel = (paintBigTextSize/ DEFAULT_HDIP_DENSITY_SCALE) * scale;
            
            MyLog.d("test", "===============dp pixel : "+dpPixel); 
            paintBigBlack.setTextSize(dpPixel);

			paintBigBlack.setTypeface(Typeface.DEFAULT);
			paintBigBlack.setTextAlign(Paint.Align.CENTER);
			paintBigBlack.setAntiAlias(true);
		}

		if (paintSmallBlack == null) {
			paintSmallBlack = new Paint();
			paintSmallBlack.setColor(Color.rgb(255, 180, 0));
			paintSmallBlack.setTextSize(paintSmallTextSize);

			paintSmallBlack.setTypeface(Typeface.DEFAULT);
			paintSmallBlack.setTextAlign(Paint.Align.CENTER);
			paintSmallBlack.setAntiAlias(true);
		}

		// 여기서 키들의 값을 검사하여 원하는 출력값으로 변환하여 출력한다.
		for (Keyboard.Key key : keys) {
			// The second code marks the key's role: 900 draws nothing, 901 draws the character of
			// the first code, and 910 draws generalWord. Keys with other values keep only what the
			// platform drew.
			if (key.codes.length > 1) {
				// 값이 900이면 아무것도 안한다.
				if (key.codes[1] != 900) {
					if (key.codes[1] == 901) {
						// setStrokeWord then stores charToInt of this character back into
						// codes[0].
						String word = String.format("%c", key.codes[0]);
						setStrokeWord(canvas, key, word);
					} else if (key.codes[1] == 910) {
						if (generalWord.length() > 0) {
							setStrokeWord(canvas, key, generalWord);
						} else {
							// An empty string measures 0 by 0, so this draws nothing visible, at
							// the left edge and vertical middle of the key.
							String word = "";

							float resultHeight = getLabelHeight(word, paintBigBlack, paintBigTextSize);
							float resultWidth = getLabelWidth(word, paintBigBlack, paintBigTextSize);

							float testX = key.x + resultWidth;
							float testY = key.y + key.height / 2 + resultHeight
									/ 2f;

							canvas.drawText(word, testX, testY, paintBigBlack);

						}
					}
				}
			}
		}
	}

	public void setWordList() {

	}

	/**
	 * Scans every code of every key and stops at the first one whose character equals word;
	 * nothing besides logging changes.
	 */
	public void setWriteCountGeneralBusu(String word) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();

		for (Keyboard.Key key : keys) {
			for (int i = 0; i < key.codes.length; i++) {
				MyLog.d("test", "imeInputView codes[" + key.codes[i] + "]");
				String keyCodeWord = String.format("%c", key.codes[i]);

				if (word.equals(keyCodeWord)) {
					MyLog.d("test", "  find write count word : " + key.codes[i] + "    word : " + word);
					return;
				}
			}
		}
	}

	public void setKeyText() {
		List<Keyboard.Key> keys = getKeyboard().getKeys();

		// 각 키의 라벨을 임의의 숫자(0~9)로 바꾼다.
		for (Keyboard.Key key : keys) {
			Random random = new Random();
			int randomDigit = random.nextInt(10);

			key.label = String.valueOf(randomDigit);
		}
	}

	/**
	 * Returns the height of the bounds of {@code word} drawn with {@code paint}.
	 * 
	 * @param word
	 *            the text to measure.
	 * @param paint
	 *            the {@link Paint} object used to draw the text.
	 * @param labelSize
	 *            the label size used as cache key.
	 * @return text height.
	 */
	private float getLabelHeight(String word, Paint paint, int labelSize) {
		// Height of the text's bounding box from Paint.getTextBounds; labelSize does not affect
		// the result.
		Rect textBounds = new Rect();
		paint.getTextBounds(word, 0, word.length(), textBounds);
		final float labelHeight = textBounds.height();

		return labelHeight;
	}

	private float getLabelWidth(String word, Paint paint, int labelSize) {
		Rect textBounds = new Rect();
		paint.getTextBounds(word, 0, word.length(), textBounds);
		final float labelWidth = textBounds.width();
		// The width is stored under labelSize, replacing any earlier width for that size, and
		// returned unchanged.
		mTextWidthCache.put(labelSize, labelWidth);

		return labelWidth;
	}

	/**
	 * wordList 입력으로 처리되도록 만들었다~
	 * 
	 * @param wordList
	 */
	public void setWriteCountWord(List<String> wordList) {
	  
	  if (wordList == null) {
	    invalidate();
	    return;
	  }

		// Words are appended to those already held, so replacing the list needs
		// setKeyboardCustomViewClear first.
		if (wordList.size() > 0) {

			for (int i = 0; i < wordList.size(); i++) {
				this.wordList.add(wordList.get(i));
			}

			invalidate();

		} else {
			invalidate();
		}
	}

	/**
	 * 키 하나에 위(topWord)와 아래(bottomWord) 두 글자를 그리고 키 코드에 저장한다.
	 * 
	 * @param canvas
	 * @param key
	 * @param topWord
	 * @param bottomWord
	 */
	private void setStrokeWord(Canvas canvas, Keyboard.Key key, String topWord, String bottomWord) {
		paintSmallTextSize = key.width / 3;
		
		final float scale = main.getResources().getDisplayMetrics().density;
		MyLog.d("test", "scale   ::    "+scale);
		
		// gapY scaled to the screen; e.g. 17 / 1.5 * 2.0 ≈ 22.7 px at density 2.
		float gap = gapY / DEFAULT_HDIP_DENSITY_SCALE * scale;
		
        // Text size comes from the key height: height / 2 (integer division) * 0.7, e.g. a 120 px
        // key gives 60 * 0.7 = 42 px.
        float dpPixel = (float) ((key.height/2 * 0.7) );

        paintSmallBlack.setTextSize(dpPixel);
		
		float resultHeight = getLabelHeight(KEY_LABEL_HEIGHT_REFERENCE_CHAR, paintSmallBlack, paintSmallTextSize);
		float resultWidth = getLabelWidth(topWord, paintSmallBlack, paintSmallTextSize);

		// With centre alignment, the top word is centred a third of the way across, with its
		// baseline one 'H' height plus gap below the key top. The bottom word is centred two
		// thirds across, with its baseline gap/2 above the key bottom, giving a diagonal pair.
		float testX = key.x + (key.width / 3);
		float testY = key.y + resultHeight + gap;

		canvas.drawText(topWord, testX, testY, paintSmallBlack);

		testX = key.x + key.width - (key.width / 3);
		testY = key.y + key.height - gap/2;

		canvas.drawText(bottomWord, testX, testY, paintSmallBlack);

		// The bottom word goes to codes[0] and the top word to codes[1]; normalBusuKeyInit zeroes
		// both before the next layout.
		key.codes[0] = charToInt(bottomWord);
		key.codes[1] = charToInt(topWord);

	}

	private void setStrokeWord(Canvas canvas, Keyboard.Key key, String param) {
		// Empty text draws nothing and leaves codes[0] as it is, which also keeps charToInt away
		// from an empty string.
		if (param.length() > 0) {
			paintBigTextSize = key.width / 2;

			paintBigBlack.setTextSize((float) (key.height * 0.5));
			
			float resultHeight = getLabelHeight(KEY_LABEL_HEIGHT_REFERENCE_CHAR, paintBigBlack, paintBigTextSize);
			float resultWidth = getLabelWidth(param, paintBigBlack, paintBigTextSize);

			// Text height is half the key height; the baseline sits half an 'H' height below the
			// key's middle, so capitals appear vertically centred.
			float testY = key.y + (key.height / 2) + (resultHeight / 2);
			float testX = key.x + (key.width / 2);

			canvas.drawText(param, testX, testY, paintBigBlack);

			key.codes[0] = charToInt(param);
		}
	}

	/**
	 * Builds a hex string and parses it as base 16. Each char outside printable ASCII (0x20 to
	 * 0x7E) becomes its four-digit hex code, and printable ASCII is copied as it is. For one
	 * non-ASCII char the result is its own code, e.g. "中" gives "4e2d", which is 20013. Empty
	 * input throws NumberFormatException, as does text whose digits are not hex or exceed an int.
	 */
	public int charToInt(String param) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (c < 0x20 || c > 0x7e) {
				String s = Integer.toHexString(param.charAt(i) & 0xffff);
				// Left-pads to four digits, e.g. "e9" becomes "00e9".
				for (int j = 0; j < 4 - s.length(); j++) {
					sb.append("0"); // \\u로 표시하면 자바용 유니코드가 되어 버려 \나 0으로 표시
				}

				sb.append(s.toLowerCase());
			} else {
				sb.append(c);
			}
		}

		return Integer.parseInt(sb.toString(), 16);
	}

	public String charToUnicode(String param) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (c < 0x20 || c > 0x7e) {
				sb.append("\\u");
				String s = Integer.toHexString(param.charAt(i) & 0xffff);
				for (int j = 0; j < 4 - s.length(); j++) {
					sb.append("0");
				}

				sb.append(s.toLowerCase());
			} else
				sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Only the first two codes are reset; codes[2] stays, so the sort order of normalBusuKeys is
	 * kept.
	 */
	public void normalBusuKeyInit() {
		for (int i = 0; i < normalBusuKeys.size(); i++) {
			normalBusuKeys.get(i).codes[0] = 0;
			normalBusuKeys.get(i).codes[1] = 0;
		}
	}

	public void setKeyboardCustomViewClear() {
		wordList.clear();
		normalBusuKeyInit();

		generalWord = "";

		invalidate();
	}

	/**
	 * Each button's tag must hold an integer string. It is passed with 0 to dataProcess, and the
	 * resulting words are appended through setWriteCountWord.
	 */
	private OnClickListener numOCL = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setWriteCountWord(main.dataProcess.getWriteCountWord(Integer.parseInt(v.getTag().toString()), 0));
		}
	};
}
