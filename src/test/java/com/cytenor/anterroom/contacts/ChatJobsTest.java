/*
 * Exercises the chat screen and video requests end to end under Robolectric. The app is logged in
 * through AppDriver, and incoming messages and offline pushes are handed to the TIMManager
 * singleton as if the messaging service delivered them. The business server's replacement is
 * queried with AppDriver.call to check what the app stored there. As the calls show, zhangsan is
 * u1 with messaging id txu1 and lisi is u2 with txu2. Helpers open a chat with lisi, find a row by
 * its text, connect the test's own socket to the push channel, and destroy screens the app
 * finished so their timers cannot fire into later tests.
 */
package com.cytenor.anterroom.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.activity.LiveApplyActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rowWith;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting, acting on a message, opening a shared card, video requests, offline pushes. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Logs in as zhangsan, opens friend u2's card and taps its send-message button, returning the
	 * chat screen that await yields within 3 s.
	 */
	private ChatNewActivity chatWithLisi() {
		app.loginAs("zhangsan");
		app.openFriend("u2");
		app.tap("btn_send_msg");
		return app.await(ChatNewActivity.class, 3000);
	}

	/** The view of the chat list's row that shows this text. */
	private View rowShowing(String text) {
		// Finds the list row containing the text, then the view inside it that shows that text, so
		// callers click or read that exact view; a missing row fails with the text in the message.
		View row = app.row(app.view("lv_msg_items"), text);
		if (row == null) throw new AssertionError("no message " + text + " in the chat");
		return AppDriver.find(row, text);
	}

	@Test
	public void aTextTypedInTheChatIsSentAndShownAndAReplyArrives() {
		chatWithLisi();
		// Rows are counted before sending, so the check below proves exactly one row was added.
		int before = ((ListView) app.view("lv_msg_items")).getAdapter().getCount();
		app.type("et_msg_input", "明天去工地");
		app.tap("btn_send_msg");
		app.settle(1500);
		assertNotNull(rowShowing("明天去工地"));
		// Sending must also clear the input.
		assertEquals("", ((android.widget.EditText) app.view("et_msg_input")).getText().toString());
		assertEquals(before + 1, ((ListView) app.view("lv_msg_items")).getAdapter().getCount());
		// The server keeps a room for the pair, which lisi finds too.
		JsonObject room = rows(call("lisi", "ChatMessageService/getChatRoom", obj("peerId", "u1", "peersType", 1))).get(0).getAsJsonObject();
		assertEquals("u1,u2", room.get("MemberIds").getAsString());

		TIMMessage reply = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("好的，九点见");
		reply.addElement(text);
		// A one-to-one reply from lisi's messaging id txu2, handed straight to the TIM manager as
		// an incoming message.
		TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "txu2", "txu2", reply);
		app.settle(800);
		assertNotNull(rowShowing("好的，九点见"));
	}

	@Test
	public void inASingleChatBackspaceAfterAnAtAndASpaceKeepsTheScreen() {
		ChatNewActivity chat = chatWithLisi();
		app.type("et_msg_input", "@李四 ");
		android.widget.EditText input = (android.widget.EditText) app.view("et_msg_input");
		// The cursor goes to the end, so the delete key acts on the space right after the mention.
		input.setSelection(input.length());
		// Only a key-down delete is sent; the checks need the screen to stay open and the mention
		// to remain at the start of the input.
		input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
		app.settle(100);
		assertTrue(!chat.isFinishing());
		assertTrue(input.getText().toString(), input.getText().toString().startsWith("@李四"));
	}

	@Test
	public void aOneCharacterExpressionIsShownAsItsPicture() {
		chatWithLisi();
		app.type("et_msg_input", "[嘘]");
		app.tap("btn_send_msg");
		app.settle(1000);
		// The bracketed expression name sent as text must be rendered in its row as exactly one
		// ImageSpan.
		CharSequence shown = ((android.widget.TextView) rowShowing("[嘘]")).getText();
		assertTrue(shown instanceof android.text.Spanned);
		assertEquals(1, ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ImageSpan.class).length);
	}

	@Test
	public void aLongPressedMessageCanBeCopiedForwardedAndDeleted() {
		chatWithLisi();
		app.type("et_msg_input", "复制我");
		app.tap("btn_send_msg");
		app.settle(1000);
		rowShowing("复制我").performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Menu item 0 copies; further down, items 1 and 2 forward and delete, in that order.
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制我", clipboard.getText().toString());

		rowShowing("复制我").performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// Forwarding starts the share screen with the plain text in descJson and messageType 1.
		Intent forward = app.nextStarted();
		assertEquals(com.cytenor.anterroom.find.activity.NewShareWhereActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals("复制我", forward.getStringExtra("descJson"));
		assertEquals(1, forward.getIntExtra("messageType", 0));

		// The count is taken before deleting, so the menu's third item must remove exactly one
		// row.
		int count = ((ListView) app.view("lv_msg_items")).getAdapter().getCount();
		rowShowing("复制我").performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		app.settle(300);
		assertEquals(count - 1, ((ListView) app.view("lv_msg_items")).getAdapter().getCount());
	}

	@Test
	public void aContactCardSharedIntoTheChatOpensThatPersonsCard() {
		chatWithLisi();
		TIMMessage card = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		// A custom element whose JSON names user u4 as the card's person, which is the card the
		// click must open.
		elem.setData(("{\"Code\":1,\"Data\":{\"Title\":\"个人名片\",\"Url\":\"\",\"Abstract\":\"赵六\",\"Image\":\"\",\"kUserId\":\"u4\"}}")
				.getBytes(StandardCharsets.UTF_8));
		elem.setDesc("[个人名片]赵六");
		card.addElement(elem);
		TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "txu2", "txu2", card);
		app.settle(800);
		View content = rowShowing("个人名片");
		while (content.getId() != R.id.tv_chatcontent) content = (View) content.getParent();
		content.performClick();
		FriendInfoActivity info = app.await(FriendInfoActivity.class, 5000);
		assertEquals("赵六", app.text("friend_nickname"));
		assertTrue(!info.isFinishing());
	}

	private void grantVideoPermissions() {
		// Camera, storage and audio are granted up front, so no permission request stops the video
		// button.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
	}

	@Test
	public void onWifiTheVideoButtonSendsALiveRequestAndTheCallerIsToldOfTheRefusal() {
		grantVideoPermissions();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected wifi network; the 2G test below sets a mobile EDGE network instead to reach
		// the refusal path.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		chatWithLisi();
		app.tap("btn_micro_video");
		LiveApplyActivity live = app.await(LiveApplyActivity.class, 5000);
		// IS_SELF true marks this as the caller's waiting screen; the incoming test below expects
		// false.
		assertTrue(live.getIntent().getBooleanExtra("IS_SELF", false));
		// lisi's list of requests must hold one with ReceivePeerId u2, meaning addressed to lisi.
		JsonObject apply = rowWith(rows(call("lisi", "MessageApplyService/getMessageApply", new JsonObject())), "ReceivePeerId", "u2");
		assertNotNull("lisi has the request", apply);

		// lisi refuses: what the server pushes to the caller reaches the app's message service, and the waiting screen closes with a word.
		List<org.json.JSONObject> pushes = new CopyOnWriteArrayList<>();
		// The socket listens as u1 before lisi answers, so the refusal push is caught; finally
		// closes it even when the wait fails.
		Socket socket = listen("u1", pushes);
		try {
			// State 2 is the refusal; the accept test reads state 1 for the same field.
			call("lisi", "MessageApplyService/receiveMessageApply", obj("applyId", apply.get("Id").getAsString(), "state", 2));
			// Polls up to 50 times at 100 ms, about 5 s, stopping as soon as a push arrives.
			for (int i = 0; i < 50 && pushes.isEmpty(); i++) app.settle(100);
		} finally {
			socket.close();
		}
		assertEquals(1, pushes.size());
		// The captured push is handed to the app's message service by hand; the checks then expect
		// the waiting screen to finish with that toast.
		RMessageService.getInstance().dealMessage(pushes.get(0));
		app.settle(500);
		assertTrue(live.isFinishing());
		assertEquals("对方已经关闭视频聊天！", ShadowToast.getTextOfLatestToast());
		destroy(live);
	}

	/** Destroys a finished screen, as the system does after finish (the ringing screen's timeout would fire in a later test). */
	private void destroy(android.app.Activity finished) {
		// Among the driver's controllers of opened screens, only the one owning this activity is
		// taken through pause, stop and destroy.
		for (org.robolectric.android.controller.ActivityController<? extends android.app.Activity> c : app.opened) {
			if (c.get() == finished) c.pause().stop().destroy();
		}
	}

	/** A socket of the test's own on the server's message channel, registered for this user as the app registers; it keeps what is pushed. */
	private Socket listen(String userId, final List<org.json.JSONObject> pushes) {
		try {
			final Socket socket = IO.socket(com.cytenor.anterroom.TestMyApplication.server().socketUrl());
			final CountDownLatch registered = new CountDownLatch(1);
			// On connect it registers as the user id plus Mobile on connectService, and the
			// server's answer on that same event releases the latch.
			socket.on(Socket.EVENT_CONNECT, args -> socket.emit("connectService", userId + "Mobile"));
			socket.on("connectService", args -> registered.countDown());
			// Pushes arrive on sendMessage from the socket's thread, hence the copy-on-write list
			// that the test thread polls.
			socket.on("sendMessage", args -> pushes.add((org.json.JSONObject) args[0]));
			socket.connect();
			// Registration must finish within 5 s, or the test fails before anything can be
			// pushed.
			assertTrue("the socket is registered", registered.await(5, TimeUnit.SECONDS));
			return socket;
		} catch (URISyntaxException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void onA2gNetworkTheVideoButtonRefusesAndAsksTheServerNothing() {
		grantVideoPermissions();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
		ChatNewActivity chat = chatWithLisi();
		// The request count taken before the tap must be unchanged after it, proving the app asked
		// the server nothing.
		int applies = rows(call("lisi", "MessageApplyService/getMessageApply", new JsonObject())).size();
		app.tap("btn_micro_video");
		app.settle(1000);
		// The refusal is the unknownet_live_tip string, and the chat screen stays current.
		assertEquals(chat.getString(R.string.unknownet_live_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(applies, rows(call("lisi", "MessageApplyService/getMessageApply", new JsonObject())).size());
		assertTrue(app.current() instanceof ChatNewActivity);
	}

	@Test
	public void anOfflinePushShowsANotificationThatOpensTheMainScreen() {
		app.loginAs("zhangsan");
		// A one-to-one offline push from lisi, fed straight to the TIM manager.
		TIMManager.getInstance().offlinePush(new TIMOfflinePushNotification("t", "李四", "李四:晚上开会", "李四", TIMConversationType.C2C, null));
		app.settle(300);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is expected under id 520, with content text from the push and a tap
		// that opens MainActivity.
		Notification n = shadowOf(nm).getNotification(520);
		assertNotNull("notification 520 posted", n);
		assertEquals("李四:晚上开会", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void aPickedFileIsSentAsAFileMessageAndAnEmptyOneIsNot() throws Exception {
		ChatNewActivity chat = chatWithLisi();
		int before = ((ListView) app.view("lv_msg_items")).getAdapter().getCount();
		// An empty temp file; picking it must add no row.
		java.io.File empty = java.io.File.createTempFile("empty", ".txt");
		app.tap("btn_send_file");
		// The picker's intent is taken from the started list and answered with RESULT_OK and the
		// file's Uri, as a file chooser would answer.
		Intent picker = app.nextStarted();
		shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(empty)));
		app.settle(500);
		assertEquals(before, ((ListView) app.view("lv_msg_items")).getAdapter().getCount());

		// A non-empty file beside the empty one; its name, plan.pdf, is what the new row must
		// show.
		java.io.File plan = new java.io.File(empty.getParentFile(), "plan.pdf");
		java.nio.file.Files.write(plan.toPath(), "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));
		app.tap("btn_send_file");
		shadowOf(chat).receiveResult(app.nextStarted(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(plan)));
		app.settle(1000);
		assertEquals(before + 1, ((ListView) app.view("lv_msg_items")).getAdapter().getCount());
		assertNotNull(rowShowing("plan.pdf"));
	}

	@Test
	public void inAGroupChatTypingAtPicksAMemberAndClearingEndsTheConversation() {
		app.loginAs("zhangsan");
		// Waits up to about 5 s for group txg1 to appear in GlobalData after login, because the
		// group chat is then opened directly by intent rather than through the screens.
		for (int i = 0; i < 50 && com.cytenor.anterroom.common.global.GlobalData.getInstace().getGroupByTxid("txg1") == null; i++) app.settle(100);
		ChatNewActivity chat = (ChatNewActivity) app.open(new Intent(app.current(), ChatNewActivity.class)
				.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP).putExtra("groupID", "txg1").putExtra("groupName", "设计交流群"));
		// A trailing @ typed in a group chat opens the member picker.
		app.type("et_msg_input", "请@");
		app.await(com.cytenor.anterroom.communicate.activity.SelectGroupMemberActivity.class, 3000);
		ListView members = (ListView) app.view("select_member_lv");
		assertNotNull("lisi is offered", app.row(members, "李四"));
		app.tapItem("李四");
		// The picker is the last opened screen and has finished after the pick; returnResult
		// delivers its result to the chat.
		android.app.Activity picker = app.opened.get(app.opened.size() - 1).get();
		assertTrue(picker.isFinishing());
		app.returnResult(picker);
		// The chosen name is inserted after the @ and followed by an ideographic space, U+3000.
		assertEquals("请@李四\u3000", ((android.widget.EditText) chat.findViewById(R.id.et_msg_input)).getText().toString());

		app.tap("btn_send_msg");
		app.settle(800);
		assertNotNull(rowShowing("请@李四\u3000"));
		app.tap("btn_msg_remove");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		app.settle(200);
		assertTrue(chat.isFinishing());
		final java.util.List<TIMMessage> left = new java.util.ArrayList<>();
		// Reads back up to 20 local messages of group txg1; if the list is still empty once the
		// callback has had time to run, they were deleted.
		TIMManager.getInstance().getConversation(TIMConversationType.Group, "txg1").getMessage(20, null, new com.tencent.TIMValueCallBack<java.util.List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(java.util.List<TIMMessage> msgs) {
				left.addAll(msgs);
			}
		});
		app.settle(100);
		assertTrue("the local messages are gone", left.isEmpty());
	}

	/** lisi is logged in on a network; zhangsan asks him for a video call and the server pushes it; the request's id. */
	private String videoRequestFromZhangsanToLisi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.loginAs("lisi");
		app.settle(1500);
		// zhangsan sends a type-2 request to u2 with messaging ids txu2 and txu1 through the
		// server, and its Id is read from the first returned row.
		String applyId = rows(call("zhangsan", "MessageApplyService/sendMessageApply", obj("applyType", 2, "receivePeerId", "u2",
				"receivePeerTXId", "txu2", "txUserId", "txu1"))).get(0).getAsJsonObject().get("Id").getAsString();
		// A push of type R001 from u1 to u2 carrying the request id, sent through AppDriver.push.
		AppDriver.push("R001", "u1", "u2", "{\"MessageApplyId\":\"" + applyId + "\"}");
		return applyId;
	}

	/** A photo that comes just as the user leaves the chat search, before its row's last message is fetched, keeps the app running. */
	@Test
	public void aPhotoComingAsTheUserLeavesTheChatSearchKeepsTheApp() {
		MainActivity main = app.loginAs("zhangsan");
		app.tap("btn_tab_conversation");
		View list = null;
		// The conversation tab's fragment is found among the main screen's fragments, so the
		// search bar inside its view can be tapped.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ConversationFragment) list = f.getView();
		app.tap(list, "llt_search");
		ProjectSearchActivity search = app.await(ProjectSearchActivity.class, 3000);
		// Closing the search finishes it, but it is left undestroyed while the photo arrives.
		app.tap("hide_search_text");
		assertTrue(search.isFinishing());
		TIMMessage photo = new TIMMessage();
		photo.addElement(new TIMImageElem());
		// An image message with an empty image element, from txu3.
		TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "txu3", "txu3", photo);
		// Runs just one main-looper task, so the arrival is handled while the finished search
		// screen still exists, before it is destroyed.
		shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		destroy(search);
		app.settle(500);
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void refusingAnIncomingVideoRequestClosesTheRingingScreen() {
		String applyId = videoRequestFromZhangsanToLisi();
		LiveApplyActivity ringing = app.await(LiveApplyActivity.class, 5000);
		app.tap("btn_refuse");
		app.settle(1500);
		assertTrue(ringing.isFinishing());
		destroy(ringing);
		// The refusal must be stored as state 2 on the request zhangsan sees.
		assertEquals(2, rowWith(rows(call("zhangsan", "MessageApplyService/getMessageApply", new JsonObject())), "Id", applyId).get("State").getAsInt());
	}

	@Test
	public void anIncomingVideoRequestRingsAndAcceptingItOpensTheCall() {
		String applyId = videoRequestFromZhangsanToLisi();
		LiveApplyActivity ringing = app.await(LiveApplyActivity.class, 5000);
		// IS_SELF false: this is the receiving side's ringing screen.
		assertTrue(!ringing.getIntent().getBooleanExtra("IS_SELF", true));
		app.tap("btn_agree");
		app.settle(1500);
		Intent call = app.nextStarted();
		assertNotNull("the call screen is started", call);
		assertEquals(com.cytenor.anterroom.communicate.activity.LiveActivity.class.getName(), call.getComponent().getClassName());
		// Accepting must be stored as state 1 on that request.
		assertEquals(1, rowWith(rows(call("zhangsan", "MessageApplyService/getMessageApply", new JsonObject())), "Id", applyId).get("State").getAsInt());
	}
}
