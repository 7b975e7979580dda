/*
 * Setting-up activity that walks the user through enabling this keyboard and making it the
 * default, with one ViewFlipper page per step. Two buttons open the system input-method settings
 * or the picker, and each sets flags saying which screen the user went to. onWindowFocusChanged
 * reads those flags when the activity regains focus, checks the system state, and advances the
 * flipper on success. Two more buttons open a store page through a market: URI and close the
 * activity.
 */
package kim.yg.chinkeyboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.List;

public class Main extends BaseActivity {
  /**
   * Set at the end of onCreate; focus changes are ignored until then, because the handlers need
   * the flipper.
   */
  private boolean isStart = false;
  /**
   * Set when the settings screen is opened, and cleared only once the method is found enabled.
   */
  private boolean isSettingBack = false;
  /**
   * Set by the picker button and never cleared, so after the picker is used each focus gain takes
   * the picker branch.
   */
  private boolean isInputBack = false;

  private ViewFlipper intputSettingViewFlipper = null;

  private ProgressDialog dlg = null;// 프로그래스 다이알로그 변수
  /**
   * Arms one delayed default-method check for the next focus gain.
   */
  private boolean isShowDlg = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.inputmethd_setting);
    intputSettingViewFlipper = (ViewFlipper) findViewById(R.id.inputmethod_setting_ViewFlipper);

    findViewById(R.id.inputmethod_setting_01_Button)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            isSettingBack = true;

            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            startActivity(intent);
          }
        });

    findViewById(R.id.inputmethod_setting_02_Button)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // If the manager is unavailable, nothing happens and no flags change.
            InputMethodManager mgr =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            if (mgr != null) {
              isInputBack = true;
              isShowDlg = true;

              mgr.showInputMethodPicker();
            }
          }
        });

    findViewById(R.id.inputmethod_setting_03_go_Button)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent marketLaunch =
                new Intent(Intent.ACTION_VIEW);
            // Opens the store details page of a separate package; if no app handles market: URIs,
            // startActivity throws ActivityNotFoundException.
            marketLaunch.setData(Uri.parse("market://details?id=kim." +
                "yg.chinkeyboardgame"));
            startActivity(marketLaunch);
          }
        });

    findViewById(R.id.inputmethod_setting_exit_Button)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });

    isStart = true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (isStart) {
      if (hasFocus) {
        // Back from settings only: the method counts as enabled when its package is in the enabled
        // list. Then the flipper advances, the next step is shown, and isSettingBack is cleared so
        // that a later focus gain does not pass this step again.
        if (isSettingBack && !isInputBack) { // 입력설정 화면에서 돌아온후
                                                                  // ime입력 설정 체크
          boolean isChecked = false;

          InputMethodManager mgr =
              (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          List<InputMethodInfo> inputList = mgr.getEnabledInputMethodList();

          for (int i = 0; i < inputList.size(); i++) {
            MyLog.d("test", "inputMethod : " + inputList.get(i).getPackageName());

            if (inputList.get(i).getPackageName().equals("kim.yg.chinkeyboard")) {
              isChecked = true;
              break;
            }
          }

          if (isChecked) {
            Toast.makeText(this, R.string.app_set_ment_03, Toast.LENGTH_SHORT).show();
            isSettingBack = false;
            intputSettingViewFlipper.showNext();
            return;
          }

          // If the method is still not enabled, isSettingBack stays true, so the same check runs
          // again at the next focus gain, e.g. after a second return from settings.
          if (!isChecked) {
            Toast.makeText(this, R.string.app_set_ment_01, Toast.LENGTH_SHORT)
                .show();
          }
        } else if (isInputBack) {
          // 입력설정 버튼을 클릭해서 입력설정을 하고왔을때 처리할 부분
          if (dlg == null) {
            // One dialog is created lazily and reused for each later check.
            dlg = new ProgressDialog(this);
          }

          // 설정을 끝마치고 왔을때 다이얼로그를 보여주어라.
          if (isShowDlg) {
            // After 3000 ms the dialog closes and the default input method is compared with this
            // service's component name. Clearing isShowDlg as the dialog shows stops later focus
            // gains, such as the one after Back cancels the dialog, from repeating the check.
            isShowDlg = false;
            dlg.show();

            // Created on the UI thread, so the delayed check and the flipper change also run on
            // that thread.
            Handler dlg_handler = new Handler();
            dlg_handler.postDelayed(new Runnable() {
              @Override
              public void run() {

                isShowDlg = false;

                if (dlg != null && dlg.isShowing()) {
                  dlg.dismiss();
                }

                if (Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD).equals(
                    "kim.yg.chinkeyboard/.ChinKeyboardMain")) {

                  Toast.makeText(Main.this, R.string.app_set_ment_03,
                      Toast.LENGTH_SHORT).show();
                  intputSettingViewFlipper.showNext();
                } else {
                  // If this service is not the default, the flipper stays on the picker step;
                  // pressing the picker button again re-arms isShowDlg for another check.
                  Toast.makeText(Main.this, R.string.app_set_ment_02,
                      Toast.LENGTH_SHORT).show();
                }
              }
            }, 3000);
          }

        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Handles any message like the delayed check in onWindowFocusChanged: it dismisses the dialog
   * and reports whether this service is the default method, but does not advance the flipper.
   */
  private Handler inPutBackConfirmHandler = new Handler() {// 비동기 해들러 생성
    @Override
    public void handleMessage(Message msg) {
      if (dlg != null) {
        dlg.dismiss();
      }

      if (Settings.Secure.getString(getContentResolver(),
          Settings.Secure.DEFAULT_INPUT_METHOD).equals(
          "kim.yg.chinkeyboard/.ChinKeyboardMain")) {
        Toast.makeText(Main.this, R.string.app_set_ment_03, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(Main.this, R.string.app_set_ment_02, Toast.LENGTH_SHORT).show();
      }
    }
  };
}
