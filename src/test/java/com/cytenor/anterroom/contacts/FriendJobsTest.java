/*
 * Drives the contacts side of the app under Robolectric: finding people, a person's card, remark
 * names, deleting friends, the black list, friend requests and QR scans. Each test logs an account
 * in through AppDriver and acts through taps and typed text. It then checks three things: the
 * screen, the app-wide GlobalData, and the server rows read back with call and rowWith. Tests that
 * change shared data either start with befriendWangwuAndZhaoliu or undo the change in a finally
 * block. The assertions show that u1 to u4 are zhangsan, lisi, wangwu and zhaoliu, and that each
 * user's chat id is "tx" followed by the user id.
 */
package com.cytenor.anterroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.TestMyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.AddNewContactActivity;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendRemarkInfoActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.cytenor.anterroom.AppDriver.befriendWangwuAndZhaoliu;
import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rowWith;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding people, their card, remark, delete, black list, verify applies. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
	private final AppDriver app = new AppDriver();

	/** Searches people by account or phone from the "+" menu's add-friend screen, as the user does. */
	private void search(String account, String query) {
		app.loginAs(account);
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_friend");
		app.await(AddNewFriendActivity.class, 3000);
		app.tap("fl_search");
		app.await(AddNewContactActivity.class, 3000);
		app.type("et_search_contact", query);
		app.tap("btn_search_contact");
		// Callers read lv_search_result right after this call, so this settle is the only pause
		// before the result list is checked.
		app.settle(1500);
	}

	// ---- finding people ----

	@Test
	public void searchingAnAccountFromThePlusMenuShowsThePersonWithAddAsFriend() {
		search("zhangsan", "wangwu");
		ListView list = (ListView) app.view("lv_search_result");
		// The account query matches exactly one person, so item 0 is wangwu's row.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		app.await(FriendInfoActivity.class, 3000);
		assertEquals("王五", app.text("friend_nickname"));
		assertEquals("客服", app.text("friend_signature"));
		assertEquals(app.current().getString(R.string.female), app.text("friend_sex"));
		// 王五 is known to 张三 from p1's groups: the card offers 加为好友 in the place of 发送.
		assertEquals(app.current().getString(R.string.add_as_friend), app.text("btn_send_msg"));
		assertEquals(View.VISIBLE, app.view("btn_send_msg").getVisibility());
	}

	@Test
	public void aFriendFoundBySearchOpensAsTheStoredFriendWithHisRemark() {
		// The remark is set on the server before login. The finally block clears it again because
		// other tests expect lisi to appear under his own name.
		call("zhangsan", "ContactsService/modifyContact", obj("row", "{\"ContactId\":\"u2\",\"RemarkName\":\"李经理\"}"));
		try {
			search("zhangsan", "lisi");
			((ListView) app.view("lv_search_result")).performItemClick(null, 0, 0);
			app.await(FriendInfoActivity.class, 3000);
			assertEquals("李经理", app.text("friend_remark_name"));
			// A stored friend's card offers send_msg on this button, where a non-friend's card
			// offers add_as_friend.
			assertEquals(app.current().getString(R.string.send_msg), app.text("btn_send_msg"));
		} finally {
			call("zhangsan", "ContactsService/modifyContact", obj("row", "{\"ContactId\":\"u2\",\"RemarkName\":\"\"}"));
		}
	}

	@Test
	public void aSearchThatMatchesNobodySaysSo() {
		search("zhangsan", "nobody-here");
		assertEquals(0, ((ListView) app.view("lv_search_result")).getAdapter().getCount());
		// An empty result leaves the list with no rows and also shows tv_search_empty.
		assertEquals(View.VISIBLE, app.view("tv_search_empty").getVisibility());
	}

	// ---- a friend's card ----

	@Test
	public void aFriendsCardShowsHimAndOffersChatAndCall() {
		app.loginAs("zhangsan");
		app.openFriend("u2");
		assertEquals("李四", app.text("friend_nickname"));
		assertEquals(app.current().getString(R.string.send_msg), app.text("btn_send_msg"));
		app.tap("friend_info_phone");
		// nextStarted returns the dial intent without running it. The tel: number must be lisi's
		// stored phone.
		Intent dial = app.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		app.tap("btn_send_msg");
		ChatNewActivity chat = app.await(ChatNewActivity.class, 3000);
		// The chat opens for lisi's chat id txu2, not for his user id u2.
		assertEquals("txu2", chat.getIntent().getStringExtra("userName"));
	}

	// ---- the friend list ----

	@Test
	public void theContactsTabListsTheFriendsAndARowOpensTheCard() {
		app.loginAs("zhangsan");
		app.settle(1000);
		app.tap("btn_tab_contacts");
		app.tapItem("李四");
		app.await(FriendInfoActivity.class, 3000);
		assertEquals("李四", app.text("friend_nickname"));
	}

	// ---- remark ----

	@Test
	public void aRemarkNameIsSavedOnTheServerAndShownOnTheCard() {
		befriendWangwuAndZhaoliu();
		app.loginAs("wangwu");
		FriendInfoActivity card = app.openFriend("u4");
		app.tap("friend_set_remark_info");
		app.await(FriendRemarkInfoActivity.class, 3000);
		try {
			app.type("et_remark_name", "老赵");
			app.type("et_remark_info", "业主");
			app.tap("btn_save");
			app.settle(1500);
			// rowWith returns null when no row has that value, and the delete and black-list tests
			// depend on this when they assert absence.
			JsonObject contact = rowWith(rows(call("wangwu", "ContactsService/getContacts", new JsonObject())), "ContactId", "u4");
			assertEquals("老赵", contact.get("RemarkName").getAsString());
			// The last entry of app.opened is the remark screen. It must already have finished
			// with RESULT_OK and written the remark into GlobalData.
			Activity remark = app.opened.get(app.opened.size() - 1).get();
			assertTrue(remark.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
			assertEquals("老赵", GlobalData.getInstace().getFriend("u4").RemarkName);
			// returnResult hands that result to the card, which must then show the new remark
			// without being reopened.
			app.returnResult(remark);
			assertEquals("老赵", ((TextView) card.findViewById(R.id.friend_remark_name)).getText().toString());
		} finally {
			// Other tests find zhaoliu by his name.
			call("wangwu", "ContactsService/modifyContact", obj("row", "{\"ContactId\":\"u4\",\"RemarkName\":\"\"}"));
		}
	}

	// ---- delete ----

	@Test
	public void deletingAFriendFromTheMoreSheetEndsTheFriendshipOnBothSides() {
		befriendWangwuAndZhaoliu();
		app.loginAs("wangwu");
		FriendInfoActivity card = app.openFriend("u4");
		// more(null) calls the card's more handler directly and passes no view.
		card.more(null);
		app.tapInDialog(card.getString(R.string.delete));
		app.confirm();
		assertTrue(card.isFinishing());
		assertNull(GlobalData.getInstace().getFriend("u4"));
		// Both sides lose the friendship: wangwu's contacts no longer hold u4, and zhaoliu's no
		// longer hold u3.
		assertNull(rowWith(rows(call("wangwu", "ContactsService/getContacts", new JsonObject())), "ContactId", "u4"));
		assertNull(rowWith(rows(call("zhaoliu", "ContactsService/getContacts", new JsonObject())), "ContactId", "u3"));
	}

	// ---- black list ----

	@Test
	public void movingAFriendToTheBlacklistAndBackChangesTheServersList() {
		befriendWangwuAndZhaoliu();
		app.loginAs("wangwu");
		FriendInfoActivity card = app.openFriend("u4");
		card.more(null);
		app.tapInDialog(card.getString(R.string.move_to_blacklist));
		app.confirm();
		assertTrue(card.isFinishing());
		// The server lists u4 as blacked before the app hears about it. The local lists change
		// only after the push below.
		assertNotNull(rowWith(rows(call("wangwu", "BlackContactsService/getBlackContacts", new JsonObject())), "BlackUserId", "u4"));
		// The server's F201 push makes the app load its friends and black list anew.
		AppDriver.push("F201", "u3", "u4", "");
		app.settle(1500);
		// After the reload, the friend list has no u4, and the black list holds him under txu4.
		assertNull(GlobalData.getInstace().getFriend("u4"));
		assertNotNull(GlobalData.getInstace().getBlackContactInfoByTxId("txu4"));

		// The blacklisted person's card now offers "remove from black list".
		Intent intent = new Intent(app.current(), FriendInfoActivity.class);
		// The card takes the black-list entry in the same "friendInfo" slot of the "bd" bundle
		// that a friend's entry uses. On this card, btn_addFriend followed by a confirm removes
		// him from the black list.
		Bundle bd = new Bundle();
		bd.putSerializable("friendInfo", GlobalData.getInstace().getBlackContactInfoByTxId("txu4"));
		intent.putExtra("bd", bd);
		FriendInfoActivity again = (FriendInfoActivity) app.open(intent);
		app.tap("btn_addFriend");
		app.confirm();
		assertTrue(again.isFinishing());
		// The removal shows both on the server and in GlobalData.
		assertNull(rowWith(rows(call("wangwu", "BlackContactsService/getBlackContacts", new JsonObject())), "BlackUserId", "u4"));
		assertNull(GlobalData.getInstace().getBlackContactInfoByTxId("txu4"));
	}

	// ---- friend requests ----

	@Test
	public void aFriendRequestSentFromTheCardReachesTheServer() {
		// Searches by zhangsan's phone number, so the single hit opens his card, and the request
		// below is addressed to him.
		search("zhaoliu", "13800000001");
		((ListView) app.view("lv_search_result")).performItemClick(null, 0, 0);
		app.await(FriendInfoActivity.class, 3000);
		app.tap("btn_addFriend");
		SendVerifyApplyActivity send = app.await(SendVerifyApplyActivity.class, 3000);
		assertEquals("张三", app.text("tv_verify_target"));
		app.type("et_verify_message", "我是业主赵六");
		app.tap("btn_save");
		app.settle(1500);
		assertTrue(send.isFinishing());
		// The request is stored for its receiver, so it is read back as zhangsan and found by its
		// message.
		assertNotNull(rowWith(rows(call("zhangsan", "VerifyApplyService/getVerifyApply", new JsonObject())), "Message", "我是业主赵六"));
	}

	/** Taps accept or refuse on the open apply that carries this message; its position, or -1. */
	private int answerApply(String message, int button) {
		// Each row is built through the adapter's getView rather than taken from the screen, so
		// rows outside the visible area are checked too. A row matches only if its message is
		// equal and the given button is visible. For example, if two rows say "请通过", row 0's
		// refuse button is hidden and row 1's is shown, the method clicks row 1 and returns 1.
		ListView list = (ListView) app.view("lv_verify_applys");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (message.contentEquals(((TextView) v.findViewById(R.id.tv_verify_message)).getText())
					&& v.findViewById(button).getVisibility() == View.VISIBLE) {
				v.findViewById(button).performClick();
				return i;
			}
		}
		return -1;
	}

	@Test
	public void refusingAFriendApplyMarksItRefusedAndMakesNoFriends() {
		// zhaoliu sends a type 1 apply to zhangsan directly through the server, before zhangsan
		// logs in.
		call("zhaoliu", "VerifyApplyService/sendVerifyApply", obj("applyType", 1, "receivePeerId", "u1", "receivePeerTXId", "txu1", "message", "请通过"));
		app.loginAs("zhangsan");
		app.open(new Intent(app.current(), VerifyApplyActivity.class));
		app.settle(1500);
		int row = answerApply("请通过", R.id.btn_verify_refuse);
		assertTrue("the open apply is listed with refuse", row >= 0);
		app.settle(2000);
		JsonObject apply = rowWith(rows(call("zhangsan", "VerifyApplyService/getVerifyApply", new JsonObject())), "Message", "请通过");
		// After the refuse, the server's apply row must hold State 2.
		assertEquals(2, apply.get("State").getAsInt());
		assertNull(rowWith(rows(call("zhangsan", "ContactsService/getContacts", new JsonObject())), "ContactId", "u4"));
		ListView list = (ListView) app.view("lv_verify_applys");
		// Rebuilding the row at the same position must now show the already_refuse label.
		View shown = list.getAdapter().getView(row, null, list);
		assertEquals(app.current().getString(R.string.already_refuse), ((TextView) shown.findViewById(R.id.tv_verify_state)).getText().toString());
	}

	@Test
	public void acceptingAFriendApplyMakesBothFriends() {
		befriendWangwuAndZhaoliu();
		// zhaoliu removes wangwu right after the friendship is set up, then sends him a fresh type
		// 1 apply.
		call("zhaoliu", "ContactsService/removeContact", obj("contactId", "u3"));
		call("zhaoliu", "VerifyApplyService/sendVerifyApply", obj("applyType", 1, "receivePeerId", "u3", "receivePeerTXId", "txu3", "message", "加个好友"));
		app.loginAs("wangwu");
		app.settle(1000);
		// After the push, the app must post a notification titled "新的联系人申请", and its intent must
		// target VerifyApplyActivity.
		AppDriver.push("F101", "u4", "u3", "");
		app.settle(1500);
		Intent open = AppDriver.notification("新的联系人申请");
		assertEquals(VerifyApplyActivity.class.getName(), open.getComponent().getClassName());
		app.open(open);
		app.settle(1500);
		int row = answerApply("加个好友", R.id.btn_verify_accept);
		assertTrue("the open apply is listed with accept", row >= 0);
		app.settle(2000);
		assertNotNull(rowWith(rows(call("wangwu", "ContactsService/getContacts", new JsonObject())), "ContactId", "u4"));
		assertNotNull(GlobalData.getInstace().getFriend("u4"));
		// Accepting leaves the apply screen open.
		assertFalse(app.current().isFinishing());
	}

	// ---- scanning ----

	/** Opens the scanner from the add-friend screen and hands back what it read. */
	private AddNewFriendActivity scan(String account, String text) {
		app.loginAs(account);
		app.settle(1000);
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_friend");
		AddNewFriendActivity screen = app.await(AddNewFriendActivity.class, 3000);
		app.tap("rlt_scan");
		// nextStarted holds the scanner intent without running it. receiveResult then gives the
		// screen a RESULT_OK result whose "result" extra is the given text, as if a code had been
		// read.
		Intent scanner = app.nextStarted();
		assertEquals("com.zbar.lib.CaptureActivity", scanner.getComponent().getClassName());
		shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
		app.settle(1500);
		return screen;
	}

	/** The app's own QR text: the download address the server hands out, with the code's key. */
	private static String appLink(String key) {
		// The link is the server's base URL followed by files/app.apk and the key query, the form
		// the next tests expect to open a card.
		return TestMyApplication.server().baseUrl() + "files/app.apk?key=" + key;
	}

	@Test
	public void scanningAPersonsAppCodeOpensHisCard() {
		// A type 1 code made for u3 yields a key, and scanning it must open wangwu's card.
		String key = rows(call("wangwu", "QRCodeService/getQRCode", obj("type", 1, "value", "u3"))).get(0).getAsJsonObject().get("QRKey").getAsString();
		scan("zhangsan", appLink(key));
		app.await(FriendInfoActivity.class, 3000);
		assertEquals("王五", app.text("friend_nickname"));
	}

	@Test
	public void aScannedWebLinkOpensInTheAppsBrowserAndOtherTextIsRefused() {
		scan("zhangsan", "https://example.com/page");
		Intent web = app.nextStarted();
		assertEquals(com.cytenor.anterroom.find.activity.WebActivity.class.getName(), web.getComponent().getClassName());
		// The scanned link reaches WebActivity unchanged, as the intent's data.
		assertEquals("https://example.com/page", web.getDataString());

		AddNewFriendActivity screen = (AddNewFriendActivity) app.current();
		app.tap("rlt_scan");
		// A second scan of plain text shows only the format_mismatch toast, so nextStarted finds
		// no new intent and returns null.
		shadowOf(screen).receiveResult(app.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
		app.settle(300);
		assertEquals(screen.getString(R.string.format_mismatch), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertNull(app.nextStarted());
	}

	/** A scanned outside link loads as it is: its page gets neither the app's bridge nor the user's temporary token. */
	@Test
	public void aScannedOutsideLinkGetsNeitherTheAppsBridgeNorTheUsersToken() {
		scan("zhangsan", "https://example.com/page");
		Activity web = app.open(app.nextStarted());
		app.settle(1000);
		// The test requires the last loaded URL to equal the scanned one exactly, so no query
		// parameter was added. The bridge is looked up by its JavaScript interface name.
		org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview));
		assertEquals("https://example.com/page", page.getLastLoadedUrl());
		assertNull(page.getJavascriptInterface("ROCContainer"));
	}

	@Test
	public void scanningACompanyCodeLeadsToAJoinRequestForItsManager() {
		// A type 3 code here is made for the company co1.
		String key = rows(call("zhangsan", "QRCodeService/getQRCode", obj("type", 3, "value", "co1"))).get(0).getAsJsonObject().get("QRKey").getAsString();
		scan("zhaoliu", appLink(key));
		app.await(com.cytenor.anterroom.contacts.activity.CompanyInfoActivity.class, 3000);
		app.tap("btn_add_company");
		SendVerifyApplyActivity send = app.await(SendVerifyApplyActivity.class, 3000);
		assertEquals("示例装饰工程有限公司", app.text("tv_verify_target"));
		app.type("et_verify_message", "赵六申请加入");
		app.tap("btn_save");
		app.settle(1500);
		assertTrue(send.isFinishing());
		JsonObject apply = rowWith(rows(call("zhangsan", "VerifyApplyService/getVerifyApply", new JsonObject())), "Message", "赵六申请加入");
		assertNotNull("the company's manager has the request", apply);
		// The apply names the company itself as ReceivePeerId, and zhangsan reads it from his own
		// apply list.
		assertEquals("co1", apply.get("ReceivePeerId").getAsString());
	}

	@Test
	public void deletingSomeoneWhoIsNoLongerAFriendShowsTheServersErrorAndKeepsTheCard() {
		befriendWangwuAndZhaoliu();
		app.loginAs("wangwu");
		FriendInfoActivity card = app.openFriend("u4");
		// zhaoliu ends the friendship on the server without the app knowing. The open card
		// therefore still treats u4 as a friend when the delete is tried.
		call("zhaoliu", "ContactsService/removeContact", obj("contactId", "u3"));
		card.more(null);
		app.tapInDialog(card.getString(R.string.delete));
		app.confirm();
		// The toast carries the server's error text, and the card does not close.
		assertEquals("not a friend", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
	}
}
