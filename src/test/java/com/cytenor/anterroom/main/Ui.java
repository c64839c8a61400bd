package com.cytenor.anterroom.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Finds rows of lists, taps what a shown dialog (alert, action sheet) offers, and comes back to a screen, as the user does. */
final class Ui {
	/** Taps the view with this text in the newest shown dialog that has one. */
	static void tap(String text) {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no shown dialog offers " + text);
	}

	/** The row of the list that shows this text (built by the list's adapter, also when off screen), or null. */
	static View row(ListView list, String text) {
		int at = position(list, text);
		return at < 0 ? null : list.getAdapter().getView(at, null, list);
	}

	/** The item of the recycler view that shows this text (bound by its adapter, also when off screen), or null. */
	@SuppressWarnings("unchecked")
	static View row(RecyclerView list, String text) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			if (find(holder.itemView, text) != null) return holder.itemView;
		}
		return null;
	}

	/** The user taps the list's row that shows this text. */
	static void tapRow(AppDriver app, ListView list, String text) {
		int at = position(list, text);
		if (at < 0) throw new AssertionError("no row shows " + text);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
		app.settle(200);
	}

	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && find(row, text) != null) return i;
		}
		return -1;
	}

	/** The user comes back to an activity below the one that just closed: its pause, stop, restart, start and resume run. */
	static void returnTo(AppDriver app, Activity activity) {
		for (ActivityController<? extends Activity> c : app.opened) {
			if (c.get() == activity) c.pause().stop().restart().start().resume();
		}
		app.settle(200);
	}

	/** Runs the app until the current screen's startActivityForResult opens a screen of this type, and builds it. */
	static <T extends Activity> ForResult<T> forResult(AppDriver app, Class<T> type, long ms) {
		Activity starter = app.current();
		ShadowActivity.IntentForResult request = shadowOf(starter).peekNextStartedActivityForResult();
		long end = System.currentTimeMillis() + ms;
		while (request == null && System.currentTimeMillis() < end) {
			app.settle(50);
			request = shadowOf(starter).peekNextStartedActivityForResult();
		}
		if (request == null) throw new AssertionError(type.getSimpleName() + " was not started for a result on " + AppDriver.describe(starter));
		return new ForResult<>(starter, request.intent, app.await(type, ms));
	}

	/** A screen started for a result, and the one waiting for it. */
	static final class ForResult<T extends Activity> {
		final Activity starter;
		final Intent request;
		final T screen;

		ForResult(Activity starter, Intent request, T screen) {
			this.starter = starter;
			this.request = request;
			this.screen = screen;
		}

		/** Hands the finished screen's result to the one that started it. */
		void deliver() {
			if (!screen.isFinishing()) throw new AssertionError(screen.getClass().getSimpleName() + " did not finish: " + AppDriver.describe(screen));
			shadowOf(starter).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
