/*
 * Covers the project home: what its header shows, setting a key role, picking a project from the
 * home tab, the pull-down refresh of the site-record screen, and the member list. Role and picker
 * changes are checked after a reload or on the main screen's fragment, so they reflect what was
 * stored.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.SelectProjectMemberActivity;
import com.ab.view.pullview.AbPullStateView;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.project.activity.ProjectPickerActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.describe;
import static com.cytenor.anterroom.AppDriver.find;
import static com.cytenor.anterroom.AppDriver.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project home, its key roles, and its members (quit, transfer). */
@RunWith(RobolectricTestRunner.class)
public class ProjectHomeJobsTest {
	private final AppDriver app = new AppDriver();


	@Test
	public void theHomeShowsTheProjectItsOwnerAndTheModuleTabs() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		View root = fragment(home).getView();
		String shown = describe(root);
		// The seeded project's address, company and owner must show, followed by each module tab
		// label.
		assertTrue(shown, shown.contains("上海市徐汇区阳光花园3号楼201"));
		assertTrue(shown, shown.contains("示例装饰工程有限公司"));
		assertTrue(shown, shown.contains("赵六"));
		for (String tab : new String[]{"备忘", "监理日志", "日程", "资料管理"}) assertTrue(shown, shown.contains(tab));
	}

	@Test
	public void theManagerSetsTheDesignerAndTheOtherRolesStay() {
		ProjectHomePageActivity home = app.openP1("lisi");
		View root = fragment(home).getView();
		app.tap(root, "rlt_project_designer");
		Activity pick = app.await(SelectProjectMemberActivity.class, 3000);
		app.settle(500);
		ListView members = (ListView) app.view("lv_members");
		app.tapItem("张三");
		app.returnResult(pick);
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = fragment(again).getView();
		assertTrue(describe(stored), describe(find(stored, "designer_name")).contains("张三"));
		// The owner is checked too, so setting the designer must leave the other roles as they
		// were.
		assertTrue(describe(stored), describe(find(stored, "owner_name")).contains("赵六"));
	}

	@Test
	public void pickingAProjectOnTheHomeTabShowsIt() {
		MainActivity main = app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(1000);
		app.tap("tv_main_title");
		Activity picker = app.await(ProjectPickerActivity.class, 3000);
		app.settle(500);
		app.tapItem("阳光花园3-201");
		app.returnResult(picker);
		app.settle(1500);
		String shown = describe(main.projectHomePageFragment.getView());
		// Both the title bar and the home fragment must switch to the picked project.
		assertTrue(app.text("tv_main_title").contains("阳光花园3-201"));
		assertTrue(shown, shown.contains("上海市徐汇区阳光花园3号楼201"));
	}

	/** The site-record list on a screen of its own, out of the home's tabs, ends its pull-down refresh once the list has come. */
	@Test
	public void aListOnAScreenOfItsOwnEndsItsPullDownRefresh() {
		app.loginAs("lisi");
		app.open(new Intent(app.current(), ProjectSupervisionActivity.class).putExtra("ProjectId", "p1"));
		app.settle(1500);
		MyPullToRefreshView pull = (MyPullToRefreshView) app.view("pull_to_refreshview");
		// A drag made by hand: down at y=100, moves every 60 from 120 to 900, up at 900, all with
		// one timestamp. This 800-pixel pull must put the header into loading; after the wait it
		// must be back to normal.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 900; y += 60) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
		assertEquals(AbPullStateView.STATE_LOADING, pull.getHeaderView().getState());
		app.settle(2000);
		assertEquals(AbPullStateView.STATE_NORMAL, pull.getHeaderView().getState());
	}

	@Test
	public void theMemberListShowsTheProjectsGroupsAndMembers() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(fragment(home).getView(), "rlt_project_more");
		Activity members = app.await(com.cytenor.anterroom.contacts.activity.ProjectMemberActivity.class, 3000);
		app.settle(1500);
		String shown = describe(members.getWindow().getDecorView());
		// The member screen must list the seeded members and the group name.
		for (String name : new String[]{"张三", "李四", "赵六", "工程组"}) assertTrue(shown, shown.contains(name));
	}
}
