/*
 * Rescales an inflated view tree to the screen by walking it recursively. For each child of a
 * supported container, it multiplies the child's layout size and margins by the width and height
 * ratios held in BaseActivity, then descends into that child. A text view met on the way gets its
 * pixel text size multiplied by the smaller ratio and a sans-serif typeface. The ratios must be
 * set before the call, and each call multiplies the current values again.
 */
package kim.yg.chinkeyboard;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Utils {
	/************************************************
	 *
	 * 인자로 넘겨진(넘겨받은) View형 객체의 모든 요소들에 대해
	 * 실제 화면 사이즈와 기본 화면 사이즈와의 비율을 적용해 크기를 변경한다.
	 * @param v View형 객체
	 *
	 ************************************************/
	public static void setDisplay(View v) {
		if (v instanceof ViewGroup) {
			// HorizontalScrollView is itself a FrameLayout, so it is tested first; its children
			// carry FrameLayout parameters.
			if (v instanceof HorizontalScrollView) {
				HorizontalScrollView vg = (HorizontalScrollView) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					FrameLayout.LayoutParams hsvlp = (FrameLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();
					// Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and
					// zero pass unchanged; the compound assignment truncates, e.g. 101 * 1.5 =
					// 151.5 becomes 151.
					if (hsvlp.width > 0) {
						hsvlp.width *= BaseActivity.scaleWidth;
					}
					if (hsvlp.height > 0) {
						hsvlp.height *= BaseActivity.scaleHeight;
					}

					// Horizontal margins use the width ratio and vertical margins the height
					// ratio, each truncated: a left margin of 15 at ratio 1.5 becomes 22.
					hsvlp.setMargins((int) (hsvlp.leftMargin * BaseActivity.scaleWidth), (int) (hsvlp.topMargin * BaseActivity.scaleHeight), (int) (hsvlp.rightMargin * BaseActivity.scaleWidth), (int) (hsvlp.bottomMargin * BaseActivity.scaleHeight));
					// Setting the parameters back makes the child request a new layout with the
					// scaled values.
					vg.getChildAt(i).setLayoutParams(hsvlp);
					// The child is scaled by its parent's branch before its own children are
					// visited, so every level of the tree is handled once per call.
					setDisplay(vg.getChildAt(i));
				}
			} else {
				ViewGroup vg = (ViewGroup) v;
				if (vg instanceof LinearLayout) {
					for (int i = 0; i < vg.getChildCount(); i++) {
						LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();
						if (lllp.width > 0) {
							lllp.width *= BaseActivity.scaleWidth;
						}
						if (lllp.height > 0) {
							lllp.height *= BaseActivity.scaleHeight;
						}
						lllp.setMargins((int) (lllp.leftMargin * BaseActivity.scaleWidth), (int) (lllp.topMargin * BaseActivity.scaleHeight), (int) (lllp.rightMargin * BaseActivity.scaleWidth), (int) (lllp.bottomMargin * BaseActivity.scaleHeight));
						vg.getChildAt(i).setLayoutParams(lllp);
						setDisplay(vg.getChildAt(i));
					}
				} else if (vg instanceof FrameLayout) {
					for (int i = 0; i < vg.getChildCount(); i++) {
						FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();
						if (fllp.width > 0) {
							fllp.width *= BaseActivity.scaleWidth;
						}
						if (fllp.height > 0) {
							fllp.height *= BaseActivity.scaleHeight;
						}
						fllp.setMargins((int) (fllp.leftMargin * BaseActivity.scaleWidth), (int) (fllp.topMargin * BaseActivity.scaleHeight), (int) (fllp.rightMargin * BaseActivity.scaleWidth), (int) (fllp.bottomMargin * BaseActivity.scaleHeight));
						vg.getChildAt(i).setLayoutParams(fllp);
						setDisplay(vg.getChildAt(i));
					}
				} else if (vg instanceof ListView) {
					// Only rows currently attached to the list are visited; rows the adapter
					// creates later keep their original sizes.
					for (int i = 0; i < vg.getChildCount(); i++) {
						// AbsListView.LayoutParams holds no margins, so only width and height
						// change here.
						AbsListView.LayoutParams lvlp = (AbsListView.LayoutParams) vg.getChildAt(i).getLayoutParams();
						if (lvlp.width > 0) {
							lvlp.width *= BaseActivity.scaleWidth;
						}
						if (lvlp.height > 0) {
							lvlp.height *= BaseActivity.scaleHeight;
						}
						vg.getChildAt(i).setLayoutParams(lvlp);
						setDisplay(vg.getChildAt(i));
					}
				} else if (vg instanceof RadioGroup) {//라디오 버튼 비율
					for (int i = 0; i < vg.getChildCount(); i++) {
						RadioGroup.LayoutParams rglp = (RadioGroup.LayoutParams) vg.getChildAt(i).getLayoutParams();
						if (rglp.width > 0) {
							rglp.width *= BaseActivity.scaleWidth;
						}
						if (rglp.height > 0) {
							rglp.height *= BaseActivity.scaleHeight;
						}
						rglp.setMargins((int) (rglp.leftMargin * BaseActivity.scaleWidth), (int) (rglp.topMargin * BaseActivity.scaleHeight), (int) (rglp.rightMargin * BaseActivity.scaleWidth), (int) (rglp.bottomMargin * BaseActivity.scaleHeight));

						vg.getChildAt(i).setLayoutParams(rglp);
						setDisplay(vg.getChildAt(i));
					}
				}
			}
		} else if (v instanceof TextView) {
			TextView tv = (TextView) v;

			// The smaller ratio keeps text inside both scaled dimensions: with ratios 1.5 and 2.0,
			// 20px text becomes 30px.
			if (BaseActivity.scaleWidth < BaseActivity.scaleHeight) {
				// getTextSize reports pixels, so the pixel unit is used to avoid a second density
				// conversion.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * BaseActivity.scaleWidth);
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * BaseActivity.scaleHeight);
			}
			// The sans-serif typeface replaces whatever typeface the view had before.
			tv.setTypeface(Typeface.SANS_SERIF);

		} else if (v instanceof EditText) {
			EditText et = (EditText) v;

			if (BaseActivity.scaleWidth < BaseActivity.scaleHeight) {
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, et.getTextSize() * BaseActivity.scaleWidth);
			} else {
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, et.getTextSize() * BaseActivity.scaleHeight);
			}
			et.setTypeface(Typeface.SANS_SERIF);
		}
	}
}
