/*
 * Checks the collection flows: payment reminders and dunning notices started from the unpaid-plan
 * list, confirming a received payment, and recording money against a payment plan. Rows in the
 * collection list are found by their countdown text, which FIRST and LAST build from the current
 * clock so that it matches the server's day count whenever the tests run. The editors are driven
 * as in the other flow tests, with pickers handed back through returnResult and each save checked
 * by a toast, an alert or a finishing editor.
 */
package com.cytenor.anterroom.enterprise;

import android.app.Activity;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.enterprise.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Payment flow tasks: reminders, payment and dunning notices, money received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PaymentJobsTest {
	private final AppDriver app = new AppDriver();
	/** The rows of the seed's two unpaid plans (due 2030-01-01 and 2024-01-01), with the days that the server counts today. */
	private static final String FIRST = "首期款倒计时：" + days(1893456000000L) + "天", LAST = "尾款已完工:" + days(1704067200000L) + "天";

	/**
	 * Whole days between now and the due time: floorDiv rounds toward negative infinity and abs
	 * makes the count positive either way. Due 1.5 days ahead gives -1.5 days, floorDiv -2, shown
	 * as 2; due 1.5 days ago gives 1.5, floorDiv 1, shown as 1.
	 */
	private static long days(long due) {
		return Math.abs(Math.floorDiv(System.currentTimeMillis() - due, 86400000L));
	}

	@Test
	public void paymentReminderIsSentToThePrefilledRecipient() {
		app.openFlow("SK_CK");
		app.tapInRow(FIRST, "付款提醒");
		Activity editor = app.await(EditSendFKTipActivity.class, 5000);
		app.settle(1500);
		// The reminder's recipient is prefilled, so only the title and content have to be typed.
		assertEquals("李四", app.text("tv_selected_owner_name"));
		app.tap("btn_save");
		assertEquals("请输入付款提醒标题", ShadowToast.getTextOfLatestToast());
		app.type("et_memo_title", "首期款付款提醒");
		app.type("et_memo_content", "请于开工前支付首期款30000元");
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void collectionListSplitsUnpaidPlansIntoRemindersAndDunning() {
		app.openFlow("SK_CK");
		// The plan still to come offers a payment reminder, and the overdue one a dunning notice.
		assertEquals("付款提醒", app.rowText(FIRST, "item_set_plan_text"));
		assertEquals("催款通知", app.rowText(LAST, "item_set_plan_text"));
	}

	@Test
	public void dunningNoticeIsSavedThenTheRowOpensTheNoticeList() {
		app.openFlow("SK_CK");
		app.tapInRow(LAST, "催款通知");
		Activity editor = app.await(EditFKNoticeActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_title", "尾款催款通知");
		app.type("et_memo_content", "尾款70000元已逾期，请尽快支付");
		app.tap("btn_save");
		// A dunning notice is refused until a confirmer is chosen.
		assertEquals("请选择确认人", ShadowToast.getTextOfLatestToast());
		app.tap("rlt_edit_memo_select_signers");
		Activity signers = app.await(com.cytenor.anterroom.project.activity.ProjectSignActivity.class, 5000);
		app.settle(1500);
		app.tapInRow("李四", "李四");
		// The picker's save is tapped first, then its result is passed back to the editor.
		app.tap("btn_save");
		app.returnResult(signers);
		assertEquals("李四", app.text("memo_signers"));
		app.tap("btn_save");
		app.settle(3000);
		assertTrue(editor.isFinishing());
		app.reopenFlow("SK_CK");
		app.tapInRow(LAST, "催款通知");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		assertEquals("尾款催款通知", app.text("item_memo_title"));
	}

	@Test
	public void aReceiptIsConfirmedAndCountsAsReviewed() {
		app.openFlow("SK_DKSH");
		// The row shows the amount still waiting for review.
		assertEquals("未审核10000元", app.rowText("绿洲公寓5-502", "text_plan_project_day"));
		app.tapInRow("绿洲公寓5-502", "item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		app.tap("text_pay_money_check");
		Activity check = app.await(EditDKSHActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_save");
		assertEquals("请输入审核内容", ShadowToast.getTextOfLatestToast());
		app.type("et_memo_content", "尾款预付已到账");
		app.tap("btn_save");
		app.settle(3000);
		// The confirmation toast appears only once the check screen's result reaches the memo
		// list.
		app.returnResult(check);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		app.reopenFlow("SK_DKSH");
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("已审核10000元", app.rowText("绿洲公寓5-502", "text_plan_project_day"));
	}

	@Test
	public void moneyReceivedIsRecordedAgainstThePaymentPlan() {
		app.openFlow("SK_LK");
		app.tapInRow("绿洲公寓5-502", "录款");
		app.await(ProjectRecordMoneyActivity.class, 5000);
		app.settle(1500);
		app.tapInRow("首期款", "module_head_llt");
		app.await(EditLKMemoActivity.class, 5000);
		app.settle(1500);
		// the contract's periods, each with what is still to collect
		assertEquals("30000元", app.rowText("1期", "text_pay_money_first_value"));
		app.type("edit_reality_pay_money", "30000");
		app.tap("btn_save");
		assertEquals("请上传收款凭据", app.alert());
		app.attachPhoto("gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		app.reopenFlow("SK_LK");
		app.tapInRow("绿洲公寓5-502", "录款");
		app.await(ProjectRecordMoneyActivity.class, 5000);
		app.settle(1500);
		// After 30000 is recorded, the contract, due and paid figures on the plan's row all read
		// 30000.
		assertEquals("合同：30000元   应付：30000元    已付:30000元", app.rowText("首期款", "text_plan_project_money"));
	}
}
