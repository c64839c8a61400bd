package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.TestMyApplication;
import com.cytenor.anterroom.common.container.RContainer;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.view.KeyEvent;

import com.cytenor.anterroom.contacts.activity.MySpaceActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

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

/** Spaces: the space card, following and unfollowing a space, entering it in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class SpaceJobsTest {
	private final AppDriver app = new AppDriver();

	/** Whether lisi follows the space, as the server has it. */
	private static boolean follows(String spaceId) {
		return call("lisi", "CRSpaceAttentionMemberService/getUserAttentionSpaces", new JsonObject()).toString().contains("\"" + spaceId + "\"");
	}

	/** lisi opens zhangsan's space card from his friend's card, follows it and lands in the space; then unfollows it from the card. */
	@Test
	public void followingASpaceFromItsCardOpensItAndUnfollowingDropsIt() {
		app.loginAs("lisi");
		app.openFriend("u1");
		app.tap("空间");
		app.await(SpaceInfoActivity.class, 3000);
		app.settle(1500);
		assertEquals(app.describe(), "张三的设计空间", app.text("space_name"));
		assertEquals(app.current().getString(R.string.attention_into_space), app.text("btn_into_space"));

		app.tap("btn_into_space");
		WebActivity web = app.await(WebActivity.class, 5000);
		app.settle(1000);
		assertTrue(follows("s1"));
		String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded.contains("spaceId=s1") && loaded.contains("tempToken="));

		// the browser's "space info" menu (10004) opens the card with from_webActivity; its more-sheet unfollows
		Intent info = new Intent(web, SpaceInfoActivity.class);
		info.putExtra("spaceId", "s1");
		info.putExtra("sourceType", 1);
		info.putExtra("from_webActivity", true);
		SpaceInfoActivity spaceInfo = (SpaceInfoActivity) app.open(info);
		app.tap("btn_more");
		app.tapInDialog(AppDriver.string(R.string.remove_attention_space));
		app.tapInDialog(AppDriver.string(R.string.comfirm));
		app.settle(1500);
		assertFalse(follows("s1"));
		assertTrue(spaceInfo.isFinishing());
	}

	/** The space page's 咨询 (JS 10001, after the page has followed the space) opens a group chat with its reception member. */
	@Test
	public void theSpacesAdviceOpensAChatWithItsReceptionMember() {
		app.loginAs("lisi");
		app.openFriend("u1");
		app.tap("空间");
		app.await(SpaceInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("btn_into_space");
		WebActivity web = app.await(WebActivity.class, 5000);
		try {
			app.settle(1000);
			new RContainer(web).execute("{\"Id\":10001,\"Code\":0,\"Data\":\"{}\"}");
			ChatNewActivity chat = app.await(ChatNewActivity.class, 5000);
			assertEquals(ChatNewActivity.CHATTYPE_GROUP, chat.getIntent().getIntExtra("chatType", -1));
			JsonObject group = rowWith(rows(call("lisi", "GroupService/getGroups", new JsonObject())), "TXGroupId", chat.getIntent().getStringExtra("groupID"));
			JsonArray members = rows(call("lisi", "GroupService/getMembers", obj("groupId", group.get("Id").getAsString())));
			assertNotNull(rowWith(members, "UserId", "u3"));
			assertNull(rowWith(members, "UserId", "u1"));
		} finally {
			// The other tests find s1 not followed by lisi, on the server and in the app's GlobalData (which outlives a test).
			call("lisi", "CRSpaceAttentionMemberService/removeSpaceAttention", obj("spaceId", "s1"));
			GlobalData.getInstace().spaceInfos.remove(GlobalData.getInstace().getSpaceBySpaceId("s1"));
		}
	}

	/** My spaces lists the user's own space and opens its card; the space search finds it by name. */
	@Test
	public void mySpacesListsTheOwnSpaceAndTheSearchFindsIt() {
		app.loginAs("zhangsan");
		app.open(new Intent(app.current(), MySpaceActivity.class));
		app.settle(800);
		app.tapItem("张三的设计空间");
		Intent card = app.nextStarted();
		assertEquals(SpaceInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("s1", card.getStringExtra("spaceId"));

		app.tap("img_add");
		app.await(ProjectSearchActivity.class, 2000);
		app.type("project_search_edit", "设计空间");
		app.view("project_search_edit").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		app.settle(1500);
		assertTrue(app.describe(), app.describe().contains("张三的设计空间"));
	}

	/** The card of one's own space is skipped: the space opens at once in the browser. */
	@Test
	public void theCardOfOnesOwnSpaceOpensTheSpaceAtOnce() {
		app.loginAs("zhangsan");
		Intent card = new Intent(app.current(), SpaceInfoActivity.class);
		card.putExtra("spaceId", "s1");
		SpaceInfoActivity info = (SpaceInfoActivity) app.open(card);
		assertTrue(info.isFinishing());
		Intent web = app.nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getDataString(), web.getDataString().endsWith("?spaceId=s1"));
	}

	/** The space page's link menu (10007) adds the user's id and token to the address only for the app's own pages, and its page keeps the bridge. */
	@Test
	public void theSpacePagesLinkMenuGivesTheUsersTokenOnlyToTheAppsOwnPages() {
		app.loginAs("zhangsan");
		Intent card = new Intent(app.current(), SpaceInfoActivity.class);
		card.putExtra("spaceId", "s1");
		app.open(card);
		WebActivity web = (WebActivity) app.open(app.nextStarted());
		app.settle(1000);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
		assertNotNull(page.getJavascriptInterface("ROCContainer"));
		String own = TestMyApplication.server().baseUrl() + "files/designer/edit.html";
		JsonArray links = new JsonArray();
		for (String url : new String[] {own, "https://example.com/page"}) {
			JsonObject link = obj("Title", "链接", "Params", obj("Url", url));
			link.addProperty("Id", 10007);
			links.add(link);
		}
		new RContainer(web).execute(obj("Id", 1, "Data", obj("Image", "", "Menus", links).toString()).toString());

		app.tap("Pop");
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_action)).performItemClick(null, 1, 0);
		assertEquals("https://example.com/page?spaceId=s1", page.getLastLoadedUrl());
		app.tap("Pop");
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_action)).performItemClick(null, 0, 0);
		assertEquals(own + "?spaceId=s1&userId=" + GlobalData.getInstace().user.getId() + "&token=" + GlobalData.getInstace().user.getToken(), page.getLastLoadedUrl());
	}
}
