package com.cytenor.anterroom.enterprise;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureSearchActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** J01-J03: the Work tab, its company/project switch, and the company's address books. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabJobsTest {
	private final AppDriver app = new AppDriver();

	/** Logs in as zhangsan (manager of co1) and opens the Work tab. */
	static void toWorkTab(AppDriver app) {
		app.loginAs("zhangsan");
		app.tap("btn_tab_work");
		app.settle(1500);
	}

	/** Taps the item (grid/list row or recycler row) that shows the given text, as a finger on it would. */
	static void tapItem(AppDriver app, String text) {
		View v = app.view(text);
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int pos = list.getPositionForView(at);
				list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
				app.settle(300);
				return;
			}
			if (at.hasOnClickListeners()) {
				at.performClick();
				app.settle(300);
				return;
			}
		}
		throw new AssertionError(text + " did not take the tap");
	}

	/** Opens the app of this name on the Work tab and returns the screen it starts. */
	static <T extends Activity> T openApp(AppDriver app, String name, Class<T> screen) {
		tapItem(app, name);
		T a = app.await(screen, 5000);
		app.settle(1500);
		return a;
	}

	/**
	 * Brings back the screen under the ones that have finished, as the system does: it takes the
	 * result of the screen it started (if it asked for one) and resumes.
	 */
	static Activity back(AppDriver app) {
		ActivityController<? extends Activity> done = null, under = null;
		for (int i = app.opened.size() - 1; i >= 0 && under == null; i--) {
			ActivityController<? extends Activity> c = app.opened.get(i);
			if (c.get().isFinishing() || c.get().isDestroyed()) { if (done == null) done = c; } else under = c;
		}
		if (done != null) {
			try {
				shadowOf(under.get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
			} catch (RuntimeException notForResult) {
				// started with startActivity: nothing comes back
			}
		}
		under.pause().resume();
		app.settle(1500);
		return under.get();
	}

	/** Taps the entry with this text on the dialog shown last (an action sheet, a confirm box). */
	static void tapInDialog(AppDriver app, String text) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null) throw new AssertionError("no dialog shown");
		View v = find(d.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no " + text + " on the dialog");
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		app.settle(300);
	}

	private static View find(View v, String text) {
		if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	static String screen(AppDriver app) {
		return AppDriver.describe(app.current());
	}

	@Test
	public void j01_workTabShowsTheCompanysAppsAndSwitchesToProjects() {
		toWorkTab(app);
		String s = screen(app);
		assertTrue(s, s.contains("[tv_company_name] 示例装饰工程有限公司"));
		assertTrue(s, s.contains("通讯录") && s.contains("派单") && s.contains("[tv_app_group_name] 流程"));
		tapItem(app, "日志");
		assertEquals("正在建设中，敬请期待...", ShadowToast.getTextOfLatestToast());
		app.tap("btn_project");
		assertTrue(app.view("btn_project").isSelected());
		assertTrue(screen(app), !screen(app).contains("通讯录"));
		app.tap("btn_company");
		assertTrue(screen(app), screen(app).contains("通讯录"));
	}

	@Test
	public void j02_companyStructureDrillsIntoDepartmentsAndOpensAnEmployee() {
		toWorkTab(app);
		openApp(app, "通讯录", CompanyStructureActivity.class);
		assertTrue(screen(app), screen(app).contains("总经办"));
		// a department counts its members and those of the departments below it
		tapItem(app, "总经办 (3)");
		app.await(CompanyStructureActivity.class, 5000);
		app.settle(1500);
		String s = screen(app);
		assertTrue(s, s.contains("设计部") && s.contains("工程部") && s.contains("王五"));
		tapItem(app, "王五");
		app.await(EmployeeInfoActivity.class, 5000);
		app.settle(1000);
		assertTrue(screen(app), screen(app).contains("客服"));
		// back in the department, its search finds people and departments by name
		app.current().finish();
		back(app);
		app.tap("search_llt");
		app.await(CompanyStructureSearchActivity.class, 5000);
		app.type("search_edit", "李");
		app.settle(1500);
		assertTrue(screen(app), screen(app).contains("李四") && !screen(app).contains("王五") && !screen(app).contains("工程部"));
	}

	@Test
	public void j03_externalContactsListsTheCompanysContactAndOpensIt() {
		toWorkTab(app);
		openApp(app, "外部联系人", ExternalContactsActivity.class);
		assertTrue(screen(app), screen(app).contains("[member_name] 钱七"));
		tapItem(app, "钱七");
		app.await(ExternalContactInfoActivity.class, 5000);
		app.settle(1000);
		assertTrue(screen(app), screen(app).contains("[mExternal_nickname_text] 钱七") && screen(app).contains("建材供应商"));
	}
}
