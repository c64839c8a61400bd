/*
 * Robolectric tests on a tall screen walk through the construction flow screens, opening each flow
 * by its code (SG_KG, SG_BG, SG_JDYS, SG_PJH, SG_PG) through an AppDriver. Most tests follow one
 * path: act on a project's row, check that saving is refused without its required input (photo,
 * changed date, manager or matching dates), supply that input and save. The flow is then reopened
 * to show that the project has left the pending list and appears under btn_already_plan with the
 * label of the step done. The tests share the server's projects 阳光花园3-201 and 绿洲公寓5-502.
 */
package com.cytenor.anterroom.enterprise;


import android.app.Activity;
import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.enterprise.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Construction flow tasks: plan, dispatch, start of work, change orders, acceptance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConstructionJobsTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with its own
	 * driver.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void startWorkFeedbackNeedsASitePhotoAndMovesTheProjectToStarted() {
		app.openFlow("SG_KG");
		app.tapInRow("阳光花园3-201", "反馈");
		app.tapInDialog("开工反馈");
		app.await(EditStartWorkFeedBackActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_content", "今日开工");
		app.tap("btn_save");
		// The typed text alone is not enough to save: the site photo is required, and the toast
		// shows that the save was refused.
		assertEquals("请上传开工现场图片", ShadowToast.getTextOfLatestToast());
		app.attachPhoto("gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("SG_KG");
		// find returns null once the project's row is gone from the pending list.
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("开工情况", app.rowText("阳光花园3-201", "item_set_plan_text"));
	}

	/** Moves the date on the date dialog shown last by the given number of years, and confirms it. */
	static void pickDate(AppDriver app, int years) {
		// The first NumberPicker found in the latest dialog is taken as the year picker. If the
		// dialog has none, firstPicker returns null and getValue throws, which fails the test.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.NumberPicker year = firstPicker(d.getWindow().getDecorView());
		int old = year.getValue();
		year.setValue(old + years);
		// NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
		// called through the shadow with the old and new values, as a user's scroll would do.
		shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old + years);
		app.tapInDialog("确定");
	}

	/**
	 * A depth-first search that checks a view before its children and the children in order,
	 * returning the first picker found or null when there is none.
	 */
	private static android.widget.NumberPicker firstPicker(android.view.View v) {
		if (v instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.NumberPicker p = firstPicker(((android.view.ViewGroup) v).getChildAt(i));
			if (p != null) return p;
		}
		return null;
	}

	@Test
	public void startRescheduleRefusesTheUnchangedDateAndTakesAPickedOne() {
		app.openFlow("SG_KG");
		app.tapInRow("绿洲公寓5-502", "反馈");
		app.tapInDialog("开工改期");
		app.await(EditKGGQMemoActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_save");
		// Saving before any date is picked is refused, because the new start date is still the old
		// one.
		assertEquals("您设置的新开工日期和原来的开工日期一致，请重新设置", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_modify_kg_time");
		pickDate(app, 1);
		String picked = app.text("tv_kg_time");
		// The label must begin with a four-digit year; in year Y, a pick of one year ahead has to
		// show Y+1.
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, Integer.parseInt(picked.substring(0, 4)));
	}

	@Test
	public void changeOrderIsRecordedAndThenListed() {
		app.openFlow("SG_BG");
		app.tapInRow("绿洲公寓5-502", "工程变更");
		app.await(EditChangeMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_increase_money", "0.3");
		app.type("et_memo_reduce_money", "0.1");
		app.settle(300);
		// In plain double arithmetic 0.3 − 0.1 gives 0.19999999999999998, so this checks that the
		// total is shown as "0.2".
		assertEquals("0.2", app.text("tv_memo_total_money"));
		app.type("et_memo_increase_money", "3000");
		app.type("et_memo_reduce_money", "1000");
		app.settle(300);
		// 3000 − 1000 must show as "2000", without a trailing ".0".
		assertEquals("2000", app.text("tv_memo_total_money"));
		app.type("et_memo_title", "厨房改水路");
		app.tap("btn_save");
		// A missing photo is reported here through an alert, not through a toast as on the other
		// screens.
		assertEquals(app.current().getString(com.cytenor.anterroom.R.string.change_photo_tip), app.alert());
		app.attachPhoto("gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("SG_BG");
		// the row counts the change orders and their total
		assertEquals("变更：1项 合计2000元", app.rowText("绿洲公寓5-502(1)", "text_plan_project_address"));
		// The row's text now carries the change-order count, so it is looked up as "绿洲公寓5-502(1)".
		app.tapInRow("绿洲公寓5-502(1)", "查看变更");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		assertEquals("厨房改水路", app.text("item_memo_title"));
		// No delay was entered, so the record's content starts with a delay of 0 days.
		assertTrue(app.text("tv_item_memo_content").startsWith("延期天数：0天"));
	}

	@Test
	public void nodeAcceptancePassesAndMovesTheProjectToAccepted() {
		app.openFlow("SG_JDYS");
		app.tapInRow("阳光花园3-201", "验收");
		app.await(EditJDYSMemoActivity.class, 5000);
		app.settle(1500);
		app.attachPhoto("gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("SG_JDYS");
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("验收记录", app.rowText("阳光花园3-201", "item_set_plan_text"));
	}

	@Test
	public void constructionPlanNeedsDatesThatMatchThePeriodThenTakesATemplatesNodes() {
		app.openFlow("SG_PJH");
		app.tapInRow("阳光花园3-201", "排计划");
		Activity dates = app.await(SetConstructionDateActivity.class, 5000);
		app.settle(1500);
		app.tap("select_template");
		// With the dates and period as the screen opens, a template is refused until they are made
		// to match.
		assertEquals("开竣工时间间隔和工期不匹配,请重新调整", ShadowToast.getTextOfLatestToast());
		// start today, 30 days, the end moved to match
		app.tap("rlt_project_plan_start_date");
		app.confirm();
		app.tap("rlt_project_plan_day");
		app.await(com.cytenor.anterroom.contacts.activity.EditGroupActivity.class, 5000);
		app.settle(500);
		app.type("edit_value", "30");
		app.tap("btn_save");
		app.back();
		// After the period changes, the 调整 dialog moves the end date to fit the start date and the
		// period, and this lets the template step go on.
		app.tapInDialog("调整");
		app.tap("select_template");
		app.await(SelectPlanTemplateActivity.class, 5000);
		app.settle(1500);
		app.tap("text_select_template");
		app.tapInDialog("确认");
		app.back();
		// The dates screen hands its result back to its caller, which then opens the plan screen.
		app.returnResult(dates);
		// the plan is made from the template's nodes, dated from the start, and the project is planned
		app.await(ProjectConstructionPlanActivity.class, 5000);
		app.settle(1500);
		String s = AppDriver.describe(app.current());
		assertTrue(s, s.contains("开工") && s.contains("水电") && s.contains("泥木") && s.contains("竣工") && s.contains("工期：10天"));
		app.reopenFlow("SG_PJH");
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
	}

	@Test
	public void dispatchingAManagerMovesTheProjectToDispatched() {
		app.openFlow("SG_PG");
		// the tab counts the projects waiting for dispatch
		assertEquals("待派工(3)", app.text("btn_no_plan"));
		// a project carries the sum of its contracts (绿洲公寓's c1)
		app.tapInRow("绿洲公寓5-502", "派工");
		app.await(SelectManagerOrSupervisorActivity.class, 5000);
		app.settle(1000);
		assertTrue(app.text("text_contract_info"), app.text("text_contract_info").endsWith("合同金额：100000元"));
		// The manager screen is closed without dispatching, so that the list is back for the next
		// project.
		app.current().finish();
		app.back();
		app.tapInRow("阳光花园3-201", "派工");
		app.await(SelectManagerOrSupervisorActivity.class, 5000);
		app.settle(1000);
		app.tap("text_next");
		// "Next" without a chosen manager is refused.
		assertEquals("请先指派项目经理", ShadowToast.getTextOfLatestToast());
		app.tap("text_select_manager");
		Activity picker = app.await(SelectProjectManagerActivity.class, 5000);
		app.settle(1500);
		app.tapInRow("张三", "rlt_project_manager");
		// The picker's result carries the chosen manager back, which fills
		// text_project_manager_name.
		app.returnResult(picker);
		assertEquals("张三", app.text("text_project_manager_name"));
		app.tap("text_next");
		Activity list = app.await(DispatchListActivity.class, 5000);
		app.settle(1500);
		assertEquals("安排张三负责施工管理", app.text("text_dispatch_list_title"));
		app.tap("btn_confirm");
		app.settle(3000);
		// Confirming the dispatch list closes it.
		assertTrue(list.isFinishing());
		app.reopenFlow("SG_PG");
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		assertEquals("待派工(2)", app.text("btn_no_plan"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("已派工(1)", app.text("btn_already_plan"));
		assertEquals("派工信息", app.rowText("阳光花园3-201", "item_set_plan_text"));
		// The dispatched row shows the chosen manager in place of the address.
		assertEquals("项目经理：张三", app.rowText("阳光花园3-201", "text_plan_project_address"));
	}
}
