/*
 * Drives the app's company screens under Robolectric through an AppDriver. Each test logs in a
 * test account, opens screens by intent or by taps, and then checks the views together with the
 * server's own rows, which are fetched through call and rows. Company screens receive their
 * CompanyInfo inside a Bundle stored under the extra "bundle", and the picker returns its result
 * in the same shape. Because the server checks come after the UI steps, they pass only when the
 * app's change has reached the server, and not just the screen.
 */
package com.cytenor.anterroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.google.gson.JsonObject;

import android.widget.GridView;

import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.activity.DepartmentGroupActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.SelectReleaseDepartmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rows;
import static com.cytenor.anterroom.AppDriver.serverProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Companies: the company list, a company's card, committing a project to its library. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
	/**
	 * JUnit makes a new test instance for each method, so every test gets its own driver. The
	 * account it acts for is set by the loginAs call at the start of each test.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Opens the company card the way the commit flow does. Besides the company, the bundle carries
	 * a "commit" value, a project id and the name of the calling screen. The 800 ms settle runs
	 * before the caller reads any view.
	 */
	private Activity openCompanyInfo(CompanyInfo company) {
		Intent intent = new Intent(app.current(), CompanyInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("companyInfo", company);
		bundle.putString("commit", "message");
		bundle.putString("projectId", "p1");
		bundle.putString("activity", "projectHomePageActivity");
		intent.putExtra("bundle", bundle);
		Activity a = app.open(intent);
		app.settle(800);
		return a;
	}

	/** A member sees the company, its menu and its QR card; someone outside it gets the join button. */
	@Test
	public void aMemberSeesTheCompanyAndItsQrCard() {
		app.loginAs("zhangsan");
		CompanyInfo co1 = GlobalData.getInstace().getCompany("co1");
		assertNotNull(co1);
		openCompanyInfo(co1);
		assertEquals("示例装饰工程有限公司", app.text("company_info_name"));
		assertEquals("家装设计与施工", app.text("company_info_description"));
		// A member sees the more-menu icon, and the join button is hidden. The next test checks
		// the reverse for an outsider.
		assertEquals(View.VISIBLE, app.view("company_more_image").getVisibility());
		assertEquals(View.GONE, app.view("btn_add_company").getVisibility());
		app.tap("company_card_rlt");
		// The QR screen's "qrcode" extra must contain a "?key=" query, the same shape
		// FriendJobsTest builds in appLink.
		QrcodeActivity qr = app.await(QrcodeActivity.class, 3000);
		assertTrue(qr.getIntent().getStringExtra("qrcode").contains("?key="));
	}

	/** Someone outside the company gets the join button, which opens the join request. */
	@Test
	public void anOutsiderCanAskToJoinTheCompany() {
		AppDriver outsider = app;
		outsider.loginAs("zhaoliu");
		// The outsider's own company list has no co1, so the company is fetched from the server by
		// a condition string. The first row is then turned into a CompanyInfo with Gson. The
		// bundle below holds only the company, without the commit extras that openCompanyInfo
		// adds.
		CompanyInfo co1 = (CompanyInfo) new com.google.gson.Gson().fromJson(
				rows(call("zhaoliu", "CRCompanyService/getCompaniesByConditions", obj("conditions", "id='co1'"))).get(0), CompanyInfo.class);
		Intent intent = new Intent(outsider.current(), CompanyInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("companyInfo", co1);
		intent.putExtra("bundle", bundle);
		outsider.open(intent);
		outsider.settle(800);
		assertEquals(View.VISIBLE, outsider.view("btn_add_company").getVisibility());
		outsider.tap("btn_add_company");
		outsider.await(SendVerifyApplyActivity.class, 2000);
	}

	/** The company picker lists the user's companies and hands the tapped one back. */
	@Test
	public void theCompanyPickerReturnsTheTappedCompany() {
		app.loginAs("zhangsan");
		Intent intent = new Intent(app.current(), CompanyActivity.class);
		// In "select" mode, tapping a row finishes the screen with RESULT_OK, so the screen works
		// as a picker.
		intent.putExtra("commit", "select");
		intent.putExtra("companyId", "co1");
		intent.putExtra("has_unset", false);
		CompanyActivity picker = (CompanyActivity) app.open(intent);
		app.tapItem("示例装饰工程有限公司");
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picked company comes back in the same shape the card takes as input: a Bundle under
		// "bundle" that holds it as "companyInfo".
		CompanyInfo picked = (CompanyInfo) shadowOf(picker).getResultIntent().getBundleExtra("bundle").getSerializable("companyInfo");
		assertEquals("co1", picked.getId());
	}

	/** The manager of a personal project commits it to the company's library from the project's more-sheet. */
	@Test
	public void aPersonalProjectIsCommittedToTheCompanyLibrary() {
		app.loginAs("lisi");
		// The nanoTime suffix keeps the name unique, so serverProject finds this project by name
		// and not one left over from another test.
		String name = "入库项目" + System.nanoTime();
		ProjectInfoActivity info = app.openInfo(app.createProject(name));
		app.tap("btn_more");
		app.tapInDialog(info.getString(R.string.commit_project));
		app.await(CompanyActivity.class, 2000);
		CompanyInfoActivity company = app.await(CompanyInfoActivity.class, 2000);
		app.settle(800);
		// For lisi the button reads commit_project_lib. In the later test, zhangsan belongs to
		// several departments and sees select_department on the same button.
		assertEquals(company.getString(R.string.commit_project_lib), app.text("btn_add_company"));
		app.tap("btn_add_company");
		app.settle(2000);
		// After the tap, the project's server row carries the company id, and its
		// IsCorporationProject flag is 1.
		assertEquals("co1", serverProject("lisi", name).get("CompanyId").getAsString());
		assertEquals(1, serverProject("lisi", name).get("IsCorporationProject").getAsInt());
	}

	/** From a department's chat, its info shows the department and its members; a member opens the employee card. */
	@Test
	public void aDepartmentChatShowsTheDepartmentAndItsMembers() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_work");
		app.settle(1500);
		app.openGroupChatMembers("txdp2", "设计部");
		Activity info = app.await(DepartmentGroupActivity.class, 3000);
		assertEquals("示例装饰-设计部", app.text("tv_title"));
		GridView members = (GridView) app.view("deparment_members_gv");
		// The department has exactly one member, so item 0 is that member, and the member's card
		// must carry user id u1.
		assertEquals(1, members.getAdapter().getCount());
		members.performItemClick(null, 0, 0);
		EmployeeInfoActivity card = app.await(EmployeeInfoActivity.class, 2000);
		assertEquals("u1", ((DepartmentMemberInfo) card.getIntent().getSerializableExtra("departmentMember")).getUserId());
	}

	/** A committer in several departments of the company must pick the department first. */
	@Test
	public void committingFromSeveralDepartmentsAsksForTheDepartment() {
		app.loginAs("zhangsan");
		ProjectInfo project = app.createProject("选部门项目" + System.nanoTime());
		ProjectInfoActivity info = app.openInfo(project);
		app.tap("btn_more");
		app.tapInDialog(info.getString(R.string.commit_project));
		app.await(CompanyActivity.class, 2000);
		CompanyInfoActivity company = app.await(CompanyInfoActivity.class, 2000);
		app.settle(800);
		assertEquals(company.getString(R.string.select_department), app.text("btn_add_company"));
		app.tap("btn_add_company");
		// nextStarted hands back the department picker's intent, so the test checks its class and
		// its companyId extra without running the picker.
		Intent pick = app.nextStarted();
		assertEquals(SelectReleaseDepartmentActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("co1", pick.getStringExtra("companyId"));
		// No quoted "co1" may appear anywhere in the project's server JSON, which shows the
		// project stayed uncommitted until a department is chosen.
		assertFalse(serverProject("zhangsan", project.getName()).toString().contains("\"co1\""));
	}

	/** An employee quits the company from its menu; the server and the app's company list drop them. */
	@Test
	public void anEmployeeQuitsTheCompany() {
		app.loginAs("wangwu");
		CompanyInfo co1 = GlobalData.getInstace().getCompany("co1");
		Activity info = openCompanyInfo(co1);
		app.tap("company_more_image");
		app.tapInDialog(info.getString(R.string.quit_company));
		app.tapInDialog(info.getString(R.string.comfirm));
		app.settle(1500);
		assertTrue(info.isFinishing());
		assertNull(GlobalData.getInstace().getCompany("co1"));
		// The zero count assumes that co1 was wangwu's only company in the test data.
		assertEquals(0, rows(call("wangwu", "CRCompanyService/getMyCompanies", new JsonObject())).size());
	}
}
