/*
 * Exercises the work tab's lead jobs: assigning a business owner, return visits, measurement
 * feedback and rescheduling, and dispatching a designer. Each test opens an app by its title from
 * the work tab, saves the editor again and again to walk its validation toasts in order, then
 * checks the result in the text dump from app.describe(). Two tests open the memo list directly
 * with an Intent that carries the flow code, label, label code, project and company. One test
 * takes the network away and turns on the shared local-cache flag, then puts the flag back in a
 * finally block.
 */
package com.cytenor.anterroom.enterprise;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.enterprise.activity.EditGD_PDActivity;
import com.cytenor.anterroom.enterprise.activity.EditHFMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFFKMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.ManageCommonActivity;
import com.cytenor.anterroom.enterprise.activity.PermissionQueryActivity;
import com.cytenor.anterroom.enterprise.activity.PlanProjectActivity;
import com.cytenor.anterroom.enterprise.activity.SelectDesignerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flow-task hub and the lead jobs that start from it. */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {
	/**
	 * A new driver for each test, because JUnit makes a new instance of the class for each test
	 * method.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void assignABusinessOwnerToANewLead() {
		app.toWorkTab();
		app.openApp("业务分配", PlanProjectActivity.class);
		String s = app.describe();
		// Before assigning, the list holds the unassigned lead and not the project that already
		// has an owner.
		assertTrue(s, s.contains("绿地小区5-302") && !s.contains("阳光花园3-201"));
		app.tap("item_set_plan_text");
		app.await(PermissionQueryActivity.class, 5000);
		app.settle(1500);
		s = app.describe();
		// only colleagues holding the assigning function are offered, never the user himself
		assertTrue(s, s.contains("[user_name] 李四") && !s.contains("王五") && !s.contains("张三"));
		app.tapItem("李四");
		app.back();
		// Picking a colleague and going back gives the success toast.
		assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
		// the lead is now 李四's to handle: it leaves the list
		assertTrue(app.describe(), !app.describe().contains("绿地小区5-302"));
	}

	@Test
	public void registerAReturnVisitThenSeeItInTheVisitList() {
		app.toWorkTab();
		app.openApp("回访", PlanProjectActivity.class);
		// The header button is found by its text rather than by a view id.
		app.tap("登记回访");
		app.await(EditHFMemoActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_save");
		// An empty save is refused before anything is sent.
		assertEquals("请填写回访内容", ShadowToast.getTextOfLatestToast());
		app.type("et_memo_content", "客户考虑中，下周再联系");
		app.tap("btn_save");
		app.settle(2000);
		app.back();
		// (?s) lets .* run across the dump's line breaks, and \d+ accepts any visit count, since
		// earlier visits may exist.
		assertTrue(app.describe(), app.describe().matches("(?s).*\\[item_set_plan_text\\] 回访\\d+次.*"));
		app.tap("item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		// The memo title numbers this as the project's first visit.
		assertTrue(app.describe(), app.describe().contains("[item_memo_title] 【阳光花园3-201】第1次回访"));
	}

	@Test
	public void aReturnVisitSavedWithNoNetworkGoesToTheLocalCache() {
		app.toWorkTab();
		app.openApp("回访", PlanProjectActivity.class);
		app.tap("登记回访");
		app.await(EditHFMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_content", "客户不在家，改天再访");
		// Removing the active network makes the device look offline when save is tapped.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		GlobalData.getInstace().isSupportLocalCache = true;
		try {
			app.tap("btn_save");
			app.settle(2000);
		} finally {
			// The flag lives on the shared GlobalData instance, so it is turned off again even
			// when the save throws, and later tests see the default.
			GlobalData.getInstace().isSupportLocalCache = false;
		}
		// the editor closes as after a save, its progress dialog gone
		assertTrue(app.describe(), app.current() instanceof PlanProjectActivity);
	}

	@Test
	public void suggestADeadLeadAfterMeasuring() {
		app.toWorkTab();
		app.openApp("量房", PlanProjectActivity.class);
		// The feedback button opens a dialog whose choices lead to different editors.
		app.tap("反馈");
		app.settle(500);
		app.tapInDialog("量房反馈");
		app.await(EditLFFKMemoActivity.class, 5000);
		app.settle(1500);
		String s = app.describe();
		// The owner's name and phone are prefilled from the project.
		assertTrue(s, s.contains("[tv_owner_name] 赵六") && s.contains("[tv_owner_phone] 13800000004"));
		app.tap("btn_save");
		assertEquals("请填写量房反馈", ShadowToast.getTextOfLatestToast());
		// Ticking the checkbox makes this a suggest-dead feedback, with its reason typed in
		// et_waste_reason.
		app.view("waste_checkbox").performClick();
		app.type("et_memo_content", "预算不足");
		app.type("et_waste_reason", "客户放弃装修");
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(app.describe(), app.current() instanceof PlanProjectActivity);
		// the memo is found again as the memo list shows it: the lead's suggest-dead memos (T0035)
		Intent list = new Intent(RuntimeEnvironment.getApplication(), ManageCommonActivity.class);
		list.putExtra("USER_APP_CODE", "GD_LF");
		list.putExtra("Labels", "量房建议死单");
		list.putExtra("LabelCode", "T0035");
		list.putExtra("ProjectId", "p1");
		list.putExtra("CompanyId", "co1");
		app.open(list);
		app.settle(1500);
		s = app.describe();
		assertTrue(s, s.contains("[item_memo_title] 【阳光花园3-201】量房反馈") && s.contains("[tv_item_creater] 张三"));
	}

	@Test
	public void rescheduleTheMeasurement() {
		app.toWorkTab();
		app.openApp("量房", PlanProjectActivity.class);
		app.tap("反馈");
		app.settle(500);
		app.tapInDialog("量房改期");
		app.await(EditLFGQMemoActivity.class, 5000);
		app.settle(1500);
		// the default notify list of the label (T0030) is filled in
		assertTrue(app.describe(), app.describe().contains("[notify_whos] 李四,赵六,王五"));
		app.tap("btn_save");
		// Saving is refused until the measurement time has been changed.
		assertEquals("请修改量房时间", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_modify_lf_time");
		// Confirming the time dialog counts as a change, even without moving the picker.
		app.tapInDialog("确定");
		app.type("et_memo_content", "业主出差，改到下周");
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(app.describe(), app.current() instanceof PlanProjectActivity);
		Intent list = new Intent(RuntimeEnvironment.getApplication(), ManageCommonActivity.class);
		list.putExtra("USER_APP_CODE", "GD_LF");
		list.putExtra("Labels", "量房改期");
		list.putExtra("LabelCode", "T0030");
		list.putExtra("ProjectId", "p1");
		list.putExtra("CompanyId", "co1");
		app.open(list);
		app.settle(1500);
		assertTrue(app.describe(), app.describe().matches("(?s).*\\[item_memo_title\\] 【阳光花园3-201】第\\d+次量房改期.*"));
	}

	@Test
	public void dispatchEditorTakesTheTimeRequirementAndServiceThenAsksForADesigner() {
		app.toWorkTab();
		app.openApp("派单", PlanProjectActivity.class);
		app.tap("指派设计师");
		app.await(EditGD_PDActivity.class, 5000);
		app.settle(1000);
		// The editor title shortens the project name and ends it with "...".
		assertTrue(app.describe(), app.describe().contains("【阳光花园3-20...】派单"));
		app.tap("btn_save");
		// The checks come in a fixed order: appointment time, measurement requirement, customer
		// service, and then main designer; each save fills in one more of them.
		assertEquals("请填写预约量房时间", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_modify_lf_time");
		app.tapInDialog("确定");
		app.tap("btn_save");
		assertEquals("请填写量房要求", ShadowToast.getTextOfLatestToast());
		app.type("et_memo_content", "带卷尺和相机");
		app.tap("btn_save");
		assertEquals("请选择客服", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_edit_memo_select_service");
		app.await(SelectMemberFromEmployActivity.class, 5000);
		app.settle(1500);
		app.tapItem("王五");
		app.back();
		app.tap("btn_save");
		assertEquals("请选择主案设计师", ShadowToast.getTextOfLatestToast());
		// the company's designer is offered; with him the order is dispatched
		app.tap("rlt_edit_memo_select_main_designer");
		app.await(SelectDesignerActivity.class, 5000);
		app.settle(1500);
		app.tapItem("张三");
		app.back();
		assertEquals("张三", app.text("tv_main_designer"));
		app.tap("btn_save");
		app.settle(3000);
		app.back();
		app.tap("btn_already_plan");
		app.settle(1500);
		// In the treated tab the project shows its designer and offers to change him.
		assertTrue(app.describe(), app.describe().contains("设计师：张三") && app.describe().contains("修改设计师"));
	}
}
