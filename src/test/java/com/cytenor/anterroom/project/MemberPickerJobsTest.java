package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.PlanNodeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.PlanProjectActivity;
import com.cytenor.anterroom.enterprise.activity.ProjectConstructionPlanActivity;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;
import com.cytenor.anterroom.project.activity.SelectProjectMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J24 (whom an enterprise editor notifies) and J25 (a plan node's responsible person, from the project's members). Seed: plan node pn1 of p3. */
@RunWith(RobolectricTestRunner.class)
public class MemberPickerJobsTest extends ProjectJobs {

	/** Logs in as the company manager and opens a flow task's list as the Work tab's app grid does. */
	private Activity flow(String code) {
		app.loginAs("zhangsan");
		Intent flow = new Intent(app.current(), PlanProjectActivity.class);
		flow.putExtra("CompanyId", "co1");
		flow.putExtra("USER_APP_CODE", code);
		Activity list = app.open(flow);
		app.settle(1500);
		return list;
	}

	@Test
	public void j24TheNotifiedAreThoseLeftChosenInThePicker() {
		Activity measure = flow("GD_LF");
		tapText(measure.getWindow().getDecorView(), "反馈");
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "量房改期");
		Activity edit = app.await(EditLFGQMemoActivity.class, 5000);
		app.settle(1500);
		app.tap("rlt_edit_memo_select_notify_who");
		Activity who = app.await(ProjectNotifyWhoActivity.class, 3000);
		app.settle(1500);
		tapText(who.getWindow().getDecorView(), "王五");
		app.tap("add_member_btn_save");
		returnResult(edit, who);
		assertEquals("李四", ((TextView) app.view("notify_whos")).getText().toString());
	}

	@Test
	public void j25ThePickedMemberBecomesTheNodesResponsible() {
		Activity plans = flow("SG_PJH");
		app.tap("btn_already_plan");
		app.settle(1500);
		tapText(plans.getWindow().getDecorView(), "查看计划");
		Activity nodes = app.await(ProjectConstructionPlanActivity.class, 3000);
		app.settle(1500);
		tapText(nodes.getWindow().getDecorView(), "水电改造");
		Activity node = app.await(PlanNodeInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("rlt_project_plan_responsible");
		Activity pick = app.await(SelectProjectMemberActivity.class, 3000);
		app.settle(1500);
		tapText(pick.getWindow().getDecorView(), "李四");
		returnResult(node, pick);
		assertEquals("李四", ((TextView) app.view("text_plan_node_responsible")).getText().toString());
	}
}
