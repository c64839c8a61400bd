package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J15-J18: the schedule tab, writing a schedule, accepting it, the calendar. Seed: schedule sc1 by 张三 for 李四. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest extends ProjectJobs {
	private static final String SC1 = "水电开槽";

	private View scheduleTab(ProjectHomePageActivity home) {
		return fragment(home).projectScheduleFragment.getView();
	}

	@Test
	public void j16AScheduleForAnotherMemberIsSavedAndListedWithTheResponsible() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		app.type("edit_schedule_title", "瓷砖进场");
		app.tap("rlt_edit_memo_more");
		app.tap("rlt_edit_schedule_select_responsible");
		Activity pick = app.await(ProjectMemberActivity.class, 3000);
		app.settle(500);
		ListView members = (ListView) app.view("lv_members");
		pick(members, "李四");
		returnResult(edit, pick);
		assertTrue(texts(edit.getWindow().getDecorView()).contains("李四"));
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(edit.isFinishing());
		returnResult(home, edit);
		assertTrue(texts(row(scheduleTab(home), "瓷砖进场")).contains("李四"));
	}

	@Test
	public void j16AScheduleWithoutTitleIsNotSaved() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(scheduleTab(home), "module_head_llt");
		Activity edit = app.await(EditScheduleActivity.class, 3000);
		app.tap("btn_save");
		app.settle(500);
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void j15j17TheResponsiblePersonAcceptsAScheduleAndItStaysAccepted() {
		ProjectHomePageActivity home = openP1("lisi");
		View row = row(scheduleTab(home), SC1);
		if (texts(row).contains("取消接受")) {
			click(row, "llt_accept");
			app.settle(1500);
			row = row(scheduleTab(home), SC1);
		}
		click(row, "llt_accept");
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = row(scheduleTab(again), SC1);
		assertTrue(texts(stored), texts(stored).contains("取消接受"));
	}

	@Test
	public void j18TheCalendarOpensFromTheFirstPageWithTheMonthsSchedules() {
		app.loginAs("zhangsan");
		app.settle(1500);
		app.tap("tv_schedule");
		Activity calendar = app.await(ProjectCalendarActivity.class, 3000);
		app.settle(2000);
		String month = new java.text.SimpleDateFormat("yyyy年M月", java.util.Locale.CHINA).format(new java.util.Date());
		assertTrue(com.cytenor.anterroom.AppDriver.describe(calendar), ((android.widget.TextView) app.view("tx_today")).getText().toString().contains(month));
	}

	@Test
	public void j17TheResponsiblePersonFinishesAScheduleAndIsNamedAsFinisher() {
		ProjectHomePageActivity home = openP1("lisi");
		View row = row(scheduleTab(home), SC1);
		if (texts(row).contains("取消完成")) {
			click(row, "llt_finish");
			app.settle(1500);
			row = row(scheduleTab(home), SC1);
		}
		click(row, "llt_finish");
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = row(scheduleTab(again), SC1);
		assertTrue(texts(stored), texts(stored).contains("取消完成"));
		assertTrue(texts(stored), texts(find(stored, "tv_finish_content")).contains("李四"));
	}
}
