/*
 * Base activity that every screen extends. It keeps MyApplication's currentActivity and
 * activityList up to date, along with a static foreground flag. It implements BaseView and
 * LoginView with one shared progress dialog and toasts, and it hides the soft keyboard on resume
 * and on back. When the system recreates activities from saved state, only MainActivity and
 * BaseLoginActivity continue. MainActivity writes the GlobalData singleton to cache/global.dat in
 * onSaveInstanceState and reads it back in onCreate before logging in again.
 */
package com.cytenor.anterroom.common.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.view.LoginView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MyBaseActivity extends AbActivity implements BaseView, LoginView {
	/**
	 * Static, so it holds the simple class name of whichever activity ran onCreate most recently.
	 */
	public static String TAG = "";
	public static boolean isForeground = false;// 是否正在显示Activity
	public ProgressDialog pg = null;
	public TextView tv_back_desc;
	public static int currentMainTitle;

	private LoginPresenter loginPresenter;

	public static String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = getClass().getSimpleName();
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null){
			// A non-null bundle means the activity is being recreated. Every other subclass
			// finishes and returns here, before it registers as current or joins activityList.
			if (this instanceof MainActivity || this instanceof BaseLoginActivity){
				if (this instanceof MainActivity){
					// MainActivity reloads GlobalData from the cache file written in
					// onSaveInstanceState and, when that restored GlobalData.user, logs in again
					// with the stored phone and area code.
					LocalCache.getLocalCache();
					getGlobalData();
					if (loginPresenter == null){
						loginPresenter = new LoginPresenter(this);
					}
					if (GlobalData.getInstace().user != null){
						loginPresenter.loginByPhone(GlobalData.getInstace().user.getMobilePhone(),"", Constant.deviceType_ANDROID, 3, GlobalData.getInstace().user.getAreaCode());
					}
				}
			}else {
				finish();
				return;
			}

		}

		Log.e(TAG, "onCreate updating currentActivity");
		// Registered after the restore branch so that activities finished above are never tracked.
		MyApplication.getInstance().currentActivity = this;
		MyApplication.activityList.add(this);
	}

	/**
	 * 当Activity被销毁的时候，不是用户主动按back销毁，
	 * 例如按了home键或来电、切换横竖屏（这个是可以设置的configureChange异步加载，屏幕大小改变等等）时，会调用该方法保存
	 * 信息到savedInstanceState ，用来临时保存数据
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("HELLO","HELLO：当Activity被销毁的时候，不是用户主动按back销毁，例如按了home键");
		super.onSaveInstanceState(savedInstanceState);
		// Only MainActivity persists GlobalData. The write runs on a separate thread, off the main
		// thread, while the activity goes to the background.
		if (this instanceof MainActivity){
			savedInstanceState.putBoolean("SaveGlobalData",true);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					saveGlobalData();
				}
			});
			thread.start();

		}


	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Clears the flag only when this activity is still the current one. When A opens B, B's
		// onResume makes B current before A's onStop, so A stopping does not clear the flag.
		if (MyApplication.getInstance().currentActivity == this) {
			MyBaseActivity.isForeground = false;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		MyBaseActivity.isForeground = true;
		super.onResume();
		// Set again on every resume so that returning to an activity after another one finishes
		// makes it current again.
		MyApplication.getInstance().currentActivity = this;
		hideMsgIputKeyboard();
		updateBackDesc();
	}

	public void updateBackDesc() {
		// Returns null when the layout has no view with this id.
		tv_back_desc = ((TextView) findViewById(R.id.tv_back_desc));
	}

	@Override
	protected void onDestroy() {
		if (MyApplication.getInstance().currentActivity == this) {
			MyBaseActivity.isForeground = false;
		}
		// Backs isDestroyed() on API levels below 17.
		mIsDestoryed = true;
		MyApplication.activityList.remove(this);
		// Dismisses any progress dialog that is still showing before the activity's window goes
		// away.
		hideProgressDialog();
		super.onDestroy();
	}

	@Override
	public void back(View v) {
		// Hides the keyboard before finish(), while the focused view and its window token still
		// exist.
		hideMsgIputKeyboard();
		finish();
	}

	public boolean IsSDCardOK() {
		String sdcardflag = android.os.Environment.getExternalStorageState();
		// Only the exact MEDIA_MOUNTED state counts; read-only or unmounted storage returns false.
		if (Environment.MEDIA_MOUNTED.equals(sdcardflag)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取SD卡根目录路径
	 */
	public String GetSDCardPath() {
		if (IsSDCardOK() == false)
			return null;
		return android.os.Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 创建文件目录
	 */
	public int CreateFileToSDCard(String szpath) {
		// Returns -1 for a null or empty path, a missing SD card, or a failed mkdirs. It returns 1
		// when the directory already exists or was created. Example: "anterroom/photo" resolves to
		// <sd root>/anterroom/photo.
		if (szpath == null || szpath.equals("")) {
			Log.e("DF-CreateFileToSDCard", "路径null");
			return -1;
		}

		String szSDCardPath = GetSDCardPath();
		if (szSDCardPath == null || szSDCardPath.equals("")) {
			Log.e("DF-CreateFileToSDCard", "sdcard检测失败！");
			return -1;
		}

		boolean bpathok = true;
		File savepath = new File(szSDCardPath + "/" + szpath);
		if (!savepath.exists())
			bpathok = savepath.mkdirs();
		if (false == bpathok)
			return -1;

		return 1;
	}

	@Override
	public void onFile() {

	}

	@Override
	public void showToast(String msg) {
		hideProgressDialog();
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showProgressDialog() {
		// A new dialog is built only when none is showing, so repeated calls never stack dialogs.
		// It can't be dismissed by touch or back, only through hideProgressDialog.
		if (pg == null || !pg.isShowing()) {
			pg = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage(getString(R.string.wait));
			pg.setCanceledOnTouchOutside(false);
			pg.setCancelable(false);
			pg.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (pg != null && pg.isShowing()) {
			pg.dismiss();
		}
	}

	@Override
	public void loginOnSuccess() {
		hideProgressDialog();
	}

    @Override
    public void getCityListSuccess() {

    }

    /**
	 * 隐藏软键盘
	 */
	public void hideMsgIputKeyboard() {
		// Acts only when the window's soft input mode is not exactly SOFT_INPUT_STATE_HIDDEN and
		// some view has focus, because hiding needs the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private boolean mIsDestoryed = false;

	@Override
	public boolean isDestroyed() {
		// Activity.isDestroyed exists from API 17; older versions fall back to the flag set in
		// onDestroy.
		if (Build.VERSION.SDK_INT >= 17)
			return super.isDestroyed();
		return mIsDestoryed;
	}

	public void saveGlobalData(){
		// Uses the same cache path that getGlobalData reads, and each call overwrites the previous
		// snapshot.
		File file = new File(getApplicationContext().getCacheDir() + File.separator + "global.dat");

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file.toString());
			try {
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
				// Java serialization requires GlobalData and everything it references to be
				// Serializable; failures are only printed.
				objectOutputStream.writeObject(GlobalData.getInstace());
				objectOutputStream.close();
			} finally {
				fileOutputStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getGlobalData(){
		File file = new File(getApplicationContext().getCacheDir() + File.separator + "global.dat");

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		try {
			if (!file.exists()) {
				// On a first run this creates an empty file. The ObjectInputStream constructor
				// then hits end of file and throws an IOException, which is caught, so GlobalData
				// stays unchanged.
				file.createNewFile();
			}
			FileInputStream fileInputStream = new FileInputStream(file.toString());
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				GlobalData globalData = (GlobalData) objectInputStream.readObject();
				if (globalData != null){
					// Replaces the process-wide singleton with the deserialized copy.
					GlobalData.setmGlobalData(globalData);
				}
			} finally {
				fileInputStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}
}
