/*
 * Lets the user pick phone-book entries in an AddPGMFromMobileContactsFragment and sends them as
 * an invitation list for the project group passed in extra group. The search box filters the
 * fragment's list as the user types. The save button turns the selected PhoneContacts into a JSON
 * payload for AddPGMByMobileContactsPresenter. The presenter's success callback shows a toast,
 * sets RESULT_OK and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.fragment.AddPGMFromMobileContactsFragment;
import com.cytenor.anterroom.contacts.presenter.AddPGMByMobileContactsPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks people from the phone book and adds them to a project group (extra "group", the
 * SubProjectInfo) by name and number. Returns RESULT_OK once they were sent.
 */
public class AddPGMFromMobileContactsActivity extends MyBaseActivity implements AddPGMByMobileContactsView, View.OnClickListener {

    private SubProjectInfo subProjectInfo;
    private AddPGMFromMobileContactsFragment contactsFragment;
    private AddPGMByMobileContactsPresenter addPGMByMobileContactsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contacts);
        // This is null when the extra is missing, and onClick then refuses to send.
        subProjectInfo = (SubProjectInfo) getIntent().getSerializableExtra("group");
        addPGMByMobileContactsPresenter = new AddPGMByMobileContactsPresenter(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.from_list_select);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(R.string.sure);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);

        contactsFragment = new AddPGMFromMobileContactsFragment();
        // The group is set on the fragment before the transaction is committed, so it is already
        // there when the fragment starts.
        contactsFragment.subProjectInfo = subProjectInfo;
        getSupportFragmentManager().beginTransaction().replace(R.id.contacts_container, contactsFragment).commit();

        EditText et_search = (EditText) findViewById(R.id.et_search_contact);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full list. Any other text filters it after
                // trimming, so "  ann " searches for "ann".
                if (RUtils.isEmpty(s.toString().trim())) {
                    contactsFragment.resetBlackContacts();
                } else {
                    contactsFragment.searchBlackContacts(s.toString().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here.
        if (v.getId() != R.id.btn_save) {
            return;
        }
        // Nothing is sent without a group or at least one selected contact; a toast asks for a
        // member instead.
        if (subProjectInfo == null || contactsFragment.selectFriendList == null || contactsFragment.selectFriendList.isEmpty()) {
            showToast(getString(R.string.select_atleast_one_member));
            return;
        }
        JSONArray rows = new JSONArray();
        try {
            for (Object selected : contactsFragment.selectFriendList) {
                // Each selected entry is cast to PhoneContact and becomes one row, with its local
                // name as RemarkName and its number as MobilePhone.
                PhoneContact phoneContact = (PhoneContact) selected;
                JSONObject row = new JSONObject();
                row.put("RemarkName", phoneContact.getLocalName());
                row.put("MobilePhone", phoneContact.getPhoneNumber());
                rows.put(row);
            }
            // The payload has the shape {"Rows":[{"RemarkName":...,"MobilePhone":...}, ...]}, so
            // two selected contacts give a Rows array of two objects.
            JSONObject entities = new JSONObject();
            entities.put("Rows", rows);
            // Besides the rows, the request carries the project id, the group id, and the group's
            // TX group id and name; success comes back through AddPGMByMobileContactsSuccess.
            addPGMByMobileContactsPresenter.sendProjectVerifyApplyofAddressList(subProjectInfo.getProjectId(), subProjectInfo.getId(),
                    subProjectInfo.getTXGroupId(), subProjectInfo.getName(), entities);
        } catch (JSONException e) {
            // A JSON error stops the send before the presenter is called and shows the error
            // message.
            showToast(e.getMessage());
        }
    }

    @Override
    public void AddPGMByMobileContactsSuccess() {
        showToast(getString(R.string.invite_success));
        // RESULT_OK tells the calling screen that the invitation went out, and finish closes this
        // picker.
        setResult(RESULT_OK);
        finish();
    }
}
