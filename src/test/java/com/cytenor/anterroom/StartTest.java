/*
 * Drives the app through AppDriver from its launcher. The intro's experience button, or a drag
 * past its last page, leads to the login screen. A seed account with the right password reaches
 * the main screen's five tabs, while a wrong password leaves the login screen up with the server's
 * message in a toast. Each test uses await where a new screen is expected and settle where none
 * should open.
 */
package com.cytenor.anterroom;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ab.view.sliding.AbSlidingPlayView;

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
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, intro, login with a seed account, and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * A fresh driver for each test, since JUnit 4 makes a new instance of the class for every test
	 * method.
	 */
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
		// The check reads the shared static title the main screen keeps, not a view, so tapping
		// the mine tab must have set it to the me string.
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
		// No new screen should open here, so the test lets queued work run for three seconds
		// instead of awaiting one.
		app.settle(3000);
		// Only the ending is checked, so any prefix the app puts before the server's text still
		// passes; the toast text doubles as the failure message.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("wrong password"));
		assertTrue(app.current() instanceof LoginActivity);
		// Still on login and not finishing: a failed login must keep the screen open for another
		// try.
		assertFalse(app.current().isFinishing());
	}

	/** A drag left on the intro's last page, several moves and a release, opens the login screen once. */
	@Test
	public void aDragPastTheLastIntroPageOpensOneLoginScreen() {
		AppIntroductionActivity intro = (AppIntroductionActivity) app.launch();
		ViewPager pager = ((AbSlidingPlayView) intro.findViewById(R.id.mAbSlidingPlayView)).getViewPager();
		// Jumps to index 2, the last page, without animation, so the drag starts there at once.
		pager.setCurrentItem(2, false);
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		long t = SystemClock.uptimeMillis();
		// Each event comes 20 ms and 20 px after the one before, at y 100: a down at x 500, moves
		// to 480 and 460, and an up at 440, which is a drag to the left.
		for (int i = 0; i < actions.length; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 500 - 20 * i, 100, 0));
		int logins = 0;
		// Drains the starts recorded on the intro; counting them catches a login screen started
		// more than once across the drag's several moves.
		for (Intent next; (next = shadowOf(intro).getNextStartedActivity()) != null; ) {
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			logins++;
		}
		assertEquals(1, logins);
	}
}
