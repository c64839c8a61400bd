/*
 * Robolectric tests of project p1's schedule tab. They cover writing a schedule with a chosen
 * responsible member, the editor offering that member again, refusing a save without a title, and
 * the editor leaving GlobalHelper's group-change listeners once destroyed. They also cover the
 * responsible member accepting or finishing the seeded schedule SC1, from its row or its detail
 * screen, and the calendar opened from the first page. Changes that must last are checked on a
 * second project page opened from the same intent, not on the views that were tapped.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemberActivity;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.describe;
import static com.cytenor.anterroom.AppDriver.find;
import static com.cytenor.anterroom.AppDriver.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The schedule tab, writing a schedule, accepting it, the calendar. Seed: schedule sc1 by 张三 for 李四. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Title of the seeded schedule sc1; rows are located by this text, so it must match the seed
	 * exactly.
	 */
	private static final String SC1 = "水电开槽";

	/**
	 * Looked up on every call instead of kept in a field, so each check reads the fragment view
	 * present at that moment.
	 */
	private View scheduleTab(ProjectHomePageActivity home) {
		return fragment(home).projectScheduleFragment.getView();
	}

	@Test
	public void aScheduleForAnotherMemberIsSavedAndListedWithTheResponsible() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		app.type("edit_schedule_title", "瓷砖进场");
		app.tap("rlt_edit_memo_more");
		app.tap("rlt_edit_schedule_select_responsible");
		Activity pick = app.await(ProjectMemberActivity.class, 3000);
		app.settle(500);
		ListView members = (ListView) app.view("lv_members");
		app.tapItem("李四");
		app.returnResult(pick);
		// Before saving, the editor's window must already show the member chosen on the members
		// screen.
		assertTrue(describe(edit.getWindow().getDecorView()).contains("李四"));
		app.tap("btn_save");
		app.settle(2000);
		// A successful save finishes the editor; after its result is returned, the tab must hold a
		// row with the new title that also names the responsible member.
		assertTrue(edit.isFinishing());
		app.returnResult(edit);
		assertTrue(describe(app.row(scheduleTab(home), "瓷砖进场")).contains("李四"));
	}

	@Test
	public void theResponsiblePickedBeforeIsOfferedAgainInTheSameGroup() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		app.tap("rlt_edit_memo_more");
		app.tap("rlt_edit_schedule_select_responsible");
		Activity pick = app.await(ProjectMemberActivity.class, 3000);
		app.settle(500);
		app.tapItem("李四");
		app.returnResult(pick);
		// The editor is left without saving, and a new one is opened in the same group; it must
		// preset the member chosen here.
		edit.onBackPressed();
		app.back();
		app.tap(scheduleTab(home), "module_head_llt");
		app.await(EditScheduleActivity.class, 3000);
		app.settle(500);
		assertEquals("李四", app.text("tv_Responsible"));
	}

	@Test
	public void aScheduleWithoutTitleIsNotSaved() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		// With the title left empty, saving must leave the editor open.
		app.tap("btn_save");
		app.settle(500);
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void aClosedScheduleEditorNoLongerFollowsGroupChanges() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		app.settle(500);
		// While the editor is open it is registered as a group-change listener; after destruction
		// it must be gone.
		assertTrue(GlobalHelper.getInstance().groupInfoChangeListeners.contains(edit));
		edit.onBackPressed();
		app.back();
		// The controller that created this editor is taken from app.opened and driven through
		// pause, stop and destroy, the point by which the listener must have been removed.
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : app.opened) {
			if (c.get() == edit) c.pause().stop().destroy();
		}
		assertFalse(GlobalHelper.getInstance().groupInfoChangeListeners.contains(edit));
	}

	@Test
	public void theResponsiblePersonAcceptsAScheduleAndItStaysAccepted() {
		View stored = setOnSc1("llt_accept", "取消接受");
		assertTrue(describe(stored), describe(stored).contains("取消接受"));
	}

	/** As lisi, SC1's row button is tapped until it is on (its row then shows onText); SC1's row as the reopened page shows it. */
	private View setOnSc1(String button, String onText) {
		ProjectHomePageActivity home = app.openP1("lisi");
		View row = app.row(scheduleTab(home), SC1);
		// Makes the test repeatable: if the row already shows onText, for example a cancel label
		// left by an earlier run, one tap turns it off first, so the final tap always switches it
		// on.
		if (describe(row).contains(onText)) {
			app.tap(row, button);
			app.settle(1500);
			// The row is looked up again rather than reusing the view from before the tap.
			row = app.row(scheduleTab(home), SC1);
		}
		app.tap(row, button);
		app.settle(1500);
		return storedSc1(home);
	}

	/** SC1's row on the project page opened again, as the server has it. */
	private View storedSc1(ProjectHomePageActivity home) {
		// A second page built from the same intent, so the result is read from a fresh page, not
		// from the row that was tapped.
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		return app.row(scheduleTab(again), SC1);
	}

	@Test
	public void theResponsiblePersonAcceptsAScheduleOnItsDetailScreen() {
		ProjectHomePageActivity home = app.openP1("lisi");
		app.tap(app.row(scheduleTab(home), SC1), "llt_go_detail");
		app.await(EditScheduleActivity.class, 3000);
		app.settle(1500);
		String accepted = "取消接受";
		// Same reset as in setOnSc1: if the title already reads the accepted label, one tap clears
		// it so the next tap sets it.
		if (app.text("tv_accept_title").equals(accepted)) {
			app.tap("accept_llt");
			app.settle(1500);
		}
		app.tap("accept_llt");
		app.settle(1500);
		assertEquals(accepted, app.text("tv_accept_title"));
		// The acceptance must also appear on a freshly opened project page, not only on the detail
		// screen.
		View stored = storedSc1(home);
		assertTrue(describe(stored), describe(stored).contains("取消接受"));
	}

	@Test
	public void theCalendarOpensFromTheFirstPageWithTheMonthsSchedules() {
		app.loginAs("zhangsan");
		app.settle(1500);
		app.tap("tv_schedule");
		Activity calendar = app.await(ProjectCalendarActivity.class, 3000);
		app.settle(2000);
		// Built from the current date with the pattern yyyy年M月 in Locale.CHINA, so the month is
		// unpadded (month 3 is written 3, not 03); the calendar's description serves as the
		// failure message.
		String month = new java.text.SimpleDateFormat("yyyy年M月", java.util.Locale.CHINA).format(new java.util.Date());
		assertTrue(com.cytenor.anterroom.AppDriver.describe(calendar), app.text("tx_today").contains(month));
	}

	@Test
	public void theResponsiblePersonFinishesAScheduleAndIsNamedAsFinisher() {
		// Finishing is toggled like accepting; in addition, the row's finish text must name the
		// member who finished it.
		View stored = setOnSc1("llt_finish", "取消完成");
		assertTrue(describe(stored), describe(stored).contains("取消完成"));
		assertTrue(describe(stored), describe(find(stored, "tv_finish_content")).contains("李四"));
	}
}
