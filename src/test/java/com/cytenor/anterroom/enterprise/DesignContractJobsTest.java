package com.cytenor.anterroom.enterprise;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import cn.finalteam.galleryfinal.PhotoSelectActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.enterprise.WorkTabJobsTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Design and contract flow tasks (J19-J23): preliminary and detailed plans, deposit, contract, contract review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DesignContractJobsTest {
	private final AppDriver app = new AppDriver();

	/** Logs in as the company manager and opens a flow task's list as the Work tab's app grid does. */
	static Activity openFlow(AppDriver app, String code) {
		app.loginAs("zhangsan");
		return reopen(app, code);
	}

	static Activity reopen(AppDriver app, String code) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlanProjectActivity.class);
		i.putExtra("CompanyId", "co1");
		i.putExtra("USER_APP_CODE", code);
		Activity a = app.open(i);
		app.settle(1500);
		return a;
	}

	/** The list row (of a ListView or RecyclerView) on the current screen that shows this text. */
	static ViewGroup row(AppDriver app, String shown) {
		ViewGroup r = row(app.current().getWindow().getDecorView(), shown);
		if (r == null) throw new AssertionError("no row with " + shown + " on " + AppDriver.describe(app.current()));
		return r;
	}

	private static ViewGroup row(View v, String shown) {
		if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
		ViewGroup g = (ViewGroup) v;
		boolean list = g instanceof AbsListView || g.getClass().getName().endsWith("RecyclerView");
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (list && c instanceof ViewGroup && find(c, shown) != null) return (ViewGroup) c;
			ViewGroup r = row(c, shown);
			if (r != null) return r;
		}
		return null;
	}

	/** The shown view in v with this text or id name. */
	static View find(View v, String textOrId) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(textOrId)) return v;
		if (v.getId() > 0 && textOrId.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), textOrId);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Taps the view with this text or id in the row that shows the project. */
	static void tapInRow(AppDriver app, String project, String textOrId) {
		View v = find(row(app, project), textOrId);
		if (v == null) throw new AssertionError("no " + textOrId + " in the row of " + project + " on " + AppDriver.describe(app.current()));
		if (!v.performClick()) {
			ViewGroup r = row(app, project);
			if (r.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) r.getParent();
				int pos = list.getPositionForView(r);
				assertTrue(list.performItemClick(r, pos, list.getItemIdAtPosition(pos)));
			} else assertTrue(r.performClick());
		}
		app.settle(300);
	}

	static String rowText(AppDriver app, String project, String id) {
		View v = find(row(app, project), id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static void dump(AppDriver app, String tag) {
		System.out.println(tag + ": toast=" + ShadowToast.getTextOfLatestToast() + " " + AppDriver.describe(app.current()));
	}

	/** Hands the result of a screen that has finished to the screen under it, as the system does on return. */
	static void deliverResult(AppDriver app, Activity done) {
		app.settle(300);
		assertTrue(done.isFinishing());
		Activity under = app.current();
		shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		app.settle(1500);
	}

	/** Taps the item with this text on the dialog shown last (an action sheet or an alert). */
	static void tapDialog(AppDriver app, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : find(d.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no dialog item " + text);
		assertTrue(v.performClick());
		app.settle(1000);
	}

	/** The message of the alert shown last. */
	static String alert(AppDriver app) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : d.findViewById(android.R.id.message);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Attaches one photo to a memo editor's file grid, as the user picks it from the gallery. */
	static void attachPhoto(AppDriver app, String gridId) {
		GridView grid = (GridView) app.view(gridId);
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		app.settle(300);
		pickPhoto(app);
	}

	/** Picks a photo (site.png) in the gallery that the action sheet's "从相册上传图片" opens. */
	static void pickPhoto(AppDriver app) {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				Object[] row = new Object[columns.length];
				row[0] = f.getPath();
				c.addRow(row);
				return c;
			}
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues v) { return null; }
			@Override public int delete(Uri uri, String w, String[] a) { return 0; }
			@Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		tapDialog(app, "从相册上传图片");
		Activity picker = app.await(PhotoSelectActivity.class, 3000);
		app.settle(800);
		GridView photos = firstGrid(picker.getWindow().getDecorView());
		photos.performItemClick(null, 0, 0);
		app.tap("完成");
		app.settle(500);
	}

	private static GridView firstGrid(View v) {
		if (v instanceof GridView) return (GridView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = firstGrid(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}

	@Test
	public void j19PreliminaryPlanIsRegisteredThenFinalizedMovingTheProjectToTheTreatedTab() {
		openFlow(app, "GD_FA");
		tapInRow(app, "阳光花园3-201", "登记方案");
		app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1500);
		assertEquals("李四,赵六,王五", ((TextView) app.view("memo_signers")).getText().toString());
		app.type("et_memo_quote_price", "50000");
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(app.current() instanceof PlanProjectActivity);
		reopen(app, "GD_FA");
		assertEquals("沟通1次", rowText(app, "阳光花园3-201", "bottom_left_button"));
		tapInRow(app, "阳光花园3-201", "定稿");
		EditCBFAMemoActivity finalEditor = app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1500);
		assertEquals("定稿", ((TextView) app.view("btn_save")).getText().toString());
		assertEquals("50000", ((TextView) app.view("et_memo_quote_price")).getText().toString());
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(finalEditor.isFinishing());
		// the plans registered so far are marked final without an error
		assertFalse(ShadowToast.showedToast("not found"));
		reopen(app, "GD_FA");
		assertNull(find(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("沟通1次", rowText(app, "阳光花园3-201", "item_set_plan_text"));
	}

	@Test
	public void finalizingAPlanIsRefusedUntilOneIsRegisteredAndAPlanNeedsAQuote() {
		openFlow(app, "GD_FA");
		tapInRow(app, "绿洲公寓5-502", "定稿");
		assertEquals("请先登记方案", ShadowToast.getTextOfLatestToast());
		tapInRow(app, "绿洲公寓5-502", "登记方案");
		app.await(EditCBFAMemoActivity.class, 5000);
		app.settle(1000);
		app.type("et_memo_quote_price", "0");
		app.tap("btn_save");
		assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
		reopen(app, "GD_HTSHTJ");
		tapInRow(app, "绿洲公寓5-502", "定稿");
		assertEquals("请先提交详细方案", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j20DetailedPlanIsSubmittedAndCounted() {
		openFlow(app, "GD_HTSHTJ");
		tapInRow(app, "阳光花园3-201", "提交详细方案");
		app.await(EditXXFAMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_quote_price", "150000");
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(app.current() instanceof PlanProjectActivity);
		reopen(app, "GD_HTSHTJ");
		assertEquals("详细方案1个", rowText(app, "阳光花园3-201", "bottom_left_button"));
	}

	@Test
	public void j21DepositIsRegisteredWithAReceiptPhoto() {
		openFlow(app, "GD_DJ");
		tapInRow(app, "阳光花园3-201", "收订金");
		app.await(EditDJMemoActivity.class, 5000);
		app.settle(1500);
		assertEquals("定金", ((TextView) app.view("tv_pay_style")).getText().toString());
		app.type("et_memo_money_number", "20000");
		app.tap("btn_save");
		assertEquals("请上传收款凭据", alert(app));
		attachPhoto(app, "gv_memo_files");
		app.tap("btn_save");
		app.settle(3000);
		reopen(app, "GD_DJ");
		assertEquals("修改订金", rowText(app, "阳光花园3-201", "item_set_plan_text"));
		assertEquals("已收订金： 20000.0(元)", rowText(app, "阳光花园3-201", "text_plan_project_address"));
	}

	@Test
	public void j22ContractIsRegisteredWithAPaymentPlanFromATemplateAndGoesToReview() {
		openFlow(app, "GD_HTTJ");
		tapInRow(app, "阳光花园3-201", "登记合同");
		app.await(EditHTDJMemoActivity.class, 5000);
		app.settle(1500);
		app.type("et_memo_contract_name", "阳光花园施工合同");
		app.type("et_memo_contract_money", "100000");
		app.tap("rlt_payment_plan");
		Activity plan = app.await(DJHT_PaymentPlanActivity.class, 5000);
		app.settle(1000);
		app.tap("create_payment_plan_rlt");
		app.await(PaymentPlanTemplatesActivity.class, 5000);
		app.settle(1500);
		app.tap("text_select_template");
		tapDialog(app, "确认");
		back(app);
		assertEquals("签约后3日内付30%", rowText(app, "首期款", "tv_payment_desc"));
		assertEquals("30000.00元", rowText(app, "首期款", "tv_pay"));
		plan.finish();
		back(app);
		app.tap("rlt_sign_person");
		app.await(SelectMemberFromEmployActivity.class, 5000);
		app.settle(1500);
		tapInRow(app, "王五", "王五");
		back(app);
		// the dates start and end today: a period of one day
		app.tap("rlt_contract_period");
		app.await(EditGroupActivity.class, 5000);
		app.settle(500);
		app.type("edit_value", "1");
		app.tap("btn_save");
		back(app);
		app.tap("btn_save");
		app.settle(3000);
		// the contract is the project's: its review lists it
		reopen(app, "GD_HT");
		assertEquals("合同总金额：100000元", rowText(app, "阳光花园3-201", "text_plan_project_money"));
	}

	@Test
	public void j23ContractReviewAuditsTheContract() {
		openFlow(app, "GD_HT");
		tapInRow(app, "绿洲公寓5-502", "item_set_plan_text");
		app.await(ManageCommonActivity.class, 5000);
		app.settle(1500);
		assertEquals("【绿洲公寓5-502】合同登记", ((TextView) app.view("item_memo_title")).getText().toString());
		TextView sign = (TextView) app.view("item_project_sign");
		assertEquals("需审核", sign.getText().toString());
		sign.performClick();
		app.settle(2000);
		assertEquals("已审核", sign.getText().toString());
		reopen(app, "GD_HT");
		assertNull(find(app.current().getWindow().getDecorView(), "绿洲公寓5-502"));
		app.tap("btn_already_plan");
		app.settle(1500);
		assertEquals("已审1份\n合同", rowText(app, "绿洲公寓5-502", "item_set_plan_text"));
	}
}
