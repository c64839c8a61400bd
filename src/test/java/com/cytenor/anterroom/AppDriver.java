package com.cytenor.anterroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.main.activity.AppIntroductionActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host and the user for the tests and the start command: starts the app from its
 * launch intent, lets the main looper and the app's worker threads run, builds each activity
 * that the current one starts, and finds, taps and fills views by their id names.
 */
public class AppDriver {
	public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** Starts the app as the launcher icon does. */
	public Activity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(launch);
	}

	/** Starts the app and logs in with a seed account (password 123456) up to the main screen. */
	public MainActivity loginAs(String account) {
		if (launch() instanceof AppIntroductionActivity) tap("btn_experience");
		await(LoginActivity.class, 5000);
		type("login_account", account);
		type("login_password", "123456");
		tap("登录");
		return await(MainActivity.class, 15000);
	}

	public Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			opened.add(controller);
			settle(200);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The newest activity that is not finishing. */
	public Activity current() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity a = opened.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) return a;
		}
		return null;
	}

	/**
	 * Lets the app run for the given time: the requests on worker threads, and the main looper, whose clock moves
	 * as the time passes (its delayed posts, timers and frames run when due).
	 */
	public void settle(long millis) {
		long last = System.currentTimeMillis(), end = last + millis;
		shadowOf(Looper.getMainLooper()).idle();
		do {
			sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		} while (last < end);
	}

	/** Runs the app until an activity of the given class is started, and builds it. */
	public <T extends Activity> T await(Class<T> type, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			Intent next = nextStarted();
			if (next != null) {
				Activity a = open(next);
				if (type.isInstance(a)) return type.cast(a);
			}
			settle(50);
		}
		throw new AssertionError(type.getSimpleName() + " was not started; current screen " + describe(current()));
	}

	/** The intent that one of the open activities, or the application, started last, if any; the system's permission requests are passed over. */
	public Intent nextStarted() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Intent next = shadowOf(opened.get(i).get()).getNextStartedActivity();
			if (next != null) return "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? nextStarted() : next;
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The view with this id name on the current screen, or else the shown view with this text. */
	public View view(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = id == 0 ? null : a.findViewById(id);
		if (v == null) v = withText(a.getWindow().getDecorView(), idName);
		if (v == null) throw new AssertionError("no view " + idName + " on " + describe(a));
		return v;
	}

	private static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	public void tap(String idName) {
		View v = view(idName);
		if (!v.performClick()) throw new AssertionError(idName + " did not take the tap");
		settle(100);
	}

	/** Types into the field, which takes the focus first, as a finger on it gives it on a device. */
	public void type(String idName, String text) {
		view(idName).requestFocus();
		((EditText) view(idName)).setText(text);
	}

	/** The screen as a person reads it: the class, then each shown text with its view id. */
	public static String describe(Activity a) {
		if (a == null) return "(none)";
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append('\n');
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			if (t.length() > 0 || hint != null) {
				String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
				sb.append("  [").append(name).append("] ").append(t.length() > 0 ? t : "(" + hint + ")").append('\n');
			}
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getId() > 0) {
			sb.append("  [").append(v.getResources().getResourceEntryName(v.getId())).append("] (picture)\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
