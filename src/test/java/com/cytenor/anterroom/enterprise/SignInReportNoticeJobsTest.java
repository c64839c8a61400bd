/*
 * Tests sign-ins with a location and a visitor, daily reports with confirmation and likes, and
 * notices with release ranges, comments and visibility per employee. Two helpers, writeDailyReport
 * and publishNotice, take each editor from the list header through its first validation toast to a
 * successful save and leave the driver on the list, where the tests carry on. Server data is
 * changed with call as a named account, and notices reads the notice feed as a given account so
 * that visibility can be checked without the screen.
 */
package com.cytenor.anterroom.enterprise;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.amap.api.location.AMapLocation;
import com.cytenor.anterroom.enterprise.activity.CommonSelectActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyProjectCustomPickerActvity;
import com.cytenor.anterroom.enterprise.activity.EditNoticeActivity;
import com.cytenor.anterroom.enterprise.activity.EditReportActivity;
import com.cytenor.anterroom.enterprise.activity.EditSignInActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeListActivity;
import com.cytenor.anterroom.enterprise.activity.ReportInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ReportListActivity;
import com.cytenor.anterroom.enterprise.activity.SignInActivity;
import com.cytenor.anterroom.enterprise.fragment.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-ins, reports and notices (a tall screen, so that the pickers' lists are laid out whole). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SignInReportNoticeJobsTest {
	/**
	 * A new driver for each test, because JUnit makes a new instance of the class for each test
	 * method.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void signInAtAVisitorThenSeeItInTheFootprints() {
		app.toWorkTab();
		SignInActivity screen = app.openApp("签到", SignInActivity.class);
		// the visitor is a customer of one of the user's projects, found by the project's name
		app.tap("btn_selecte_out_contacts");
		// The customer picker is searched by project name; typing 阳光 drops the other project from
		// the list.
		app.await(CompanyProjectCustomPickerActvity.class, 5000);
		app.settle(1500);
		app.type("select_project_search", "阳光");
		app.settle(300);
		assertTrue(app.describe(), !app.describe().contains("绿洲公寓5-502"));
		app.tapItem("阳光花园3-201");
		app.back();
		// Picking a project fills in its customer's name as the visitor.
		assertEquals("赵六", app.text("et_visiting_object"));
		// the location library needs a device: its fix is handed to the sign-in screen as the device would
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(31.18);
		fix.setLongitude(121.43);
		fix.setAddress("上海市徐汇区示例路1号");
		fix.setErrorCode(0);
		// The fix is handed to each SignInFragment attached to the screen's fragment manager, so
		// the sign-in has a location and an address.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (f instanceof SignInFragment) ((SignInFragment) f).onLocationChanged(fix);
		app.tap("llt_sign_in");
		app.await(EditSignInActivity.class, 5000);
		app.settle(1000);
		app.type("et_content", "拜访客户");
		app.tap("btn_save");
		app.settle(2000);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		app.back();
		// The tip counts today's sign-ins with \d+, since other sign-ins may already exist.
		assertTrue(app.describe(), app.describe().matches("(?s).*\\[sign_in_tip\\] 今日您已签到\\d+次.*"));
		app.tap("btn_footprint");
		app.settle(1500);
		String s = app.describe();
		// The footprint row shows the visitor, the content and the address from the handed fix.
		assertTrue(s, s.contains("[tv_item_visit_object] 拜访对象：赵六") && s.contains("[tv_item_content] 拜访客户")
				&& s.contains("[tv_item_location] 上海市徐汇区示例路1号"));
	}

	@Test
	public void clearingTheVisitorSearchShowsTheProjectsAsAtFirst() {
		// a pinned project heads the picker's list
		call("zhangsan", "ProjectService/modifyProjectMemberSetting", obj("projectId", "p3", "row", obj("IsTop", 1, "Attention", 1)));
		// The list as first shown is captured, then a search is typed and cleared; the text dump
		// must match the snapshot exactly, pinned project first.
		app.toWorkTab();
		app.openApp("签到", SignInActivity.class);
		app.tap("btn_selecte_out_contacts");
		app.await(CompanyProjectCustomPickerActvity.class, 5000);
		app.settle(1500);
		String first = app.describe();
		app.type("select_project_search", "5-");
		app.settle(300);
		app.type("select_project_search", "");
		app.settle(300);
		assertEquals(first, app.describe());
	}

	/** The way to write a report: the report list's "write" header, the editor (with the confirmer that the taps in the picker give, if any), save; back on the list. */
	private void writeDailyReport(String done, String... confirmer) {
		// Opens the editor from the list header, and the first save must be refused for the
		// missing completed work.
		app.toWorkTab();
		app.openApp("日报", ReportListActivity.class);
		app.tap("module_head_llt");
		app.await(EditReportActivity.class, 5000);
		app.settle(1000);
		app.tap("btn_save");
		assertEquals("请填写今日完成工作", ShadowToast.getTextOfLatestToast());
		app.type("et_completed", done);
		// With no confirmer names the signers picker is never opened; otherwise each name is
		// tapped in turn, with a pause after each tap.
		if (confirmer.length > 0) {
			app.tap("rlt_edit_notice_select_signers");
			app.await(CommonSelectActivity.class, 5000);
			app.settle(1500);
			for (String item : confirmer) {
				app.tapItem(item);
				app.settle(1000);
			}
			// btn_confirm accepts the picks and back returns to the report editor.
			app.tap("btn_confirm");
			app.back();
		}
		app.tap("btn_save");
		app.settle(2000);
		// The success toast is checked before going back to the list that the tests inspect.
		assertEquals("写日报成功", ShadowToast.getTextOfLatestToast());
		app.back();
	}

	@Test
	public void writeADailyReportAndSeeItListed() {
		writeDailyReport("完成了阳光花园的方案");
		String s = app.describe();
		assertTrue(s, s.contains("[tv_item_creater] 张三的日报") && s.contains("[tv_completed] 今日完成工作: 完成了阳光花园的方案"));
	}

	@Test
	public void readAReportConfirmItAndLikeIt() {
		// The writer names himself as confirmer, so the detail screen gives him the confirmation
		// switch.
		writeDailyReport("画完了绿地小区的平面图", "张三");
		app.tapItem("今日完成工作: 画完了绿地小区的平面图");
		app.await(ReportInfoActivity.class, 5000);
		app.settle(1500);
		// The detail screen shows the completed work without the list's label prefix.
		assertTrue(app.describe(), app.describe().contains("[tv_completed] 画完了绿地小区的平面图"));
		// the named confirmer gets the switch, and confirms
		assertTrue(app.describe(), app.describe().contains("[memo_signers] 张三") && app.describe().contains("[tv_memo_state_desc] 需确认"));
		((CompoundButton) app.view("switch_memo_state")).setChecked(true);
		app.settle(1500);
		assertTrue(app.describe(), app.describe().contains("[tv_memo_state_desc] 已确认"));
		app.tap("btn_like");
		app.settle(1500);
		String s = app.describe();
		// After a like the button offers to take it back, and the liker's name is listed.
		assertTrue(s, s.contains("[tv_like_title] 取消赞") && s.contains("张三"));
		// a second tap takes the user's own like back
		app.tap("btn_like");
		app.settle(1500);
		assertTrue(app.describe(), app.describe().contains("[tv_like_title] 赞"));
	}

	/** The way to publish a notice: the notice list's "write" header, content, the release range picked (the row tapped, the range shown), save; back on the list. */
	private void publishNotice(String content, String pick, String range) {
		// Opens the notice editor from the list header; a notice with content but no release range
		// is refused.
		app.toWorkTab();
		app.openApp("通知公告", NoticeListActivity.class);
		app.tap("module_head_llt");
		app.await(EditNoticeActivity.class, 5000);
		app.settle(1000);
		app.type("et_content", content);
		app.tap("btn_save");
		app.settle(500);
		assertEquals("请选择发布范围", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_edit_notice_select_department");
		app.await(CommonSelectActivity.class, 5000);
		app.settle(1500);
		app.tapItem(pick);
		app.tap("btn_confirm");
		app.back();
		// The chosen range is shown in select_department_text, and the test compares it exactly.
		assertEquals(range, app.text("select_department_text"));
		app.tap("btn_save");
		app.settle(2000);
		assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
		app.back();
	}

	@Test
	public void publishANoticeToTheWholeCompanyThenEditIt() {
		// 全选 expands to every department and employee in the company, listed as 总经办,李四,王五,张三.
		publishNotice("周五下午全员大会", "全选", "总经办,李四,王五,张三");
		String s = app.describe();
		assertTrue(s, s.contains("[tv_item_title] 周五下午全员大会") && s.contains("[tv_item_creater] 张三"));
		app.tapItem("周五下午全员大会");
		app.await(NoticeInfoActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_edit");
		app.tapInDialog("编辑公告");
		app.await(EditNoticeActivity.class, 5000);
		app.settle(1500);
		// the release range comes back as it was published
		assertEquals("总经办,李四,王五,张三", app.text("select_department_text"));
		app.type("et_content", "周五下午全员大会改到三楼");
		app.tap("btn_save");
		app.settle(2000);
		// Saving an edited notice gives its own toast, different from the publish toast.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNoticeToOneEmployeeIsListedForHimAndNotForTheOthers() {
		publishNotice("王五明天值班", "王五", "王五");
		// Visibility is checked through the service for each account rather than on screen.
		assertTrue(notices("wangwu").contains("王五明天值班"));
		assertFalse(notices("lisi").contains("王五明天值班"));
	}

	/**
	 * Returns the whole JSON reply as a string, so the checks look for the notice text anywhere in
	 * it.
	 */
	private static String notices(String account) {
		return call(account, "CRWorkingLogService/getNewsUpdateWithPostList", obj("sourceType", 16, "option", obj("companyId", "co1"))).toString();
	}

	@Test
	public void readANoticeAndCommentOnIt() {
		publishNotice("下周一消防检查", "全选", "总经办,李四,王五,张三");
		// the list is opened again: its reader stays one
		app.tap("back");
		// The notice list is opened again from the work tab before the notice is read.
		app.back();
		app.openApp("通知公告", NoticeListActivity.class);
		app.tapItem("下周一消防检查");
		app.await(NoticeInfoActivity.class, 5000);
		app.settle(1500);
		assertTrue(app.describe(), app.describe().contains("[tv_memo_content] 下周一消防检查"));
		// Reading the notice again keeps one reader, 张三, listed once.
		assertEquals("张三", app.text("tv_memo_browses"));
		app.tap("btn_post");
		app.settle(500);
		// The comment box sits in a dialog, so its input is found in that dialog and filled in
		// there before 发送 is tapped.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_input)).setText("收到");
		app.tapInDialog("发送");
		app.settle(1500);
		// The posted comment is shown prefixed with its author's name.
		assertTrue(app.describe(), app.describe().contains("[tv_post_content] 张三：收到"));
	}
}
