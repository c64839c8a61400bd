package com.cytenor.anterroom;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric from its launcher against the
 * business server's replacement, and prints each screen that opens. -Dtaps lists what the user
 * does, in order: an id name taps that view, id=text types into it. Not a test: surefire runs
 * it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		System.out.println("business server: " + TestMyApplication.server().baseUrl());
		AppDriver app = new AppDriver();
		Activity shown = app.launch();
		System.out.println(AppDriver.describe(shown));
		for (String step : System.getProperty("taps", "").split(",")) {
			if (step.isEmpty()) continue;
			int eq = step.indexOf('=');
			if (eq > 0) app.type(step.substring(0, eq), step.substring(eq + 1));
			else app.tap(step);
			app.settle(1500);
			for (Intent next; (next = app.nextStarted()) != null; app.settle(1500)) app.open(next);
			if (app.current() != shown) System.out.println(AppDriver.describe(shown = app.current()));
		}
	}
}
