/*
 * Tests the pickers that other screens borrow: the department picker for release ranges and single
 * departments, the employee picker, and the list of projects that a web page hands over. Each
 * picker is opened directly with an Intent after logging in as a given account, and its choice is
 * read from the result intent that Robolectric's shadow keeps on the finished activity. The
 * web-project test fills the shared GlobalData list itself before opening the screen.
 */
package com.cytenor.anterroom.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.enterprise.activity.ProjectInfosFremWebActivity;
import com.cytenor.anterroom.enterprise.activity.SelectReleaseDepartmentActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers that contacts and project screens borrow from enterprise, and the projects a web page hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PickerJobsTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Opens the department picker as the given account, with a type that picks the mode and an
	 * empty selection so that no row starts ticked.
	 */
	private Activity openDepartments(String account, int type) {
		app.loginAs(account);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectReleaseDepartmentActivity.class);
		i.putExtra("companyId", "co1");
		i.putExtra("type", type);
		i.putExtra("select", new ArrayList<DepartmentInfo>());
		Activity a = app.open(i);
		app.settle(1500);
		return a;
	}

	/**
	 * Reads the picked departments from the "bundle" extra under "selectDepartment"; when the
	 * activity has set no result the lookup throws, and the test fails.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<DepartmentInfo> picked(Activity a) {
		Bundle b = shadowOf(a).getResultIntent().getBundleExtra("bundle");
		return (ArrayList<DepartmentInfo>) b.getSerializable("selectDepartment");
	}

	@Test
	public void releaseRangeReturnsTheTickedDepartments() {
		Activity a = openDepartments("zhangsan", 2);
		// In range mode the company itself is not offered as a row.
		assertNull(AppDriver.find(a.getWindow().getDecorView(), "示例装饰工程有限公司"));
		app.tapInRow("设计部", "rlt_select_member");
		app.tapInRow("工程部", "rlt_select_member");
		// A second tap on 工程部 unticks it, so only 设计部 is returned: one entry.
		app.tapInRow("工程部", "rlt_select_member");
		app.tap("btn_save");
		assertTrue(a.isFinishing());
		ArrayList<DepartmentInfo> got = picked(a);
		assertEquals(1, got.size());
		assertEquals("设计部", got.get(0).getName());
	}

	@Test
	public void singleDepartmentPickOffersOnlyMyDepartmentsAndANoneChoice() {
		Activity a = openDepartments("lisi", 1);
		// lisi is offered his own department only, and the other department does not appear.
		assertNotNull(app.row(app.current().getWindow().getDecorView(), "工程部"));
		assertNull(AppDriver.find(a.getWindow().getDecorView(), "设计部"));
		app.tapInRow("不设置", "rlt_select_member");
		assertTrue(a.isFinishing());
		assertEquals(1, picked(a).size());
		// The 不设置 choice returns a single entry whose id is "-1".
		assertEquals("-1", picked(a).get(0).getId());
	}

	@Test
	public void signPersonIsPickedFromTheEmployees() {
		app.loginAs("zhangsan");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectMemberFromEmployActivity.class);
		i.putExtra("companyId", "co1");
		Activity a = app.open(i);
		app.settle(1500);
		app.tapInRow("王五", "王五");
		assertTrue(a.isFinishing());
		// The chosen employee comes back under "employeeInfo", and u3 is the id that the contract
		// tests use for 王五.
		EmployeeInfo e = (EmployeeInfo) shadowOf(a).getResultIntent().getSerializableExtra("employeeInfo");
		assertEquals("u3", e.getUserId());
	}

	@Test
	public void projectsHandedOverByAWebPageAreGroupedIntoMineAndTheCompanys() {
		app.loginAs("zhangsan");
		app.settle(1000);
		// As the web page's bridge (RContainer, message 1006) leaves them: the user's own projects first.
		ProjectInfo other = new ProjectInfo();
		other.setId("p-web");
		other.setName("外部工地1号");
		// The list is a field of the shared GlobalData instance, so it is emptied first and
		// entries from earlier tests cannot change the counts.
		GlobalData.getInstace().webProjectInfos.clear();
		// p1 is looked up among the logged-in user's projects, so it belongs to the "mine" group.
		GlobalData.getInstace().webProjectInfos.add(GlobalData.getInstace().getProject("p1"));
		GlobalData.getInstace().webProjectInfos.add(other);
		app.open(new Intent(RuntimeEnvironment.getApplication(), ProjectInfosFremWebActivity.class));
		app.settle(500);
		// Each group header carries its count: one of the user's own projects and one of the
		// company's.
		assertEquals("我参与的项目(1)", app.rowText("阳光花园3-201", "letter"));
		assertEquals("公司的项目(1)", app.rowText("外部工地1号", "letter"));
	}
}
