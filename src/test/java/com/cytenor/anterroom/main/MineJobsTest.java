/*
 * Drives the Mine tab through Robolectric with one AppDriver per test. Each test logs in as a
 * seeded account, taps views by their id names and waits for the expected activity. It then checks
 * both the screen and what the server or local preferences now hold. Tests that change server data
 * (nickname, password) put it back in a finally block, so later tests still meet the seed values.
 * The avatar tests stand in for the album and camera apps: they grant permissions, find the
 * matching intent among those the details screen started for result, and feed a result back to it.
 */
package com.cytenor.anterroom.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.EditDetailActivity;
import com.cytenor.anterroom.mine.activity.EditPasswordActivity;
import com.cytenor.anterroom.mine.activity.MyDetailInfoActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's jobs: the profile summary, editing the profile, the password, the settings and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets a fresh driver and
	 * no driver state carries over.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Shared route to the profile screen: log in, switch to the Mine tab, tap its head row and
	 * wait for MyDetailInfoActivity with a limit of 3000. The activity is returned so callers can
	 * compare it with the current one or read the intents it started.
	 */
	private MyDetailInfoActivity openMyDetails(String account) {
		app.loginAs(account);
		app.tap("btn_tab_mine");
		app.tap("rlt_mine_head");
		return app.await(MyDetailInfoActivity.class, 3000);
	}

	/** The Mine tab shows who is logged in. */
	@Test
	public void theMineTabShowsMyNicknameAndAccount() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_mine");
		assertEquals("张三", app.text("tv_nick"));
		// The username row is the localized account label, a colon and the account, e.g. label +
		// ":zhangsan".
		assertEquals(AppDriver.string(R.string.account) + ":zhangsan", app.text("tv_username"));
	}

	/** A new nickname is stored on the server and shown; the user rebuilt from the profile keeps the IM signature. */
	@Test
	public void editMyNickname() {
		MyDetailInfoActivity details = openMyDetails("lisi");
		// Read before the edit so the last check can show that rebuilding the user from the edited
		// profile kept this IM signature.
		String sig = GlobalData.getInstace().user.getSIG();
		app.tap("rlt_detail_nick");
		app.await(EditDetailActivity.class, 3000);
		assertEquals("李四", app.text("edit_value"));
		app.type("edit_value", "李四哥");
		try {
			app.tap("btn_save");
			app.settle(1500);
			// Saving must leave the details screen on top, not the editor.
			assertTrue(app.current() == details);
			app.returnTo(details);
			assertEquals("李四哥", app.text("detail_nick"));
			// Read back from the server through a fresh login, not from the screen.
			assertEquals("李四哥", AppDriver.user("lisi", "123456").get("NickName").getAsString());
			// Without this check, two empty signatures would make the next equality prove nothing.
			assertFalse(sig.isEmpty());
			assertEquals(sig, GlobalData.getInstace().user.getSIG());
		} finally {
			// Puts the seeded nickname back through the service even when an assertion failed, so
			// other tests still see it.
			AppDriver.call("lisi", "UserService/modifyUserInfo", AppDriver.obj("row", AppDriver.obj("NickName", "李四")));
		}
	}

	/** A picture from the album, cropped with OK, becomes my head: uploaded, and kept where the app's photos go. */
	@Test
	public void changeMyAvatarFromTheAlbum() throws Exception {
		MyDetailInfoActivity details = openMyDetails("wangwu");
		// Granted up front so the app's permission check passes without a system prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app.tap("rlt_detail_head");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // the album
		app.settle(200);
		ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
		// Other activities may have been started for result before the album. This drains the
		// queue until an ACTION_PICK intent turns up, and leaves pick null if none does.
		while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
			pick = shadowOf(details).getNextStartedActivityForResult();
		}
		assertNotNull("the album is opened", pick);
		// The album hands back the picture the user chose.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 300x200 PNG, so the crop screen gets a file that decodes as an image.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The file's URI comes back as the album's answer, and the crop screen is then awaited.
		shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ClipHeaderActivity clip = app.await(ClipHeaderActivity.class, 3000);
		app.tap(AppDriver.string(R.string.comfirm)); // OK under the crop frame
		// Hands the crop screen's result to the details screen; the upload checked below is only
		// awaited after this.
		app.returnResult(clip);
		String crop = shadowOf(clip).getResultIntent().getData().getPath();
		// The crop must be written under the app's photo root and exist on disk; the path is the
		// failure message, so a miss shows where it went.
		assertTrue(crop, crop.startsWith(MyBaseActivity.PHOTO_ROOT) && new File(crop).exists());
		app.settle(1500);
		// The server's FaceImage must be non-empty and equal to the in-memory user's, so the
		// global user was updated from the upload.
		String uploaded = AppDriver.user("wangwu", "123456").get("FaceImage").getAsString();
		assertFalse(uploaded.isEmpty());
		assertEquals(uploaded, GlobalData.getInstace().user.FaceImage);
	}

	/** A photo taken through the head row's long-press menu goes on to the crop screen. */
	@Test
	public void takeMyAvatarFromTheLongPressMenu() {
		MyDetailInfoActivity details = openMyDetails("wangwu");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Set so any code that checks the storage state sees it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media authority: every insert returns its URI with "1" appended, so
		// the app gets a row URI for the photo; the other calls return fixed values.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() { // the media store, which takes the camera's row
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues v) { return Uri.withAppendedPath(uri, "1"); }
			@Override public int delete(Uri uri, String w, String[] a) { return 1; }
			@Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
		});
		app.view("rlt_detail_head").performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // take a photo
		app.settle(200);
		ShadowActivity.IntentForResult shot = shadowOf(details).getNextStartedActivityForResult();
		while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction())) {
			shot = shadowOf(details).getNextStartedActivityForResult();
		}
		assertNotNull("the camera is opened", shot);
		// An empty data intent, as a camera returns when it wrote to an output location it was
		// given; the next activity started for result must then be the crop screen.
		shadowOf(details).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		assertEquals(ClipHeaderActivity.class.getName(), shadowOf(details).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Change the password knowing the old one; only the new one works afterwards. */
	@Test
	public void changeMyPassword() {
		openMyDetails("zhaoliu");
		app.tap("btn_change_pwd");
		EditPasswordActivity edit = app.await(EditPasswordActivity.class, 3000);
		app.type("old_password", "123456");
		app.type("new_password", "abcdef");
		app.type("confirm_password", "abcdef");
		try {
			app.tap("btn_save");
			app.settle(1500);
			// Success means a toast and the editor finishing. The server check logs in directly:
			// the old password must fail (null) and the new one work.
			assertEquals(AppDriver.string(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
			assertTrue(edit.isFinishing());
			assertNull(AppDriver.login("zhaoliu", "123456"));
			assertNotNull(AppDriver.login("zhaoliu", "abcdef"));
		} finally {
			// Sets the password back from the new value so later tests can log in with the seed
			// password.
			AppDriver.restorePassword("zhaoliu", "abcdef");
		}
	}

	/** A wrong old password gets the server's error, and the password stays. */
	@Test
	public void aWrongOldPasswordIsRefused() {
		openMyDetails("zhaoliu");
		app.tap("btn_change_pwd");
		EditPasswordActivity edit = app.await(EditPasswordActivity.class, 3000);
		app.type("old_password", "999999");
		app.type("new_password", "abcdef");
		app.type("confirm_password", "abcdef");
		app.tap("btn_save");
		app.settle(1500);
		// Matches a fragment of the server's message, not a resource string; the toast text
		// doubles as the failure message.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("old password not correct"));
		assertFalse(edit.isFinishing());
		// The seed password still logs in, so the password is unchanged.
		assertNotNull(AppDriver.login("zhaoliu", "123456"));
	}

	/** A confirmation that differs from the new password is caught before the server is asked. */
	@Test
	public void aMismatchedConfirmationIsCaught() {
		openMyDetails("zhaoliu");
		app.tap("btn_change_pwd");
		EditPasswordActivity edit = app.await(EditPasswordActivity.class, 3000);
		app.type("old_password", "123456");
		app.type("new_password", "abcdef");
		// Differs from the new password only in its last letter, so only a whole-string comparison
		// catches it.
		app.type("confirm_password", "abcdeg");
		app.tap("btn_save");
		app.settle(800);
		assertEquals(AppDriver.string(R.string.confirm_pwd_should_equals_new_pwd), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The editor stays open and the seed password still works.
		assertNotNull(AppDriver.login("zhaoliu", "123456"));
	}

	/** The blackboard-image setting is kept and shown. */
	@Test
	public void turnOffImagesInTheBlackboard() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_mine");
		app.tap("llt_setting");
		app.await(SettingActivity.class, 3000);
		assertEquals(AppDriver.string(R.string.show), app.text("black_broad_show_image_tip"));
		app.tap("rlt_setting_black_broad_show_image");
		// Item 1 of the chooser is the hide choice, as the label check below confirms.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		app.settle(200);
		assertEquals(AppDriver.string(R.string.no_show), app.text("black_broad_show_image_tip"));
		// Read with a default of true, so FALSE can only come from a stored value.
		assertEquals(Boolean.FALSE, SharedPreferencesHelper.getInstance().getData("is_show_image", true));
	}

	/** The version row of the settings asks the server for the last version; the installed one is the last. */
	@Test
	public void theVersionCheckSaysThisIsTheLatestVersion() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_mine");
		app.tap("llt_setting");
		app.await(SettingActivity.class, 3000);
		app.tap("rlt_setting_version");
		app.settle(1500);
		assertEquals(AppDriver.string(R.string.latest_version_tip), ShadowToast.getTextOfLatestToast());
	}

	/** Settings, quit, quit account, confirm: the login screen opens without auto-login and the main screen is gone. */
	@Test
	public void logOutFromTheSettings() {
		// The main activity returned by loginAs is kept so the test can check that logging out
		// finishes it.
		MainActivity main = app.loginAs("wangwu");
		app.tap("btn_tab_mine");
		app.tap("llt_setting");
		SettingActivity settings = app.await(SettingActivity.class, 3000);
		app.tap("setting_btn_quit");
		// Two dialogs in order: the quit chooser, then the confirmation.
		app.tapInDialog(AppDriver.string(R.string.quit_account));
		app.settle(200);
		app.tapInDialog(AppDriver.string(R.string.comfirm));
		LoginActivity login = app.await(LoginActivity.class, 3000);
		// The extra is read with a default of false, so it must have been set to true on the login
		// intent.
		assertTrue(login.getIntent().getBooleanExtra("loginout", false));
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		assertFalse(GlobalData.getInstace().isLogined);
		// The in-memory flag and the stored isLogin preference must both be cleared; the
		// preference is read with a default of true, so only a stored false passes.
		assertEquals(Boolean.FALSE, SharedPreferencesHelper.getInstance().getData("isLogin", true));
	}
}
