/*
 * Reads the phone's contacts once when the view is set up, keeps those with a mobile number for
 * the user's area code, sorts them and hands them to PhoneContactsPresenter to be matched. The
 * presenter's onGetPhoneContactsSuccess() then gives the list to the adapter and attaches it.
 * allPhoneContacts holds the full scan, while phoneContacts is the list shown: a search refills it
 * in place from the full list, and a reset copies everything back. selectFriendList is shared with
 * the adapter, and each selection callback toggles a contact in it. subProjectInfo has to be
 * assigned before setupView, which passes it to the adapter.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.adapter.AddPGMFromMobileContactsAdapter;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.presenter.PhoneContactsPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPGMFromMobileContactsFragment extends MyBaseFragment implements PhoneContactsView, PhoneContactsSearchListener, SelectAddMemberListener {

    /**
     * The index constants below must match the column order of this projection, since the cursor
     * is read by position.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    private PhoneContactsPresenter phoneContactsPresenter;
    private ArrayList<PhoneContact> allPhoneContacts;
    private ArrayList<PhoneContact> phoneContacts;
    private IndexableListView lv_phone_contacts;
    private AddPGMFromMobileContactsAdapter phoneContactsAdapter;
    /**
     * Created in setupView, so any value set before that is replaced; the same list object is
     * given to the adapter, so toggles made here are seen there.
     */
    public List selectFriendList;
    public SubProjectInfo subProjectInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_contacts, container, false);
    }

    @Override
    protected void setupPresenter() {
        phoneContactsPresenter = new PhoneContactsPresenter(this);

    }

    @Override
    protected void setupView() {
        phoneContacts = new ArrayList<>();
        allPhoneContacts = new ArrayList<>();
        selectFriendList = new ArrayList<>();
        lv_phone_contacts = (IndexableListView) getView().findViewById(R.id.listView);
        phoneContactsAdapter = new AddPGMFromMobileContactsAdapter(getActivity());
        phoneContactsAdapter.setSelectAddMemberListener(this);
        phoneContactsAdapter.setSubProjectInfo(subProjectInfo);
        phoneContactsAdapter.setSelectFriendList(selectFriendList);
        getPhoneContacts();
        // The presenter is only asked when the scan found contacts; with none, nothing here
        // attaches the adapter to the list view.
        if (phoneContacts.size() != 0){
            phoneContactsPresenter.getPhoneContactsByPhones(phoneContacts);
        }
        lv_phone_contacts.setFastScrollEnabled(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupClick() {

    }

    public void getAllBlackContactInfos(){
        phoneContacts.clear();
        phoneContacts.addAll(allPhoneContacts);
    }

    /**
     * Filters and then refreshes; setSearchBlackContacts on its own changes the list without
     * notifying the adapter.
     */
    public void searchBlackContacts(String text){
        setSearchBlackContacts(text);
        phoneContactsAdapter.notifyDataSetChanged();
    }
    // 搜索
    public void setSearchBlackContacts(String text){
        if (phoneContacts == null){
            phoneContacts = new ArrayList<>();
        }
        // An empty query leaves the shown list empty rather than showing everything, and
        // resetBlackContacts restores the full list. Matching is a case-sensitive substring test
        // on the number, the local name or the matched user's nickname, e.g. "555" keeps any
        // contact whose number contains 555.
        phoneContacts.clear();
        if (!RUtils.isEmpty(text)){
            for (PhoneContact phoneContact: allPhoneContacts){
                if (phoneContact.getPhoneNumber().contains(text) || phoneContact.getLocalName().contains(text) || (phoneContact.getUserInfo() != null && phoneContact.getUserInfo().getNickName().contains(text))){
                    phoneContacts.add(phoneContact);
                }
            }
        }
    }

    //还原
    public void resetBlackContacts(){
        getAllBlackContactInfos();
        phoneContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFile() {

    }

    private void getPhoneContacts() {
        Cursor phoneCursor = null;
        try {
            // 得到ContentResolver对象
            ContentResolver resolver = getActivity().getContentResolver();
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (contactName == null) contactName = "";
                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                    //得到联系人头像Uri
                    Uri uri = null;
                    // A photo uri is built only when the contact has a photo; it is made from the
                    // contact id and stored as its path.
                    if (photoid > 0) {
                        uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    }
                    // Drops the +86 prefix first and then every non-digit, so "+86 (10) 555-1234"
                    // becomes "105551234".
                    String regEx = "[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(phoneNumber.replace("+86",""));

                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.setLocalName(contactName);
                    phoneContact.setPhoneNumber(m.replaceAll("").trim());
                    if (uri != null)
                        phoneContact.setLocalImagePath(uri.getPath());
                    // The index letter comes from the pinyin of the first character and is
                    // upper-cased; an empty name gives "#", and a result that does not start with
                    // a letter A to Z also falls under "#".
                    String pinyin = TextUtils.isEmpty(contactName) ? "#" : HanZiToPinYin.toPinYin(contactName.charAt(0));
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        phoneContact.setFirstLetter(sortString.toUpperCase());
                    } else {
                        phoneContact.setFirstLetter("#");
                    }
                    // Only numbers that pass the mobile check for the logged-in user's area code
                    // are kept; the others are read but dropped.
                    if (RUtils.isMobileNO(phoneContact.getPhoneNumber(),GlobalData.getInstace().user.getAreaCode()))
                        phoneContacts.add(phoneContact);
                }
                // Sorted by PhoneContact's natural order before copying, so the full list and the
                // shown list start in the same order.
                Collections.sort(phoneContacts);
                allPhoneContacts.addAll(phoneContacts);
                phoneCursor.close();
            }
        }catch (Exception e){
            // Any exception in the loop ends the
            // scan and shows this toast. Contacts already added stay in phoneContacts but are not
            // copied to allPhoneContacts.
            showToast(getString(R.string.no_contacts_permission_tips));
        }finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    @Override
    public void onGetPhoneContactsSuccess(PhoneContact phoneContact) {
        // After a single contact lookup, the row data is refreshed in place without reattaching
        // the adapter.
        phoneContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPhoneContactsSuccess() {
        // Called after the batch lookup; the adapter is attached here rather than in setupView, so
        // the list stays empty until the presenter answers.
        phoneContactsAdapter.setPhoneContacts(phoneContacts);
        lv_phone_contacts.setAdapter(phoneContactsAdapter);
    }

    @Override
    public void onPhoneContactsSearchListener(PhoneContact phoneContact) {
        phoneContactsPresenter.getPhoneContactsByPhone(phoneContact);
    }

    @Override
    public void SelectAddMemberListener(int position) {
        PhoneContact phoneContact = phoneContactsAdapter.getItem(position);
        // Toggles the contact: one already selected is removed, otherwise it is added, with
        // equality decided by PhoneContact's equals.
        if (selectFriendList.contains(phoneContact)){
            selectFriendList.remove(phoneContact);
        }else {
            selectFriendList.add(phoneContact);
        }
    }

}
