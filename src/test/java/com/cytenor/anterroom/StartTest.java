package com.cytenor.anterroom;

import android.view.View;

import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.main.activity.AppIntroductionActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: launcher, intro, login with a seed account, and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void launcherShowsTheIntroThenLoginLeadsToTheTabs() {
		assertTrue(app.launch() instanceof AppIntroductionActivity);
		app.tap("btn_experience");
		app.await(LoginActivity.class, 5000);
		app.type("login_account", "zhangsan");
		app.type("login_password", "123456");
		app.tap("登录");
		app.await(MainActivity.class, 15000);
		for (String tab : new String[]{"btn_tab_firstpage", "btn_tab_project", "btn_tab_work", "btn_tab_conversation", "btn_tab_mine"}) {
			assertEquals(View.VISIBLE, app.view(tab).getVisibility());
		}
		app.tap("btn_tab_mine");
		assertEquals(R.string.me, MyBaseActivity.currentMainTitle);
	}

	@Test
	public void aWrongPasswordShowsTheServersErrorOnTheLoginScreen() {
		app.launch();
		app.tap("btn_experience");
		app.await(LoginActivity.class, 5000);
		app.type("login_account", "zhangsan");
		app.type("login_password", "654321");
		app.tap("登录");
		app.settle(3000);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("wrong password"));
		assertTrue(app.current() instanceof LoginActivity);
		assertFalse(app.current().isFinishing());
	}
}
