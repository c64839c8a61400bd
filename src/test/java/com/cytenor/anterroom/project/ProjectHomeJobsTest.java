package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.SelectProjectMemberActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.ProjectPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J1 (project home), J2 (key roles), J3-J5 (members, quit, transfer). */
@RunWith(RobolectricTestRunner.class)
public class ProjectHomeJobsTest extends ProjectJobs {

	@Test
	public void j1TheHomeShowsTheProjectItsOwnerAndTheModuleTabs() {
		ProjectHomePageActivity home = openP1("zhangsan");
		View root = fragment(home).getView();
		String shown = texts(root);
		assertTrue(shown, shown.contains("上海市徐汇区阳光花园3号楼201"));
		assertTrue(shown, shown.contains("示例装饰工程有限公司"));
		assertTrue(shown, shown.contains("赵六"));
		for (String tab : new String[]{"备忘", "监理日志", "日程", "资料管理"}) assertTrue(shown, shown.contains(tab));
	}

	@Test
	public void j2TheManagerSetsTheDesignerAndTheOtherRolesStay() {
		ProjectHomePageActivity home = openP1("lisi");
		View root = fragment(home).getView();
		click(root, "rlt_project_designer");
		Activity pick = app.await(SelectProjectMemberActivity.class, 3000);
		app.settle(500);
		ListView members = (ListView) app.view("lv_members");
		pick(members, "张三");
		returnResult(home, pick);
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = fragment(again).getView();
		assertTrue(texts(stored), texts(find(stored, "designer_name")).contains("张三"));
		assertTrue(texts(stored), texts(find(stored, "owner_name")).contains("赵六"));
	}

	@Test
	public void j21PickingAProjectOnTheHomeTabShowsIt() {
		MainActivity main = app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(1000);
		app.tap("tv_main_title");
		Activity picker = app.await(ProjectPickerActivity.class, 3000);
		app.settle(500);
		pick((ListView) app.view("lv_projects"), "阳光花园3-201");
		returnResult(main, picker);
		app.settle(1500);
		String shown = texts(main.projectHomePageFragment.getView());
		assertTrue(((android.widget.TextView) app.view("tv_main_title")).getText().toString().contains("阳光花园3-201"));
		assertTrue(shown, shown.contains("上海市徐汇区阳光花园3号楼201"));
	}

	@Test
	public void j3TheMemberListShowsTheProjectsGroupsAndMembers() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(fragment(home).getView(), "rlt_project_more");
		Activity members = app.await(com.cytenor.anterroom.contacts.activity.ProjectMemberActivity.class, 3000);
		app.settle(1500);
		String shown = texts(members.getWindow().getDecorView());
		for (String name : new String[]{"张三", "李四", "赵六", "工程组"}) assertTrue(shown, shown.contains(name));
	}
}
