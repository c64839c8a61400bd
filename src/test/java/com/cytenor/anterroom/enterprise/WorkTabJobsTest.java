/*
 * Robolectric tests that drive the Work tab through one AppDriver per test: each test opens the
 * tab, taps tiles or rows, waits for the expected activity and checks the screen's text dump from
 * describe(). Assertions look for "[view id] text" entries or plain names from the server's sample
 * company, so they depend on that seeded data.
 */
package com.cytenor.anterroom.enterprise;


import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureSearchActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Work tab, its company/project switch, and the company's address books. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabJobsTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so each test gets its own driver.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void workTabShowsTheCompanysAppsAndSwitchesToProjects() {
		app.toWorkTab();
		String s = app.describe();
		assertTrue(s, s.contains("[tv_company_name] 示例装饰工程有限公司"));
		assertTrue(s, s.contains("通讯录") && s.contains("派单") && s.contains("[tv_app_group_name] 流程"));
		// a flow's tile shows the number of projects waiting in it (派工: all three)
		android.view.View tile = (android.view.View) AppDriver.find(app.current().getWindow().getDecorView(), "派工").getParent();
		// The badge is looked up inside the tile's parent, so the count belongs to the 派工 tile and
		// not to another flow's tile.
		android.widget.TextView badge = (android.widget.TextView) AppDriver.find(tile, "smallpoint");
		assertEquals(android.view.View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		app.tapItem("日志");
		// Tapping the 日志 tile only raises this toast; it opens no activity.
		assertEquals("正在建设中，敬请期待...", ShadowToast.getTextOfLatestToast());
		app.tap("btn_project");
		assertTrue(app.view("btn_project").isSelected());
		// The message argument is the full dump, so a failure shows what the project view actually
		// holds.
		assertTrue(app.describe(), !app.describe().contains("通讯录"));
		app.tap("btn_company");
		assertTrue(app.describe(), app.describe().contains("通讯录"));
	}

	@Test
	public void companyStructureDrillsIntoDepartmentsAndOpensAnEmployee() {
		app.toWorkTab();
		app.openApp("通讯录", CompanyStructureActivity.class);
		assertTrue(app.describe(), app.describe().contains("总经办"));
		// a department counts its members and those of the departments below it
		app.tapItem("总经办 (3)");
		// The drill-down opens another CompanyStructureActivity for the department; settle gives
		// its member list time to load before the dump.
		app.await(CompanyStructureActivity.class, 5000);
		app.settle(1500);
		String s = app.describe();
		assertTrue(s, s.contains("设计部") && s.contains("工程部") && s.contains("王五"));
		app.tapItem("王五");
		app.await(EmployeeInfoActivity.class, 5000);
		app.settle(1000);
		assertTrue(app.describe(), app.describe().contains("客服"));
		// back in the department, its search finds people and departments by name
		app.current().finish();
		app.back();
		app.tap("search_llt");
		app.await(CompanyStructureSearchActivity.class, 5000);
		app.type("search_edit", "李");
		app.settle(1500);
		// The query 李 must keep 李四 and drop both 王五 and the 工程部 department, which shows that
		// results are filtered by name rather than listing the whole department.
		assertTrue(app.describe(), app.describe().contains("李四") && !app.describe().contains("王五") && !app.describe().contains("工程部"));
	}

	@Test
	public void externalContactsListsTheCompanysContactAndOpensIt() {
		app.toWorkTab();
		app.openApp("外部联系人", ExternalContactsActivity.class);
		assertTrue(app.describe(), app.describe().contains("[member_name] 钱七"));
		app.tapItem("钱七");
		app.await(ExternalContactInfoActivity.class, 5000);
		app.settle(1000);
		// describe() prefixes text with its view id, so this match checks the nickname field
		// itself.
		assertTrue(app.describe(), app.describe().contains("[mExternal_nickname_text] 钱七") && app.describe().contains("建材供应商"));
	}
}
