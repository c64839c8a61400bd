package com.cytenor.anterroom.contacts;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J39 from the project's member list. On its own: the main screens of earlier tests in the same JVM stay registered
 * for project changes, and the full load of a project that this screen asks for would reach them too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectMemberJobsTest {
	private final AppDriver app = new AppDriver();

	/** The project home page's members open a sub-project's info with its members: the project, loaded in brief at login, is loaded in full first. */
	@Test
	public void theProjectMembersOpenASubProjectWithItsMembers() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		app.tap("rlt_project_more");
		app.await(ProjectMemberActivity.class, 3000);
		app.settle(1500);
		app.tapItem("工程组");
		SubProjectInfoActivity info = app.await(SubProjectInfoActivity.class, 3000);
		app.settle(500);
		assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("王五"));
	}
}
