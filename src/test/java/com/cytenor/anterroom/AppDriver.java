package com.cytenor.anterroom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.enterprise.activity.PlanProjectActivity;
import com.cytenor.anterroom.main.activity.AppIntroductionActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host, the system and the user for the tests and the start command: starts the app from its launch
 * intent, lets the main looper (with its clock) and the app's worker threads run, builds each activity that the
 * current one starts and hands results back as the system does, finds, taps and fills views, and asks the business
 * server's replacement directly, as another client of it would.
 */
public class AppDriver {
	public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	/** The finished screens whose return the system has made (their result handed back). */
	private final Set<Activity> returned = new HashSet<>();

	// ---- the host and the system ----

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
		focus();
		do {
			sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			focus();
			last = now;
		} while (last < end);
	}

	/** Lets each open activity's current focus be the view that its window holds focused, as on a device (the shadow keeps its own). */
	private void focus() {
		for (ActivityController<? extends Activity> c : opened) {
			if (!c.get().isDestroyed()) shadowOf(c.get()).setCurrentFocus(c.get().getWindow().getDecorView().findFocus());
		}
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

	/**
	 * Hands the result of a screen that has finished (waiting a while for it to finish) to the open screen under it
	 * that started it for a result, as the system does; the starter.
	 */
	public Activity returnResult(Activity done) {
		for (long end = System.currentTimeMillis() + 3000; !done.isFinishing() && System.currentTimeMillis() < end; ) settle(50);
		if (!done.isFinishing()) throw new AssertionError(done.getClass().getSimpleName() + " did not finish: " + describe(done));
		Activity starter = null;
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get() == done) break;
			if (!c.get().isFinishing() && !c.get().isDestroyed()) starter = c.get();
		}
		returned.add(done);
		shadowOf(starter).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle(1500);
		return starter;
	}

	/** The user comes back to an activity below the one that just closed: its pause, stop, restart, start and resume run. */
	public void returnTo(Activity activity) {
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get() == activity) c.pause().stop().restart().start().resume();
		}
		settle(1500);
	}

	/**
	 * Brings back the screen under the ones that have finished, as the system does: it takes the result of the screen
	 * that finished last (if it asked for one) and comes back; that screen.
	 */
	public Activity back() {
		Activity done = null, under = null;
		for (int i = opened.size() - 1; i >= 0 && under == null; i--) {
			Activity a = opened.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) under = a;
			else if (done == null && !returned.contains(a)) done = a;
		}
		if (done != null) {
			try {
				returnResult(done);
			} catch (RuntimeException notForResult) {
				// started with startActivity: nothing comes back
			}
		}
		returnTo(under);
		return under;
	}

	// ---- the screen as the user sees it ----

	/** The view with this id name on the current screen, or else the shown view with this text. */
	public View view(String idName) {
		View v = find(current().getWindow().getDecorView(), idName);
		if (v == null) throw new AssertionError("no view " + idName + " on " + describe(current()));
		return v;
	}

	/** The view under root with this id name, or else the first shown view with this text; null if there is none. */
	public static View find(View root, String idOrText) {
		int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
		View v = id == 0 ? null : root.findViewById(id);
		return v != null ? v : withText(root, idOrText);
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

	/** The first view of this type under root (root included), or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** The text that the TextView with this id name on the current screen shows. */
	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/** The app's string resource. */
	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The row of a list under root (a ListView, GridView or RecyclerView: root itself or one under it) that shows this
	 * text, the list scrolled to it as a finger does; a row with a view of that very text comes before one whose texts
	 * hold it. Null if no row shows it.
	 */
	public View row(View root, String text) {
		List<ViewGroup> lists = new ArrayList<>();
		lists(root, lists);
		for (ViewGroup list : lists) {
			int count = list instanceof AbsListView ? ((AbsListView) list).getCount()
					: ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
			if (count == 0) continue; // an emptied list may keep its old rows until its next layout
			for (int at = -1; at < count; at++) {
				if (at >= 0) {
					if (list instanceof AbsListView) ((AbsListView) list).setSelection(at);
					else ((RecyclerView) list).scrollToPosition(at);
					settle(50);
				}
				for (boolean exact : new boolean[]{true, false}) {
					for (int i = 0; i < list.getChildCount(); i++) {
						View r = list.getChildAt(i);
						if (r.getVisibility() == View.VISIBLE && (exact ? withText(r, text) != null : describe(r).contains(text))) return r;
					}
				}
			}
		}
		return null;
	}

	private static void lists(View v, List<ViewGroup> lists) {
		if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return;
		if (v instanceof AbsListView || v instanceof RecyclerView) lists.add((ViewGroup) v);
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), lists);
	}

	/** The text of the view with this id name in the row of a list on the current screen that shows rowText; null if the row has none. */
	public String rowText(String rowText, String idName) {
		View v = find(shownRow(rowText), idName);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private View shownRow(String text) {
		View r = row(current().getWindow().getDecorView(), text);
		if (r == null) throw new AssertionError("no row with " + text + " on " + describe(current()));
		return r;
	}

	/** The message of the alert shown last. */
	public String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : d.findViewById(android.R.id.message);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The current screen as a person reads it. */
	public String describe() {
		return describe(current());
	}

	/** The screen as a person reads it: the class, then each shown text with its view id. */
	public static String describe(Activity a) {
		if (a == null) return "(none)";
		return a.getClass().getSimpleName() + '\n' + describe(a.getWindow().getDecorView());
	}

	/** The views under v as a person reads them: each shown text (or hint, or picture) with its view id, one a line. */
	public static String describe(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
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

	// ---- the user's hands ----

	/** Taps the view with this id name (or else this shown text) on the current screen; it must take the tap. */
	public void tap(String idName) {
		tap(current().getWindow().getDecorView(), idName);
	}

	/** Taps the view under root with this id name (or else this shown text); it must take the tap. */
	public void tap(View root, String idName) {
		View v = find(root, idName);
		if (v == null) throw new AssertionError("no view " + idName + " in\n" + describe(root));
		if (!v.performClick()) throw new AssertionError(idName + " did not take the tap");
		settle(100);
	}

	/** Types into the field, which takes the focus first, as a finger on it gives it on a device. */
	public void type(String idName, String text) {
		view(idName).requestFocus();
		((EditText) view(idName)).setText(text);
		focus();
	}

	/** Taps the shown text on the current screen as a finger does: on the screen, or in the row of a list that shows it (scrolled to). */
	public void tapItem(String text) {
		View v = withText(current().getWindow().getDecorView(), text);
		if (v == null) {
			View r = shownRow(text);
			v = find(r, text) == null ? r : find(r, text);
		}
		press(v);
	}

	/** Taps the view with this text or id name in the row of a list on the current screen that shows rowText. */
	public void tapInRow(String rowText, String textOrId) {
		View v = find(shownRow(rowText), textOrId);
		if (v == null) throw new AssertionError("no " + textOrId + " in the row of " + rowText + " on " + describe(current()));
		press(v);
	}

	/** Taps the entry with this text in the newest shown dialog that offers it (an action sheet, a picker, an alert). */
	public void tapInDialog(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = shown.get(i).isShowing() ? withText(shown.get(i).getWindow().getDecorView(), text) : null;
			if (v != null) {
				press(v);
				return;
			}
		}
		throw new AssertionError("no shown dialog offers " + text + "; screen " + describe(current()));
	}

	/** Taps the positive button (confirm, OK) of the alert shown last. */
	public void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(1500);
	}

	/** Taps the shown row with this id name in the popup window shown last (the title bar's "+" menu). */
	public void tapInPopup(String idName) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) throw new AssertionError("no popup shown on " + describe());
		View row = find(popup.getContentView(), idName);
		if (row == null || row.getVisibility() != View.VISIBLE) throw new AssertionError(idName + " is not shown in the popup");
		tap(popup.getContentView(), idName);
	}

	/** Taps the view as a finger does: the nearest view from it up that takes a tap, or, in a list, its row. */
	private void press(View v) {
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.hasOnClickListeners()) {
				at.performClick();
			} else if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				if (!list.performItemClick(at, position, list.getItemIdAtPosition(position))) throw new AssertionError("the row of " + describe(at) + " takes no tap");
			} else {
				continue;
			}
			settle(500);
			return;
		}
		throw new AssertionError(describe(v) + " takes no tap");
	}

	/** Attaches one photo to a memo editor's file grid, as the user picks it from the gallery. */
	public void attachPhoto(String gridId) {
		GridView grid = (GridView) view(gridId);
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		settle(300);
		pickPhoto();
	}

	/** Picks a photo (site.png) in the gallery that the action sheet's "从相册上传图片" opens. */
	public void pickPhoto() {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				Object[] row = new Object[columns.length];
				row[0] = f.getPath();
				c.addRow(row);
				return c;
			}
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues v) { return null; }
			@Override public int delete(Uri uri, String w, String[] a) { return 0; }
			@Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		tapInDialog("从相册上传图片");
		Activity picker = await(PhotoSelectActivity.class, 3000);
		settle(800);
		first(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
		tap("完成");
		settle(500);
	}

	// ---- the ways into the parts' screens ----

	/** Logs in as zhangsan (manager of co1) and opens the Work tab. */
	public void toWorkTab() {
		loginAs("zhangsan");
		tap("btn_tab_work");
		settle(1500);
	}

	/** Opens the app of this name on the Work tab and returns the screen it starts. */
	public <T extends Activity> T openApp(String name, Class<T> screen) {
		tapItem(name);
		T a = await(screen, 5000);
		settle(1500);
		return a;
	}

	/** Logs in as the company manager and opens a flow task's list as the Work tab's app grid does. */
	public Activity openFlow(String code) {
		loginAs("zhangsan");
		return reopenFlow(code);
	}

	/** Opens a flow task's list (again) as the Work tab's app grid does. */
	public Activity reopenFlow(String code) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlanProjectActivity.class);
		i.putExtra("CompanyId", "co1");
		i.putExtra("USER_APP_CODE", code);
		Activity a = open(i);
		settle(1500);
		return a;
	}

	/** Logs in and opens p1's home page with the intent the project list builds. */
	public ProjectHomePageActivity openP1(String account) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
		loginAs(account);
		Intent intent = new Intent(current(), ProjectHomePageActivity.class);
		intent.putExtra("ProjectId", "p1");
		ProjectHomePageActivity home = (ProjectHomePageActivity) open(intent);
		settle(2500);
		return home;
	}

	/** The project home page's fragment (its tabs) in a project's home page. */
	public static ProjectHomePageFragment fragment(Activity home) {
		return (ProjectHomePageFragment) ((ProjectHomePageActivity) home).getSupportFragmentManager().getFragments().get(0);
	}

	/** Opens the information screen of a project, as the project's more-sheet does. */
	public ProjectInfoActivity openInfo(ProjectInfo project) {
		Intent intent = new Intent(current(), ProjectInfoActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("group", project);
		bd.putBoolean("more", true);
		intent.putExtra("bd", bd);
		ProjectInfoActivity info = (ProjectInfoActivity) open(intent);
		settle(1000);
		return info;
	}

	/** Fills the create-project screen with a name and saves, as the user does; the project as the app then keeps it. */
	public ProjectInfo createProject(String name) {
		Activity create = open(new Intent(current(), CreateProjectActivity.class));
		type("project_name", name);
		tap("保存");
		settle(2000);
		if (!create.isFinishing()) throw new AssertionError(describe(create));
		JsonObject row = serverProject(GlobalData.getInstace().user.getAccount(), name);
		if (row == null) throw new AssertionError("the server has no project " + name);
		ProjectInfo local = GlobalData.getInstace().getProject(row.get("Id").getAsString());
		if (local == null) throw new AssertionError("the new project did not reach the app's project list");
		return local;
	}

	/** FriendInfoActivity for a friend, as a row of the friend list opens it. */
	public FriendInfoActivity openFriend(String contactId) {
		FriendInfo friend = GlobalData.getInstace().getFriend(contactId);
		for (int i = 0; i < 50 && friend == null; i++) {
			settle(100);
			friend = GlobalData.getInstace().getFriend(contactId);
		}
		if (friend == null) throw new AssertionError("friend " + contactId + " not loaded at login");
		Intent intent = new Intent(current(), FriendInfoActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("friendInfo", friend);
		intent.putExtra("bd", bd);
		return (FriendInfoActivity) open(intent);
	}

	/** Opens the group chat of this IM group as the conversation list does, and taps its members icon. */
	public void openGroupChatMembers(String txGroupId, String name) {
		Intent chat = new Intent(current(), ChatNewActivity.class);
		chat.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
		chat.putExtra("groupID", txGroupId);
		chat.putExtra("groupName", name);
		open(chat);
		settle(500);
		tap("btn_group_members");
	}

	// ---- pushes and notifications ----

	/**
	 * A push of the server's message channel, as RMessageService takes it off the socket. (The seed users have
	 * no All_JGTS module, so the socket listener itself leaves pushes to the vendor push service.)
	 */
	public static void push(String code, String senderId, String peerId, String message) {
		try {
			RMessageService.getInstance().dealMessage(new org.json.JSONObject()
					.put("SenderId", senderId).put("PeerId", peerId)
					.put("Message", new org.json.JSONObject().put("Code", code).put("Message", message).toString()));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The content intent of the newest notification whose title or text is this. */
	public static Intent notification(String shown) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent found = null;
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (shown.contentEquals(shadowOf(n).getContentTitle()) || shown.contentEquals(shadowOf(n).getContentText())) {
				found = shadowOf(n.contentIntent).getSavedIntent();
			}
		}
		if (found == null) throw new AssertionError("no notification " + shown);
		return found;
	}

	// ---- the business server's replacement, asked directly ----

	/** Posts one remote method as RBaseService does; the reply {"Code":..,"Data"|"Error":..}. */
	public static JsonObject post(String method, JsonObject params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(TestMyApplication.server().baseUrl() + "anteroom/services/" + method).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(params.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
				return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls a remote method as a seed account (password 123456; null: no one) does; the reply, which must be a success. */
	public static JsonObject call(String account, String method, JsonObject params) {
		if (account != null) params.addProperty("token", login(account, "123456"));
		JsonObject reply = post(method, params);
		if (reply.get("Code").getAsInt() != 0) throw new AssertionError(method + ": " + reply);
		return reply;
	}

	/** The session token of a login with account and password, or null when the server refuses it. */
	public static String login(String account, String password) {
		JsonObject u = user(account, password);
		return u == null ? null : u.get("Token").getAsString();
	}

	/** The stored user, as a login with account and password returns it, or null when the server refuses the login. */
	public static JsonObject user(String account, String password) {
		JsonObject r = post("UserService/loginByAccount_2", obj("account", account, "password", password));
		return r.get("Code").getAsInt() == 0 ? r.getAsJsonObject("Data") : null;
	}

	/** Sets an account's password back (the seed's passwords are shared by every test of the run). */
	public static void restorePassword(String account, String password) {
		String token = login(account, password);
		if (token != null) post("UserService/modifyPasswordByOld", obj("token", token, "oldPassword", password, "newPassword", "123456"));
	}

	/** The rows of a reply. */
	public static JsonArray rows(JsonObject reply) {
		return reply.getAsJsonObject("Data").getAsJsonArray("Rows");
	}

	/** A JSON object of keys and values (objects stay objects, other values become strings). */
	public static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			if (v instanceof JsonElement) o.add((String) keysAndValues[i], (JsonElement) v);
			else o.addProperty((String) keysAndValues[i], String.valueOf(v));
		}
		return o;
	}

	/** The first row whose key has this value, or null. */
	public static JsonObject rowWith(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	/** The project row with this name as the server lists it for the account, or null. */
	public static JsonObject serverProject(String account, String name) {
		return rowWith(rows(call(account, "ProjectService/getBrieflyProjects", new JsonObject())), "Name", name);
	}

	/** Makes wangwu (u3) and zhaoliu (u4) friends on the server, as an accepted friend apply does. */
	public static void befriendWangwuAndZhaoliu() {
		if (rowWith(rows(call("wangwu", "ContactsService/getContacts", new JsonObject())), "ContactId", "u4") != null) return;
		JsonObject apply = rows(call("wangwu", "VerifyApplyService/sendVerifyApply", obj("applyType", 1, "receivePeerId", "u4", "receivePeerTXId", "txu4", "message", "hi")))
				.get(0).getAsJsonObject();
		call("zhaoliu", "VerifyApplyService/receiveVerifyApply", obj("verifyApplyId", apply.get("Id").getAsString(), "state", 1));
	}

	// ---- the SMS codes that the server "sends" (to its log) ----

	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** From now on, the server's log (where it "sends" SMS codes) is also kept here. */
	public static synchronized void listenForSms() {
		if (!(System.err instanceof Tee)) System.setErr(new Tee(System.err));
	}

	/** The last verify code sent to this phone. */
	public static synchronized String smsCode(String phone) {
		Matcher m = Pattern.compile(" " + phone + ": verify code (\\d{6})").matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) code = m.group(1);
		if (code == null) throw new AssertionError("no SMS code sent to " + phone);
		return code;
	}

	private static final class Tee extends PrintStream {
		Tee(PrintStream err) {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					err.write(b);
					synchronized (AppDriver.class) {
						log.write(b);
					}
				}

				@Override
				public void write(byte[] b, int off, int len) {
					err.write(b, off, len);
					synchronized (AppDriver.class) {
						log.write(b, off, len);
					}
				}
			}, true);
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
