package com.cytenor.anterroom.main;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.TestMyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.activity.AppIntroductionActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.LoginByMobileActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.activity.RegisterActivity;
import com.cytenor.anterroom.main.activity.RegisterConfirmActivity;
import com.cytenor.anterroom.main.activity.ResetPasswordSetPasswordActivity;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;
import com.cytenor.anterroom.mine.activity.ServiceSettingActivity;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of the login screens: auto re-login, register, complete the profile, reset the password, the forced-offline conflict. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private final AppDriver app = new AppDriver();

	private static String newPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private void openLogin() {
		if (app.launch() instanceof AppIntroductionActivity) app.tap("btn_experience");
		app.await(LoginActivity.class, 5000);
	}

	/** The next start logs in by the saved phone, without the password. */
	@Test
	public void theNextStartLogsInAgainWithTheSavedPhone() {
		app.loginAs("lisi");
		String firstSession = GlobalData.getInstace().user.getToken();
		app.launch();
		MainActivity main = app.await(MainActivity.class, 15000);
		assertEquals("u2", GlobalData.getInstace().user.getId());
		assertNotEquals("a new session from the server", firstSession, GlobalData.getInstace().user.getToken());
		assertFalse(main.isFinishing());
	}

	/** The login call's password and the session token it brings back are not written to the system log. */
	@Test
	public void aLoginLeavesNoPasswordOrTokenInTheLog() {
		app.loginAs("lisi");
		String token = GlobalData.getInstace().user.getToken();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains(token));
		}
	}

	/** The login call's password is not kept in the app's settings. */
	@Test
	public void aLoginLeavesNoPasswordInTheSettings() {
		app.loginAs("lisi");
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("anterroom_saveinfo", Context.MODE_PRIVATE).getAll().containsValue("123456"));
	}

	/** On the phone login screen, the countdown after asking for a code runs on its button and leaves the typed code alone. */
	@Test
	public void theCodeCountdownLeavesTheTypedCode() {
		app.open(new Intent(RuntimeEnvironment.getApplication(), LoginByMobileActivity.class));
		app.type("login_mobilephone", "13800000002");
		app.tap("获取验证码");
		app.type("login_verifycode", "123456");
		app.settle(2500);
		assertEquals("123456", app.text("login_verifycode"));
	}

	/** A saved phone shorter than seven digits (a short international number) is shown as it is on the next start. */
	@Test
	public void theNextStartShowsAShortSavedPhone() {
		SharedPreferencesHelper.getInstance().saveData("MobilePhone", "12345");
		openLogin();
		assertEquals("12345", app.text("tv_login_account"));
	}

	/** Register a new phone with the SMS code, complete the profile, land on the main screen as the new user. */
	@Test
	public void registerWithTheSmsCodeAndCompleteTheProfile() {
		AppDriver.listenForSms();
		String phone = newPhone();
		openLogin();
		app.tap("login_register_text");
		RegisterActivity register = app.await(RegisterActivity.class, 3000);
		app.type("login_mobilephone", phone);
		app.tap("verify_btn");
		app.settle(1500);
		app.type("login_verifycode", AppDriver.smsCode(phone));
		app.type("login_new_password", "abc123");
		app.type("login_new_conform_password", "abc123");
		app.tap("next_stop");
		app.await(RegisterConfirmActivity.class, 10000);

		app.type("login_nickname", "新用户");
		app.tap("finish");
		assertEquals(AppDriver.string(R.string.role_no_empty), toast());
		app.tap("login_role");
		RoleSettingActivity roles = app.await(RoleSettingActivity.class, 3000);
		ListView list = (ListView) roles.findViewById(R.id.list_role);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		app.settle(1500);
		app.returnResult(roles);
		assertFalse(app.text("login_role").isEmpty());
		app.tap("finish");
		app.await(MainActivity.class, 15000);
		assertTrue(register.isFinishing());
		assertEquals("新用户", AppDriver.user(phone, "abc123").get("NickName").getAsString());
	}

	/** A wrong code is refused by the server and nothing is registered. */
	@Test
	public void aWrongSmsCodeIsRefused() {
		AppDriver.listenForSms();
		String phone = newPhone();
		openLogin();
		app.tap("login_register_text");
		app.await(RegisterActivity.class, 3000);
		app.type("login_mobilephone", phone);
		app.tap("verify_btn");
		app.settle(1500);
		String code = AppDriver.smsCode(phone);
		app.type("login_verifycode", code.equals("000000") ? "111111" : "000000");
		app.type("login_new_password", "abc123");
		app.type("login_new_conform_password", "abc123");
		app.tap("next_stop");
		app.settle(1500);
		assertTrue(toast(), toast().endsWith(AppDriver.string(R.string.verifycode_not_correct)));
		assertTrue(app.current() instanceof RegisterActivity);
		assertNull(AppDriver.login(phone, "abc123"));
	}

	/** A phone that is registered already gets no code. */
	@Test
	public void aRegisteredPhoneGetsNoCode() {
		AppDriver.listenForSms();
		openLogin();
		app.tap("login_register_text");
		app.await(RegisterActivity.class, 3000);
		app.type("login_mobilephone", "13800000003");
		app.tap("verify_btn");
		app.settle(1500);
		assertTrue(app.current() instanceof RegisterActivity);
		try {
			AppDriver.smsCode("13800000003");
			throw new IllegalStateException("a code was sent to a registered phone");
		} catch (AssertionError expected) {
			// no code
		}
	}

	/** Reset the forgotten password with the SMS code; the app logs in, and the new password is the one that works. */
	@Test
	public void resetAForgottenPassword() {
		AppDriver.listenForSms();
		openLogin();
		app.tap("login_forget_password_text");
		app.await(ResetPasswordSetPasswordActivity.class, 3000);
		app.type("login_mobilephone", "13800000003");
		app.tap("main_time_button");
		app.settle(1500);
		app.type("main_edit_text_verify_code", AppDriver.smsCode("13800000003"));
		app.type("main_edit_text_password", "newpw1");
		try {
			app.tap("main_btn_submit");
			app.await(MainActivity.class, 15000);
			assertEquals("u3", GlobalData.getInstace().user.getId());
			assertNull(AppDriver.login("wangwu", "123456"));
			assertNotNull(AppDriver.login("wangwu", "newpw1"));
		} finally {
			AppDriver.restorePassword("wangwu", "newpw1");
		}
	}

	/** The login screen's other options open the server setting; the saved addresses are kept for the start that follows. */
	@Test
	public void setTheServerAddresses() {
		openLogin();
		app.tap(AppDriver.string(R.string.other_options));
		app.tapInDialog(AppDriver.string(R.string.service_setting));
		app.await(ServiceSettingActivity.class, 3000);
		assertEquals(TestMyApplication.server().socketUrl(), app.text("debug_socket"));
		String root = TestMyApplication.server().baseUrl().replace("127.0.0.1", "localhost") + "anteroom/services/";
		app.type("debug_root", root);
		app.tap("保存");
		assertEquals(AppDriver.string(R.string.restart_effective), toast());
		assertEquals(root, SharedPreferencesHelper.getInstance().getData("SERVICE_ROOT_PATH", ""));
		app.settle(1000);
		Intent restart = app.nextStarted();
		assertEquals(AppIntroductionActivity.class.getName(), restart.getComponent().getClassName());
	}

	/** An older build is installed: the start offers the server's version; the finished download is handed to the installer. */
	@Test
	public void updateToTheNewVersion() {
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.3.6";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// A device's download ids start at 1, Robolectric's at 0 (the receivers' "none yet"): one download of another app first.
		downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
		openLogin();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1.3.7", ((TextView) offer.findViewById(R.id.new_version)).getText().toString());
		app.confirm();
		// The download manager fetches the file and says so; its provider tells where the file is.
		long id = LoginActivity.refernece;
		ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(id));
		assertTrue(download.getUri().toString().endsWith("files/anterroom_V1.3.7.apk"));
		download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(context.getExternalFilesDir(null), "anterroom_V1.3.7.apk");
		ShadowContentResolver.registerProviderInternal("downloads", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[]{"_data"});
				c.addRow(new Object[]{apk.getPath()});
				return c;
			}
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String where, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		app.settle(200);
		Intent install = app.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString(), install.getData().getPath().endsWith("anterroom_V1.3.7.apk"));
	}

	/** Logged in elsewhere, the IM server forces this one off; confirming the notice leads to the login screen without auto-login. */
	@Test
	public void aForcedOfflineShowsTheConflictAndLeadsToLogin() {
		app.loginAs("zhaoliu");
		TIMManager.getInstance().forceOffline();
		MainActivity main = app.await(MainActivity.class, 3000);
		AlertDialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && AppDriver.string(R.string.account_conflict).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) dialog = (AlertDialog) d;
		}
		assertNotNull("the conflict notice is shown", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = app.await(LoginActivity.class, 3000);
		assertTrue(login.getIntent().getBooleanExtra("loginout", false));
		assertTrue(main.isFinishing());
		app.settle(1500);
		assertTrue(app.current() instanceof LoginActivity);
	}
}
