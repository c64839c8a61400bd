/*
 * Tests two pickers of project members, each reached from an enterprise flow opened by code: GD_LF
 * leads to the notify-who picker of the measurement reschedule memo, and SG_PJH leads to the
 * responsible-person picker of a plan node. Each test picks in the picker, returns its result to
 * the calling screen and reads the chosen name there.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;

import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.PlanNodeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ProjectConstructionPlanActivity;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;
import com.cytenor.anterroom.project.activity.SelectProjectMemberActivity;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Whom an enterprise editor notifies, and a plan node's responsible person, from the project's members. Seed: plan node pn1 of p3. */
@RunWith(RobolectricTestRunner.class)
public class MemberPickerJobsTest {
	private final AppDriver app = new AppDriver();


	@Test
	public void theNotifiedAreThoseLeftChosenInThePicker() {
		Activity measure = app.openFlow("GD_LF");
		app.tapItem("反馈");
		app.tapInDialog("量房改期");
		Activity edit = app.await(EditLFGQMemoActivity.class, 5000);
		app.settle(1500);
		app.tap("rlt_edit_memo_select_notify_who");
		Activity who = app.await(ProjectNotifyWhoActivity.class, 3000);
		app.settle(1500);
		// Tapping this member toggles them off, leaving only the other member chosen, who must be
		// the only name the editor shows.
		app.tapItem("王五");
		app.tap("add_member_btn_save");
		app.returnResult(who);
		assertEquals("李四", app.text("notify_whos"));
	}

	@Test
	public void thePickedMemberBecomesTheNodesResponsible() {
		Activity plans = app.openFlow("SG_PJH");
		app.tap("btn_already_plan");
		app.settle(1500);
		app.tapItem("查看计划");
		Activity nodes = app.await(ProjectConstructionPlanActivity.class, 3000);
		app.settle(1500);
		app.tapItem("水电改造");
		Activity node = app.await(PlanNodeInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("rlt_project_plan_responsible");
		Activity pick = app.await(SelectProjectMemberActivity.class, 3000);
		app.settle(1500);
		app.tapItem("李四");
		app.returnResult(pick);
		assertEquals("李四", app.text("text_plan_node_responsible"));
	}
}
