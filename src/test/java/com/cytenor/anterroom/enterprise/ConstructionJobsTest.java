package com.cytenor.anterroom.enterprise;


import android.app.Activity;
import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.enterprise.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.cytenor.anterroom.enterprise.DesignContractJobsTest.*;
import android.widget.TextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Construction flow tasks (J24-J29): plan, dispatch, start of work, change orders, acceptance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConstructionJobsTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void j26StartWorkFeedbackNeedsASitePhotoAndMovesTheProjectToStarted() {
		openFlow(app, "SG_KG");
		tapInRow(app, "阳光花园3-201", "反馈");
		tapDialog(app, "开工反馈");
		app.await(EditStartWorkFeedBackActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_content", "今日开工");
		app.tap("btn_save");
		assertEquals("请上传开工现场图片", ShadowToast.getTextOfLatestToast());
		attachPhoto(app, "gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		reopen(app, "SG_KG");
		assertNull(find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("开工情况", rowText(app, "阳光花园3-201", "item_set_plan_text"));
	}

	/** Moves the date on the date dialog shown last by the given number of years, and confirms it. */
	static void pickDate(AppDriver app, int years) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.NumberPicker year = firstPicker(d.getWindow().getDecorView());
		int old = year.getValue();
		year.setValue(old + years);
		shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old + years);
		tapDialog(app, "确定");
	}

	private static android.widget.NumberPicker firstPicker(android.view.View v) {
		if (v instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.NumberPicker p = firstPicker(((android.view.ViewGroup) v).getChildAt(i));
			if (p != null) return p;
		}
		return null;
	}

	@Test
	public void j27StartRescheduleRefusesTheUnchangedDateAndTakesAPickedOne() {
		openFlow(app, "SG_KG");
		tapInRow(app, "绿洲公寓5-502", "反馈");
		tapDialog(app, "开工改期");
		app.await(EditKGGQMemoActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_save");
		assertEquals("您设置的新开工日期和原来的开工日期一致，请重新设置", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_modify_kg_time");
		pickDate(app, 1);
		String picked = ((TextView) app.view("tv_kg_time")).getText().toString();
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, Integer.parseInt(picked.substring(0, 4)));
	}

	@Test
	public void j28ChangeOrderIsRecordedAndThenListed() {
		openFlow(app, "SG_BG");
		tapInRow(app, "绿洲公寓5-502", "工程变更");
		app.await(EditChangeMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_increase_money", "3000");
		app.type("et_memo_reduce_money", "1000");
		app.settle(300);
		assertEquals("2000", ((TextView) app.view("tv_memo_total_money")).getText().toString());
		app.type("et_memo_title", "厨房改水路");
		app.tap("btn_save");
		assertEquals(app.current().getString(com.cytenor.anterroom.R.string.change_photo_tip), alert(app));
		attachPhoto(app, "gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		reopen(app, "SG_BG");
		// the row counts the change orders and their total
		assertEquals("变更：1项 合计2000元", rowText(app, "绿洲公寓5-502(1)", "text_plan_project_address"));
		tapInRow(app, "绿洲公寓5-502(1)", "查看变更");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		assertEquals("厨房改水路", ((TextView) app.view("item_memo_title")).getText().toString());
		assertTrue(((TextView) app.view("tv_item_memo_content")).getText().toString().startsWith("延期天数：0天"));
	}

	@Test
	public void j29NodeAcceptancePassesAndMovesTheProjectToAccepted() {
		openFlow(app, "SG_JDYS");
		tapInRow(app, "阳光花园3-201", "验收");
		app.await(EditJDYSMemoActivity.class, 5000);
		app.settle(1500);
		attachPhoto(app, "gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		reopen(app, "SG_JDYS");
		assertNull(find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("验收记录", rowText(app, "阳光花园3-201", "item_set_plan_text"));
	}

	@Test
	public void j24ConstructionPlanNeedsDatesThatMatchThePeriodThenTakesATemplatesNodes() {
		openFlow(app, "SG_PJH");
		tapInRow(app, "阳光花园3-201", "排计划");
		Activity dates = app.await(SetConstructionDateActivity.class, 5000);
		app.settle(1500);
		app.tap("select_template");
		assertEquals("开竣工时间间隔和工期不匹配,请重新调整", ShadowToast.getTextOfLatestToast());
		// start today, 30 days, the end moved to match
		app.tap("rlt_project_plan_start_date");
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		app.tap("rlt_project_plan_day");
		app.await(com.cytenor.anterroom.contacts.activity.EditGroupActivity.class, 5000);
		app.settle(500);
		app.type("edit_value", "30");
		app.tap("btn_save");
		WorkTabJobsTest.back(app);
		tapDialog(app, "调整");
		app.tap("select_template");
		app.await(SelectPlanTemplateActivity.class, 5000);
		app.settle(1500);
		app.tap("text_select_template");
		tapDialog(app, "确认");
		WorkTabJobsTest.back(app);
		deliverResult(app, dates);
		// the plan is made from the template's nodes, dated from the start, and the project is planned
		app.await(ProjectConstructionPlanActivity.class, 5000);
		app.settle(1500);
		String s = AppDriver.describe(app.current());
		assertTrue(s, s.contains("开工") && s.contains("水电") && s.contains("泥木") && s.contains("竣工") && s.contains("工期：10天"));
		reopen(app, "SG_PJH");
		assertNull(find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
	}

	@Test
	public void j25DispatchingAManagerMovesTheProjectToDispatched() {
		openFlow(app, "SG_PG");
		tapInRow(app, "阳光花园3-201", "派工");
		app.await(SelectManagerOrSupervisorActivity.class, 5000);
		app.settle(1000);
		app.tap("text_next");
		assertEquals("请先指派项目经理", ShadowToast.getTextOfLatestToast());
		app.tap("text_select_manager");
		Activity picker = app.await(SelectProjectManagerActivity.class, 5000);
		app.settle(1500);
		tapInRow(app, "张三", "rlt_project_manager");
		deliverResult(app, picker);
		assertEquals("张三", ((TextView) app.view("text_project_manager_name")).getText().toString());
		app.tap("text_next");
		Activity list = app.await(DispatchListActivity.class, 5000);
		app.settle(1500);
		assertEquals("安排张三负责施工管理", ((TextView) app.view("text_dispatch_list_title")).getText().toString());
		app.tap("btn_confirm");
		app.settle(3000);
		assertTrue(list.isFinishing());
		reopen(app, "SG_PG");
		assertNull(find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("派工信息", rowText(app, "阳光花园3-201", "item_set_plan_text"));
	}
}
