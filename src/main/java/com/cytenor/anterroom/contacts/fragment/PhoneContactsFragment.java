/*
 * Lists the phone's contacts that have a valid mobile number, grouped by first letter. The user
 * can open a matched app user's profile, or pick a number to hand back to the calling activity.
 * setupView reads the contacts provider into two lists: allPhoneContacts, the full sorted copy,
 * and phoneContacts, the instance the adapter shows. It then asks the presenter to match the
 * numbers, and the adapter is attached only when that lookup succeeds or when the contacts
 * permission is granted later. If reading the provider throws, READ_CONTACTS is requested and the
 * contacts are reloaded once it is granted; searches refill phoneContacts from allPhoneContacts in
 * place.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.adapter.PhoneContactsAdapter;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.presenter.PhoneContactsPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneContactsFragment extends MyBaseFragment implements PhoneContactsView, PhoneContactsSearchListener,
        PhoneContactsAdapter.onSelectPhoneListener, MainView {

    private GetUserInfoPresenter getUserInfoPresenter;

    /**
     * The column order here must match the index constants below, because the cursor reads each
     * value by position.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    private static final int PHONES_NUMBER_INDEX = 1;

    private static final int PHONES_PHOTO_ID_INDEX = 2;

    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * allPhoneContacts holds every loaded contact and is the source for searches. phoneContacts is
     * the instance given to the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<PhoneContact> phoneContacts, allPhoneContacts;
    private PhoneContactsPresenter phoneContactsPresenter;
    private IndexableListView lv_phone_contacts;
    public PhoneContactsAdapter phoneContactsAdapter;

    /**
     * Copied to the adapter only when non-empty, so an empty value leaves the adapter's own
     * setting unchanged.
     */
    public String adapterFunction = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_contacts, container, false);
    }

    private final static int REQUEST_CODE_SETTING = 30;
    private static final int REQUEST_CODE_PERMISSION_CONTACTS = 40;

    /**
     * Receives the outcome of the permission request. Only REQUEST_CODE_PERMISSION_CONTACTS is
     * acted on; other codes fall through.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CONTACTS: {
                    if (AndPermission.hasPermission(getActivity(), grantPermissions)) {
                        // Both lists are cleared before reloading so that entries from an earlier
                        // attempt are not added twice. This path attaches the adapter directly,
                        // without the presenter's number lookup.
                        phoneContacts.clear();
                        allPhoneContacts.clear();
                        getPhoneContacts();
                        phoneContactsAdapter.setPhoneContacts(phoneContacts);
                        if (!RUtils.isEmpty(adapterFunction)) {
                            phoneContactsAdapter.adapterFunction = adapterFunction;
                        }
                        lv_phone_contacts.setAdapter(phoneContactsAdapter);

                    } else {
                        // If the permission is still missing, the dialog sends the user to the
                        // system settings screen under REQUEST_CODE_SETTING, and a short toast is
                        // shown as well.
                        AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_contacts_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CONTACTS: {
                    // The settings dialog appears only if the denied permission is still not held.
                    if (!AndPermission.hasPermission(getActivity(), deniedPermissions)) {
                        AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_contacts_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    /**
     * The rationale dialog is shown when the system asks for one; either way the result goes to
     * permissionListener.
     */
    private void requestContactsPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_CONTACTS)
                .permission("android.permission.READ_CONTACTS")
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setupPresenter() {
        phoneContactsPresenter = new PhoneContactsPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);

    }

    @Override
    protected void setupView() {
        lv_phone_contacts = (IndexableListView) getView().findViewById(R.id.listView);
        // The adapter is created here but set on the list only in onGetPhoneContactsSuccess() or
        // after a permission grant. With no qualifying contacts, the list therefore has no
        // adapter.
        phoneContactsAdapter = new PhoneContactsAdapter(getActivity());
        phoneContactsAdapter.setPhoneContactsSearchListener(this);
        phoneContactsAdapter.setOnSelectPhoneListener(this);
        phoneContacts = new ArrayList<>();
        allPhoneContacts = new ArrayList<>();

        getPhoneContacts();

        // The server lookup is skipped when no contact qualified.
        if (phoneContacts.size() != 0) {
            phoneContactsPresenter.getPhoneContactsByPhones(phoneContacts);
        }
        lv_phone_contacts.setFastScrollEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取联系人列表
     */
    private void getPhoneContacts() {
        // Appends to phoneContacts and allPhoneContacts without clearing them, so callers clear
        // both before a reload. Any exception while querying, such as the SecurityException raised
        // without READ_CONTACTS, is handled by requesting that permission.
        Cursor phoneCursor = null;
        try {
            ContentResolver resolver = getActivity().getContentResolver();
            // 获取手机联系人
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    // The URI points at the contact entry and is set only when the row's photo id
                    // is above zero.
                    Uri uri = null;
                    //photoid 大于0 表示联系人有头像
                    if (photoid > 0) {
                        uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    }
                    String regEx = "[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    // All "+86" text is removed first, then every non-digit is stripped. For
                    // example, "+86 123-4567" becomes "1234567".
                    Matcher m = p.matcher(phoneNumber.replace("+86", ""));

                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.setLocalName(contactName);
                    phoneContact.setPhoneNumber(m.replaceAll("").trim());
                    if (uri != null)
                        phoneContact.setLocalImagePath(uri.getPath());
                    // The index letter is the uppercased first character of the pinyin of the
                    // name's first character. A missing name gives "#", and any result outside A
                    // to Z also falls back to "#".
                    String pinyin = TextUtils.isEmpty(contactName) ? "#" : HanZiToPinYin.toPinYin(contactName.charAt(0));
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        phoneContact.setFirstLetter(sortString.toUpperCase());
                    } else {
                        phoneContact.setFirstLetter("#");
                    }

                    // Only numbers that RUtils.isMobileNO accepts for the signed-in user's area
                    // code are kept. The others are dropped even though their letter was already
                    // computed.
                    if (RUtils.isMobileNO(phoneContact.getPhoneNumber(), GlobalData.getInstace().user.getAreaCode()))
                        phoneContacts.add(phoneContact);
                }
                // 对获取的电话数据源进行排序
                Collections.sort(phoneContacts);
                // The list is sorted by PhoneContact's own ordering before this copy is made, so
                // the search source keeps the same order.
                allPhoneContacts.addAll(phoneContacts);
                phoneCursor.close();
            }
        } catch (Exception ex) {
            requestContactsPermission();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }


    }

    /**
     * Tests whether the event point lies inside the view's bounds, taken from its position within
     * its parent, with the edges counting as inside. With left 10 and width 100, x values from 10
     * through 110 are inside. The event coordinates are compared as given, so they must be in the
     * parent's coordinate space.
     */
    public boolean inRangeOfView(View view, MotionEvent ev) {
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();

        if (ev.getX() < left || ev.getX() > width + left || ev.getY() < top || ev.getY() > height + top) {
            return false;
        }

        return true;
    }


    @Override
    public void setupClick() {

    }


    @Override
    public void onGetPhoneContactsSuccess(PhoneContact phoneContact) {
        // Only redraws the rows; the list contents are not changed here.
        phoneContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPhoneContactsSuccess() {
        // In the normal flow, attaching the adapter here, after the number lookup, is what first
        // makes the list visible.
        phoneContactsAdapter.setPhoneContacts(phoneContacts);
        if (!RUtils.isEmpty(adapterFunction)) {
            phoneContactsAdapter.adapterFunction = adapterFunction;
        }
        lv_phone_contacts.setAdapter(phoneContactsAdapter);
    }


    /**
     * Called by the adapter for a contact that is linked to an app user. It fetches that user's
     * details with the signed-in user's token, and onGetUserInfoSuccess then opens the profile.
     */
    @Override
    public void onPhoneContactsSearchListener(PhoneContact phoneContact) {
        //搜索用户信息
        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), phoneContact.getUserInfo().getId());
    }

    /**
     * Returns the chosen, already cleaned number as "phoneNumber" with RESULT_OK to whoever
     * started the host activity, then closes that activity.
     */
    @Override
    public void onSelectPhone(int position) {
        PhoneContact phoneContact = phoneContactsAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phoneContact.getPhoneNumber());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // The profile is nested: the UserInfo is stored under "friendInfo" inside a Bundle, which
        // is itself put under "bd".
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onFile() {

    }

    /**
     * These MainView callbacks are required by the interface and do nothing here.
     */
    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> datas) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo mCompanyInfo) {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    public void getAllBlackContactInfos() {
        // Restores the full list into the shown instance. Unlike resetBlackContacts, it does not
        // notify the adapter.
        phoneContacts.clear();
        phoneContacts.addAll(allPhoneContacts);
    }

    public void searchBlackContacts(String searchKey) {
        setSearchBlackContacts(searchKey);
        phoneContactsAdapter.notifyDataSetChanged();
    }

    public void setSearchBlackContacts(String searchKey) {
        // Matching is a case-sensitive substring test on the number, the local name, or the linked
        // user's nickname when one exists; the key "45" matches the number "1234567". An empty key
        // leaves the list empty rather than restoring it, which is left to resetBlackContacts.
        if (phoneContacts == null) {
            phoneContacts = new ArrayList<>();
        }
        phoneContacts.clear();
        if (!RUtils.isEmpty(searchKey)) {
            for (PhoneContact phoneContact : allPhoneContacts) {
                if (phoneContact.getPhoneNumber().contains(searchKey) || phoneContact.getLocalName().contains(searchKey) || (phoneContact.getUserInfo() != null && phoneContact.getUserInfo().getNickName().contains(searchKey))) {
                    phoneContacts.add(phoneContact);
                }
            }
        }
    }

    public void resetBlackContacts() {
        getAllBlackContactInfos();
        phoneContactsAdapter.notifyDataSetChanged();
    }

}
