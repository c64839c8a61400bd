/*
 * Robolectric tests log in through an AppDriver and check four ways of sharing: recommending the
 * app (by SMS, by WeChat and as a face-to-face QR code), sharing and copying the own space's
 * address from the in-app browser, and forwarding a text to a recent one-to-one chat or project
 * group chat. WeChat is made present by registering its package with the shadow package manager.
 * Its shares are then checked through the messages logged under the WXAPI tag. Forwarded texts are
 * read back from the TIM conversation through a callback, and the server's record is read back
 * through AppDriver.call.
 */
package com.cytenor.anterroom.contacts;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.container.RContainer;
import com.cytenor.anterroom.contacts.activity.RecommendActivity;
import com.cytenor.anterroom.find.activity.WebActivity;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing out of the app: recommending it, the in-app browser and its share menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with its own
	 * driver.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Only the package name is set, which is enough for a lookup of that package to find it; each
	 * WeChat share below is preceded by this call.
	 */
	private static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/**
	 * A substring match over every WXAPI log item that returns true at the first hit, and false
	 * when nothing matches or nothing was logged.
	 */
	private static boolean wxShareLogged(String what) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) if (item.msg.contains(what)) return true;
		return false;
	}

	/** Mine tab → recommend → by SMS opens the SMS app; by WeChat hands a link to WeChat. */
	@Test
	public void recommendingTheAppOpensSmsAndSharesToWeChat() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_mine");
		app.tap("llt_recommend_friend");
		app.await(RecommendActivity.class, 3000);
		app.tap("recommend_phone_image");
		// The SMS app is not opened for real, so the started Intent is taken from the driver and
		// must exist before its fields are read.
		Intent sms = app.nextStarted();
		assertNotNull(sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" with nothing after it means the SMS has no preset recipient.
		assertEquals("smsto:", sms.getDataString());
		// Built from the test server's base URL, so the expected text holds whatever address that
		// server has.
		String link = com.cytenor.anterroom.TestMyApplication.server().baseUrl() + "files/app.apk";
		assertEquals("张三邀请您使用客厅，下载地址：" + link, sms.getStringExtra("sms_body"));

		installWeChat();
		app.tap("recommend_wx_image");
		assertTrue(wxShareLogged("to a chat: 张三的邀请 / 邀请您使用客厅 / webpage " + link));

		// The face-to-face code is shown in a popup window, so the QR image is looked up in the
		// latest popup's content view.
		app.tap("recommend_face_to_face_image");
		android.widget.ImageView qr = (android.widget.ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.qr_image);
		// The QR code has to decode to the same download link that the SMS carried.
		assertEquals(link, decodeQr(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap()));
	}

	/** The text of a QR code image, as a scanner reads it. */
	static String decodeQr(android.graphics.Bitmap bitmap) {
		// The pixels are copied row by row with a stride equal to the width; for a 200×200 bitmap
		// the array has 40000 ints.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
					new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (com.google.zxing.ReaderException e) {
			// ZXing's ReaderException covers a code that is not found, fails its checksum or has a
			// bad format; each of these becomes a test failure with this message.
			throw new AssertionError("no QR code in the image", e);
		}
	}

	/** Mine → my space opens the own space in the browser with a temporary token; its menu shares the space's address to WeChat moments and copies it; the page's close command closes it. */
	@Test
	public void mySpaceOpensInTheBrowserWhichSharesItsAddressAndClosesOnThePagesCommand() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_mine");
		app.tap("llt_my_space");
		WebActivity web = app.await(WebActivity.class, 3000);
		app.settle(1000);
		String space = com.cytenor.anterroom.TestMyApplication.server().baseUrl() + "files/designer/?spaceId=s1";
		String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The token's value is not fixed, so only its presence is checked: the URL must start with
		// the space address plus "&tempToken=" and have at least one more character.
		assertTrue(loaded, loaded.startsWith(space + "&tempToken=") && loaded.length() > (space + "&tempToken=").length());

		installWeChat();
		app.tap("Pop");
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_action);
		// The positions are fixed indexes into the menu grid, so a change to the menu's order
		// moves them.
		grid.performItemClick(null, 2, 0);    // WeChat moments
		app.settle(300);
		assertTrue(wxShareLogged("to timeline: ") && wxShareLogged("webpage " + space));
		// The menu is opened again and its grid looked up in the newest dialog, because the
		// earlier grid belongs to the earlier dialog.
		app.tap("Pop");
		grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_action);
		grid.performItemClick(null, 5, 0);    // copy link
		ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		// assertEquals requires the copied text to be exactly the space address, without the
		// "&tempToken=" part that the loaded URL carries.
		assertEquals(space, clip.getPrimaryClip().getItemAt(0).getText().toString());

		// The JSON that the page would send is fed to the page command handler for this activity;
		// with Id 3 the activity must end up finishing.
		new RContainer(web).execute("{\"Id\":3}");
		app.settle(200);
		assertTrue(web.isFinishing());
	}

	/** A text forwarded to a recent chat goes into that conversation. */
	@Test
	public void aForwardedTextGoesToTheChosenRecentChat() {
		app.loginAs("zhangsan");
		TIMMessage hello = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("你好");
		hello.addElement(text);
		// An incoming message from txu2 makes that conversation a recent chat, so the forward
		// screen has a row to tap.
		TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "txu2", "txu2", hello);
		app.settle(500);

		Intent forward = new Intent(app.current(), NewShareWhereActivity.class);
		forward.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
		forward.putExtra("descJson", "转发的文字");
		forward.putExtra("messageType", 1);
		app.open(forward);
		app.settle(1000);
		app.tapItem("李四");
		// The button label is read from the app's resources, so the tap matches whatever text the
		// send button shows.
		app.tapInDialog(app.current().getString(R.string.send));
		app.settle(1000);

		final List<String> texts = new ArrayList<>();
		// Up to 10 messages are read. Non-text elements are added by their toString, so a failed
		// assertion shows everything that arrived; if onError is called, the list stays empty and
		// the assertion fails with "[]".
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, "txu2").getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(List<TIMMessage> messages) {
				for (TIMMessage m : messages) {
					for (int i = 0; i < m.getElementCount(); i++) {
						if (m.getElement(i) instanceof TIMTextElem) texts.add(((TIMTextElem) m.getElement(i)).getText());
						else texts.add(m.getElement(i).toString());
					}
				}
			}
		});
		app.settle(200);
		assertTrue(texts.toString(), texts.toString().contains("转发的文字"));
	}

	/** A text forwarded to a recent project group chat is recorded on the server for a project group (peer type 3). */
	@Test
	public void aTextForwardedToARecentProjectGroupIsRecordedForThatProjectGroup() {
		app.loginAs("zhangsan");
		TIMMessage hello = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("开工了");
		hello.addElement(text);
		TIMManager.getInstance().receiveMessage(TIMConversationType.Group, "txp1", "txu2", hello);
		app.settle(500);

		Intent forward = new Intent(app.current(), NewShareWhereActivity.class);
		forward.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
		forward.putExtra("descJson", "转发的文字");
		forward.putExtra("messageType", 1);
		app.open(forward);
		app.settle(1000);
		app.tapItem("阳光花园3-201");
		app.tapInDialog(app.current().getString(R.string.send));
		app.settle(1000);

		// The room zhangsan's send recorded for the project group is the one lisi finds there.
		JsonObject room = rows(call("lisi", "ChatMessageService/getChatRoom", obj("peerId", "pg1", "peersType", 3))).get(0).getAsJsonObject();
		assertEquals("u1", room.get("CreatePersonId").getAsString());
	}
}
