package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;

import static org.robolectric.Shadows.shadowOf;

/** What the project job tests share: log in, open project p1 as the contacts list does, find views inside a tab, hand results back. */
abstract class ProjectJobs {
	final AppDriver app = new AppDriver();

	/** Logs in and opens p1's home page with the intent the project list builds. */
	ProjectHomePageActivity openP1(String account) {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.RECORD_AUDIO);
		app.loginAs(account);
		Intent intent = new Intent(app.current(), ProjectHomePageActivity.class);
		intent.putExtra("ProjectId", "p1");
		ProjectHomePageActivity home = (ProjectHomePageActivity) app.open(intent);
		app.settle(2500);
		return home;
	}

	static ProjectHomePageFragment fragment(Activity home) {
		return (ProjectHomePageFragment) ((ProjectHomePageActivity) home).getSupportFragmentManager().getFragments().get(0);
	}

	/** The first shown view under root with this id name, or else with this text. */
	static View find(View root, String idName) {
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		View v = id == 0 ? null : root.findViewById(id);
		if (v == null) v = withText(root, idName);
		if (v == null) throw new AssertionError("no view " + idName + " in\n" + texts(root));
		return v;
	}

	static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Every shown text under root, one a line. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The row of the module list (a RecyclerView under root) that shows this text, scrolled into view. */
	View row(View root, String text) {
		android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) find(root, "lv_modules");
		for (int pos = 0; pos < rv.getAdapter().getItemCount(); pos++) {
			rv.scrollToPosition(pos);
			rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
			rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
			for (int i = 0; i < rv.getChildCount(); i++) {
				if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + texts(rv));
	}

	/** Taps the entry of the list that shows this text, as a finger on that row does. */
	void pick(android.widget.ListView list, String text) {
		for (int pos = 0; pos < list.getCount(); pos++) {
			View item = list.getAdapter().getView(pos, null, list);
			if (texts(item).contains(text)) {
				list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
				app.settle(300);
				return;
			}
		}
		throw new AssertionError("no entry " + text + " in the list");
	}

	/** Taps the shown text on a screen or dialog as a finger does: the nearest view that takes the tap. */
	void tapText(View root, String text) {
		View v = find(root, text);
		while (!v.performClick() && v.getParent() instanceof View) v = (View) v.getParent();
		app.settle(500);
	}

	void click(View root, String idName) {
		View v = find(root, idName);
		if (!v.performClick()) throw new AssertionError(idName + " did not take the tap");
		app.settle(100);
	}

	/** Hands the finished child's result to the activity that started it, as the system does. */
	void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		app.settle(1500);
	}
}
