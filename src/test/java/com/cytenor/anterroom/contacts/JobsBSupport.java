package com.cytenor.anterroom.contacts;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.TestMyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.app.Activity;
import android.content.Intent;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.activity.CreateProjectActivity;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Small helpers for the contacts job tests: the open dialog's rows, and the server read back as the logged-in user. */
final class JobsBSupport {
	private JobsBSupport() {
	}

	/** Lets the screens draw a few frames (list and pager layouts run on frames, which the main looper only gets as time passes). */
	static void frames(AppDriver app) {
		for (int i = 0; i < 10; i++) {
			View d = app.current().getWindow().getDecorView();
			d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			d.layout(0, 0, 1080, 1920);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			app.settle(20);
		}
	}

	/**
	 * Shows the project home tab once and lets it draw, as a user passes through it: its page fragments exist only once
	 * its pager has been laid out, and project updates refresh them.
	 */
	static void visitProjectHome(AppDriver app) {
		app.tap("btn_tab_project_home");
		app.settle(1500);
		frames(app);
		app.settle(500);
		frames(app);
	}

	/** Taps the list row that shows this text: the text itself, or the nearest parent that takes the tap. */
	static void tapRow(AppDriver app, String text) {
		View v = app.view(text);
		while (!v.performClick()) {
			if (!(v.getParent() instanceof View)) throw new AssertionError("no row with " + text + " takes the tap");
			v = (View) v.getParent();
		}
		app.settle(200);
	}

	/** Taps the row with this text in the dialog shown last (action sheets, pickers). */
	static void tapInDialog(AppDriver app, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) throw new AssertionError("no dialog open; screen " + AppDriver.describe(app.current()));
		View v = find(d.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no row " + text + " in the dialog: " + texts(d.getWindow().getDecorView(), new StringBuilder()));
		v.performClick();
		app.settle(300);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	static String texts(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		return sb.toString();
	}

	/** Calls a remote method of the business server's replacement with the logged-in user's token; returns the reply. */
	static JsonObject call(String root, String serviceMethod, String... keyValues) {
		try {
			JsonObject body = new JsonObject();
			body.addProperty("token", GlobalData.getInstace().user.getToken());
			body.addProperty("userId", GlobalData.getInstace().user.getId());
			for (int i = 0; i + 1 < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
			HttpURLConnection c = (HttpURLConnection) new URL(TestMyApplication.server().baseUrl() + root + "/services/" + serviceMethod).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	/** The project row with this name as the server lists it for the logged-in user, or null. */
	static JsonObject serverProject(String name) {
		JsonObject reply = call("anteroom", "ProjectService/getBrieflyProjects");
		for (JsonElement e : reply.getAsJsonObject("Data").getAsJsonArray("Rows")) {
			if (name.equals(e.getAsJsonObject().get("Name").getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	/** Fills the create-project screen with a name and saves, as the user does. */
	static ProjectInfo createProject(AppDriver app, String name) {
		Activity create = app.open(new Intent(app.current(), CreateProjectActivity.class));
		app.type("project_name", name);
		app.tap("保存");
		app.settle(2000);
		assertTrue(AppDriver.describe(create), create.isFinishing());
		JsonObject row = serverProject(name);
		assertNotNull(row);
		ProjectInfo local = GlobalData.getInstace().getProject(row.get("Id").getAsString());
		assertNotNull("the new project did not reach the app's project list", local);
		return local;
	}

}
