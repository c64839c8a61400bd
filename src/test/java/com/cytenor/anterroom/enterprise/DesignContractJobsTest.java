/*
 * Drives the running app under Robolectric through the design and contract flow tasks: preliminary
 * plans, detailed plans, deposits, contracts with payment plans, and contract review. Each test
 * opens a flow list by its code through an AppDriver, taps rows and buttons by their text or view
 * id, waits for the expected editor, and then checks list rows, toasts, alerts or screen text.
 * Some tests first change server data with AppDriver.call as a named account, and some query the
 * service again at the end to check what was stored. The tall-screen qualifier applies to every
 * test in the class.
 */
package com.cytenor.anterroom.enterprise;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.enterprise.activity.DJHT_PaymentPlanActivity;
import com.cytenor.anterroom.enterprise.activity.EditCBFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditHTDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditXXFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.ManageCommonActivity;
import com.cytenor.anterroom.enterprise.activity.PaymentPlanTemplatesActivity;
import com.cytenor.anterroom.enterprise.activity.PlanProjectActivity;
import com.cytenor.anterroom.enterprise.activity.SelectManagerOrSupervisorActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Design and contract flow tasks: preliminary and detailed plans, deposit, contract, contract review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DesignContractJobsTest {
	/**
	 * JUnit builds a new instance of the class for each test method, so each test gets its own
	 * driver.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Two passes through the same editor: the first registers the plan with a quote, and the
	 * second, started from the 定稿 button, finalizes it and moves the project out of the pending
	 * list.
	 */
	@Test
	public void preliminaryPlanIsRegisteredThenFinalizedMovingTheProjectToTheTreatedTab() {
		app.openFlow("GD_FA");
		app.tapInRow("阳光花园3-201", "登记方案");
		// Waits for the preliminary plan editor, then gives it time to load before the prefilled
		// signers are read.
		app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1500);
		// The signers come prefilled, so they are checked before anything is typed.
		assertEquals("李四,赵六,王五", app.text("memo_signers"));
		app.type("et_memo_quote_price", "50000");
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(app.current() instanceof PlanProjectActivity);
		app.reopenFlow("GD_FA");
		// One registered plan shows as one communication on the row's left button.
		assertEquals("沟通1次", app.rowText("阳光花园3-201", "bottom_left_button"));
		app.tapInRow("阳光花园3-201", "定稿");
		// The editor is kept so that its finishing can still be checked after the screen has moved
		// on.
		EditCBFAMemoActivity finalEditor = app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1500);
		// In finalize mode the save button reads 定稿, and the quote saved in the first pass is
		// loaded back in.
		assertEquals("定稿", app.text("btn_save"));
		assertEquals("50000", app.text("et_memo_quote_price"));
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(finalEditor.isFinishing());
		// the plans registered so far are marked final without an error
		assertFalse(ShadowToast.showedToast("not found"));
		app.reopenFlow("GD_FA");
		// The project is gone from the pending tab and is found again in the treated tab that
		// btn_already_plan switches to.
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("沟通1次", app.rowText("阳光花园3-201", "item_set_plan_text"));
	}

	/**
	 * Three refusals: finalizing before any plan exists, saving a quote of 0, and finalizing from
	 * the detailed-plan flow before a detailed plan has been submitted.
	 */
	@Test
	public void finalizingAPlanIsRefusedUntilOneIsRegisteredAndAPlanNeedsAQuote() {
		app.openFlow("GD_FA");
		app.tapInRow("绿洲公寓5-502", "定稿");
		assertEquals("请先登记方案", ShadowToast.getTextOfLatestToast());
		app.tapInRow("绿洲公寓5-502", "登记方案");
		app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1000);
		app.type("et_memo_quote_price", "0");
		app.tap("btn_save");
		assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
		// The same 定稿 button under GD_HTSHTJ asks for a detailed plan rather than a preliminary
		// one.
		app.reopenFlow("GD_HTSHTJ");
		app.tapInRow("绿洲公寓5-502", "定稿");
		assertEquals("请先提交详细方案", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailedPlanIsSubmittedAndCounted() {
		app.openFlow("GD_HTSHTJ");
		app.tapInRow("阳光花园3-201", "提交详细方案");
		app.await(EditXXFAMemoActivity.class, 5000);
		app.settle(1500);
		// a lone decimal point is no amount
		app.type("et_memo_quote_price", ".");
		app.tap("btn_save");
		assertEquals("请填写方案金额", ShadowToast.getTextOfLatestToast());
		// A real amount passes the check that "." failed, and the save returns to the flow list.
		app.type("et_memo_quote_price", "150000");
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(app.current() instanceof PlanProjectActivity);
		app.reopenFlow("GD_HTSHTJ");
		// The row counts one detailed plan after the single submission.
		assertEquals("详细方案1个", app.rowText("阳光花园3-201", "bottom_left_button"));
	}

	@Test
	public void depositIsRegisteredWithAReceiptPhoto() {
		app.openFlow("GD_DJ");
		app.tapInRow("阳光花园3-201", "收订金");
		app.await(EditDJMemoActivity.class, 5000);
		app.settle(1500);
		assertEquals("定金", app.text("tv_pay_style"));
		app.type("et_memo_money_number", "20000");
		app.tap("btn_save");
		// A deposit with no receipt is refused through an alert dialog, not a toast, so it is read
		// with app.alert().
		assertEquals("请上传收款凭据", app.alert());
		// Attaching a photo to the files grid meets the receipt rule, and the same save then goes
		// through.
		app.attachPhoto("gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("GD_DJ");
		assertEquals("修改订金", app.rowText("阳光花园3-201", "item_set_plan_text"));
		// The amount is shown with one decimal place: 20000 typed appears as "20000.0".
		assertEquals("已收订金： 20000.0(元)", app.rowText("阳光花园3-201", "text_plan_project_address"));
	}

	@Test
	public void depositIsRegisteredForAProjectWithoutGroups() {
		// the manager joins 绿地小区5-302, a company project that has no project groups
		call("zhangsan", "ProjectService/addMembers", obj("projectId", "p2", "entities", obj("UserId", "u1")));
		app.openFlow("GD_DJ");
		app.tapInRow("绿地小区5-302", "收订金");
		app.await(EditDJMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_money_number", "5000");
		app.attachPhoto("gv_memo_files");
		// The notify picker's choice is handed back to the editor with returnResult before the
		// editor saves.
		app.tap("rlt_edit_memo_select_notify_who");
		Activity notify = app.await(ProjectNotifyWhoActivity.class, 5000);
		app.settle(1500);
		app.tapItem("张三");
		app.tap("add_member_btn_save");
		app.returnResult(notify);
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("GD_DJ");
		assertEquals("已收订金： 5000.0(元)", app.rowText("绿地小区5-302", "text_plan_project_address"));
	}

	@Test
	public void contractIsRegisteredWithAPaymentPlanFromATemplateAndAConfirmerReviewsIt() {
		// A contract needs its name, code, amount, payment plan, signer, period and confirmers
		// before it is saved.
		app.openFlow("GD_HTTJ");
		app.tapInRow("阳光花园3-201", "登记合同");
		app.await(EditHTDJMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_contract_name", "阳光花园施工合同");
		app.type("et_memo_contract_code", "HT-0301");
		app.type("et_memo_contract_money", "100000");
		app.tap("rlt_payment_plan");
		Activity plan = app.await(DJHT_PaymentPlanActivity.class, 5000);
		app.settle(1000);
		// The plan is filled from a template instead of entering each instalment by hand.
		app.tap("create_payment_plan_rlt");
		app.await(PaymentPlanTemplatesActivity.class, 5000);
		app.settle(1500);
		app.tap("text_select_template");
		app.tapInDialog("确认");
		app.back();
		// The template's first instalment is 30% of the contract: 100000 × 0.30 gives 30000.00
		// yuan.
		assertEquals("签约后3日内付30%", app.rowText("首期款", "tv_payment_desc"));
		assertEquals("30000.00元", app.rowText("首期款", "tv_pay"));
		// The payment plan screen held since it opened is closed directly, and back then leaves
		// the template list.
		plan.finish();
		app.back();
		app.tap("rlt_sign_person");
		app.await(SelectMemberFromEmployActivity.class, 5000);
		app.settle(1500);
		app.tapInRow("王五", "王五");
		app.back();
		// the dates start and end today: a period of one day
		app.tap("rlt_contract_period");
		// The period field is edited in a generic one-value editor, and 1 matches start and end on
		// the same day.
		app.await(EditGroupActivity.class, 5000);
		app.settle(500);
		app.type("edit_value", "1");
		app.tap("btn_save");
		app.back();
		// the registrant names himself a confirmer too
		app.tap("rlt_edit_memo_select_signers");
		Activity signers = app.await(ProjectNotifyWhoActivity.class, 5000);
		app.settle(1500);
		app.tapItem("张三");
		app.tap("add_member_btn_save");
		app.returnResult(signers);
		app.tap("btn_save");
		app.settle(3000);
		// the project carries the contract's sum: its dispatch shows it
		app.reopenFlow("SG_PG");
		app.tapInRow("阳光花园3-201", "派工");
		app.await(SelectManagerOrSupervisorActivity.class, 5000);
		app.settle(1000);
		// The full text is passed as the failure message so that a mismatch shows what was
		// actually displayed.
		assertTrue(app.text("text_contract_info"), app.text("text_contract_info").endsWith("合同金额：100000元"));
		// the contract's review lists it for its confirmer, who audits it
		app.reopenFlow("GD_HT");
		// The review list shows the contract total that was typed into the editor.
		assertEquals("合同总金额：100000元", app.rowText("阳光花园3-201", "text_plan_project_money"));
		app.tapInRow("阳光花园3-201", "item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		// The memo content carries the contract code on its own line, hence the trailing line
		// break in the match.
		assertTrue(app.text("tv_item_memo_content"), app.text("tv_item_memo_content").contains("合同编号：HT-0301\n"));
		TextView sign = (TextView) app.view("item_project_sign");
		// Because the registrant named himself a confirmer, the review control asks him to audit.
		assertEquals("需审核", sign.getText().toString());
		sign.performClick();
		app.settle(2000);
		app.reopenFlow("GD_HT");
		app.tap("btn_already_plan");
		app.settle(1500);
		// After the audit, the treated tab counts one reviewed contract for the project.
		assertEquals("已审1份\n合同", app.rowText("阳光花园3-201", "item_set_plan_text"));
	}

	/**
	 * The sign user is set on the contract through the service, so the editor must take its signer
	 * from the contract rather than from the project.
	 */
	@Test
	public void editingAContractWithoutPickingASignerKeepsTheContractsSigner() {
		// 绿洲公寓5-502's contract was signed by 王五; the project itself names no sign user
		call("zhangsan", "CRContractService/updateContractAndPaymentPlan", obj("companyId", "co1", "row", obj("Id", "c1",
				"SignUserId", "u3", "SignUserName", "王五", "Period", 1, "StartDate", "@Date@1704067200000", "EndDate", "@Date@1704067200000")));
		// The contract editor is reached through the review list, the memo detail and its edit
		// image.
		app.openFlow("GD_HT");
		app.tapInRow("绿洲公寓5-502", "item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		app.tap("llt_go_detail");
		app.await(ProjectMemoInfoActivity.class, 5000);
		app.settle(1500);
		app.tap("edit_memo_info_image");
		app.await(EditHTDJMemoActivity.class, 5000);
		app.settle(1500);
		// The editor shows the contract's signer although the project names none.
		assertEquals("王五", app.text("tv_sign_person"));
		app.tap("rlt_edit_memo_select_notify_who");
		Activity notify = app.await(ProjectNotifyWhoActivity.class, 5000);
		app.settle(1500);
		app.tapItem("张三");
		app.tap("add_member_btn_save");
		app.returnResult(notify);
		app.tap("btn_save");
		app.settle(3000);
		// The stored contract is read back through the service: saving without picking a signer
		// has kept u3.
		JsonObject contract = AppDriver.rows(call("zhangsan", "CRContractService/getContractInfo", obj("companyId", "co1", "id", "c1"))).get(0).getAsJsonObject();
		assertEquals("u3", contract.get("SignUserId").getAsString());
	}

	/**
	 * Auditing from the review list turns 需审核 into 已审核 on the same view, moves the project to the
	 * treated tab, and keeps the count away from other accounts.
	 */
	@Test
	public void contractReviewAuditsTheContract() {
		app.openFlow("GD_HT");
		app.tapInRow("绿洲公寓5-502", "item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		assertEquals("【绿洲公寓5-502】合同登记", app.text("item_memo_title"));
		TextView sign = (TextView) app.view("item_project_sign");
		assertEquals("需审核", sign.getText().toString());
		sign.performClick();
		app.settle(2000);
		// The same TextView instance changes its text after the click, with no reload of the
		// screen.
		assertEquals("已审核", sign.getText().toString());
		app.reopenFlow("GD_HT");
		assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "绿洲公寓5-502"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("已审1份\n合同", app.rowText("绿洲公寓5-502", "item_set_plan_text"));
		// the contract is counted for its memo's confirmers only
		assertFalse(call("lisi", "CRProjectLibService/getProjectOfFlow", obj("companyId", "co1", "conditions", obj("FlowTaskCode", "HTSH", "FilterState", 2))).toString().contains("绿洲公寓5-502"));
	}
}
