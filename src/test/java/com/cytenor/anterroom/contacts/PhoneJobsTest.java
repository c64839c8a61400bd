/*
 * Robolectric tests of the phone address book list and of inviting a phone number to the app. A
 * fake contacts provider is registered under the contacts authority, so the contacts screen reads
 * its rows instead of a real address book. The list tests log in, grant READ_CONTACTS, walk from
 * the main add button to the contacts screen, and check which rows offer adding and which offer
 * inviting. The invitation tests open the invite screen directly through inviteScreen and check
 * both the SMS hand-off and the invitation stored on the test server.
 */
package com.cytenor.anterroom.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.activity.MobileContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rowWith;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's address book, and inviting a number to the app. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
	/**
	 * JUnit creates a new test instance for each test method, so every test starts with its own
	 * driver.
	 */
	private final AppDriver app = new AppDriver();

	/** The phone's address book: one person who uses the app (zhaoliu) and one who does not. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready; it needs no setup because every row
			// comes from people().
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor is built with exactly the columns the caller asked for, and selection,
			// args and order are ignored. Every query therefore returns all people in array order,
			// and the projection must not be null because its length sizes each row.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] p : people()) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String col = projection[i];
					// Each requested column is filled from the person's array: DISPLAY_NAME takes
					// p[0], NUMBER takes p[1], PHOTO_ID takes p[2], and any other column takes
					// p[3]. For example, the projection {DISPLAY_NAME, NUMBER, CONTACT_ID} yields
					// {"赵六", "138-0000-0004", 1L}.
					row[i] = col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? p[0]
							: col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? p[1]
							: col.equals(ContactsContract.CommonDataKinds.Phone.PHOTO_ID) ? p[2] : p[3];
				}
				c.addRow(row);
			}
			return c;
		}

		/**
		 * Package-private so that subclasses can swap the people. Each entry holds a name, a
		 * number, a photo id, and the value given to every other column.
		 */
		Object[][] people() {
			return new Object[][]{{"赵六", "138-0000-0004", 0L, 1L}, {"孙八", "+86 139 1234 5678", 0L, 2L}};
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider is read-only: inserts return null, and deletes and updates report zero
		 * rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void phoneContactsShowWhoUsesTheAppAndLeadToCardOrInvitation() {
		// Registering under ContactsContract.AUTHORITY routes the contacts screen's queries to
		// AddressBook.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		// Without this grant the contacts screen would not read the address book.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		app.loginAs("zhangsan");
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_friend");
		AddNewFriendActivity add = app.await(AddNewFriendActivity.class, 3000);
		// The handler is called directly with a null view instead of tapping its button.
		add.onPhoneContects(null);
		app.await(MobileContactsActivity.class, 3000);
		app.settle(1500);

		View user = app.row(app.view("listView"), "赵六");
		// Only the end of the row's name text is checked, so anything placed before the name does
		// not fail the test.
		assertTrue(((TextView) user.findViewById(R.id.app_name)).getText().toString().endsWith("赵六"));
		// 赵六 uses the app, so the row's button offers to add him rather than to invite him.
		assertEquals(add.getString(R.string.add), ((TextView) user.findViewById(R.id.btn_ask_friend)).getText().toString());
		View stranger = app.row(app.view("listView"), "孙八");
		assertEquals(add.getString(R.string.ask_register), ((TextView) stranger.findViewById(R.id.btn_ask_friend)).getText().toString());

		stranger.findViewById(R.id.btn_ask_friend).performClick();
		Intent invite = app.nextStarted();
		assertEquals(InviteUsersActivity.class.getName(), invite.getComponent().getClassName());
		// The number "+86 139 1234 5678" must arrive as "13912345678", with the country prefix and
		// the spaces removed.
		assertEquals("13912345678", invite.getStringExtra("phoneNumber"));

		// Tapping llt_frind inside 赵六's row must open his friend card.
		app.tapInRow("赵六", "llt_frind");
		app.await(FriendInfoActivity.class, 3000);
		assertEquals("赵六", app.text("friend_nickname"));
	}

	/** The same address book with an entry that has a number but no name, read before the others. */
	public static class AddressBookWithUnnamedEntry extends AddressBook {
		@Override
		Object[][] people() {
			// The nameless entry comes first, so the screen meets it before any named contact.
			return new Object[][]{{"", "137-0000-0009", 0L, 3L}, {"赵六", "138-0000-0004", 0L, 1L}, {"孙八", "+86 139 1234 5678", 0L, 2L}};
		}
	}

	@Test
	public void anEntryWithoutANameDoesNotHideTheOthers() {
		Robolectric.setupContentProvider(AddressBookWithUnnamedEntry.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		app.loginAs("zhangsan");
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_friend");
		AddNewFriendActivity add = app.await(AddNewFriendActivity.class, 3000);
		add.onPhoneContects(null);
		app.await(MobileContactsActivity.class, 3000);
		app.settle(1500);

		// The count of 3 shows that the nameless entry is listed as well, alongside both named
		// people.
		assertEquals(3, ((android.widget.ListView) app.view("listView")).getAdapter().getCount());
		View user = app.row(app.view("listView"), "赵六");
		assertEquals(add.getString(R.string.add), ((TextView) user.findViewById(R.id.btn_ask_friend)).getText().toString());
		assertNotNull(app.row(app.view("listView"), "孙八"));
	}

	/**
	 * Logs in as lisi and opens the invite screen directly, passing the number and the invite
	 * home-page mode as extras.
	 */
	private InviteUsersActivity inviteScreen(String phone) {
		app.loginAs("lisi");
		app.settle(1000);
		return (InviteUsersActivity) app.open(new Intent(app.current(), InviteUsersActivity.class)
				.putExtra("phoneNumber", phone).putExtra("mHomePage", "invite"));
	}

	@Test
	public void anSmsInvitationIsRecordedAndHandedToTheMessagingApp() {
		InviteUsersActivity screen = inviteScreen("139-1234-5670");
		// The dashed number "139-1234-5670" is shown with its dashes removed.
		assertEquals("13912345670", app.text("user_phone"));
		app.tap("rlt_invite_way");
		AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 1, the second entry of the invite-way list, is the one the next assertion
		// expects to be the message invitation.
		ways.getListView().performItemClick(null, 1, 1);
		app.settle(200);
		assertEquals(screen.getString(R.string.message_invite), app.text("invite_way"));
		String text = app.text("user_remark");
		// The expected remark text combines the inviter's name with the test server's base URL
		// followed by files/app.apk.
		assertEquals("李四邀请您使用客厅，下载地址：" + com.cytenor.anterroom.TestMyApplication.server().baseUrl() + "files/app.apk", text);
		app.tap("btn_save");
		app.settle(1500);
		Intent sms = app.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The messaging intent must target the cleaned number, and its sms_body must carry the
		// remark text unchanged.
		assertEquals("smsto:13912345670", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));
		assertTrue(screen.isFinishing());
		// Querying the server's invitation list as lisi proves that the invitation was stored
		// under the number.
		assertNotNull(rowWith(rows(call("lisi", "InvitationService/getInvitationList_1", obj("mobilePhone", "13912345670"))), "MobilePhone", "13912345670"));
	}

	@Test
	public void invitingOnesOwnNumberIsRefusedWithoutAskingTheServer() {
		// The test expects 13800000002 to be lisi's own number, so saving must be refused.
		InviteUsersActivity screen = inviteScreen("13800000002");
		app.tap("btn_save");
		app.settle(500);
		assertEquals(screen.getString(R.string.no_send_oneself), ShadowToast.getTextOfLatestToast());
		// No invitation exists on the server for the number, and the screen stays open because it
		// is not finishing.
		assertNull(rowWith(rows(call("lisi", "InvitationService/getInvitationList_1", obj("mobilePhone", "13800000002"))), "MobilePhone", "13800000002"));
		assertTrue(!screen.isFinishing());
	}
}
